/*
 * Carries a success flag and the returned data string, set once in the constructor and read
 * through getters.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 引导页链接请求结果
public class GuideEvent {

    private boolean success;

    private String data;

    public GuideEvent(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
