/*
 * Holds the returned data, a success flag and a message. The constructor takes them in that order,
 * data first, unlike the other result events, which start with the flag.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 协议页地址请求结果，data 为页面地址
public class ProxyEvent {

    private String data;

    private boolean success;

    private String message;

    public ProxyEvent(String data, boolean success, String message) {
        this.data = data;
        this.success = success;
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
