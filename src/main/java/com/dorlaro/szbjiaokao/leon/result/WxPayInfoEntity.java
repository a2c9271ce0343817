/*
 * Holds only a WxPay data object; it does not extend BaseResult, so it has no code or msg.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.WxPay;

// 微信支付参数
public class WxPayInfoEntity {

    private WxPay data;

    public WxPay getData() {
        return data;
    }

    public void setData(WxPay data) {
        this.data = data;
    }
}
