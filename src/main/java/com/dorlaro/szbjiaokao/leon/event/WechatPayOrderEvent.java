/*
 * Carries a success flag, a message and the payment parameters as a WxPay object, all set once in
 * the constructor and read through getters only.
 */
package com.dorlaro.szbjiaokao.leon.event;

import com.dorlaro.szbjiaokao.leon.model.WxPay;

// 微信支付下单结果
public class WechatPayOrderEvent {

    private boolean success;

    private String message;

    private WxPay wxPay;

    public WechatPayOrderEvent(boolean success, String message, WxPay wxPay) {
        this.success = success;
        this.message = message;
        this.wxPay = wxPay;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public WxPay getWxPay() {
        return wxPay;
    }
}
