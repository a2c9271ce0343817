/*
 * Carries a success flag and a message, set once in the constructor and read through getters only.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 微信登录结果
public class WechatLoginResultEvent {

    private boolean success;

    private String message;

    public WechatLoginResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
