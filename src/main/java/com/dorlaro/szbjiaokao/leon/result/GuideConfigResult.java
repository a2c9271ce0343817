/*
 * Envelope whose data is a single string, read directly without a nested object.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 引导页链接
public class GuideConfigResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
