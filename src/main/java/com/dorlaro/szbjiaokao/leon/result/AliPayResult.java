/*
 * Extends BaseResult with a single order string in data, passed on as received.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 支付宝订单信息（payV2 的入参）
public class AliPayResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
