/*
 * Envelope that adds a WxPay data object to the code and msg fields from BaseResult.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.WxPay;

// 微信支付下单结果
public class WxPayInfoResult extends BaseResult {

    private WxPay data;

    public WxPay getData() {
        return data;
    }

    public void setData(WxPay data) {
        this.data = data;
    }
}
