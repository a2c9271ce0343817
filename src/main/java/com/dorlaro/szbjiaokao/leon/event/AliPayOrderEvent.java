/*
 * Carries the result of an order request as a success flag, a message and the order string. All
 * are set once in the constructor and read through getters, with no setters.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 支付宝下单结果，orderInfo 交给 WxAliUtils.aliPay
public class AliPayOrderEvent {

    private boolean success;

    private String message;

    private String orderInfo;

    public AliPayOrderEvent(boolean success, String message, String orderInfo) {
        this.success = success;
        this.message = message;
        this.orderInfo = orderInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
