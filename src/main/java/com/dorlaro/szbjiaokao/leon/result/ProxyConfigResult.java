/*
 * Envelope whose data is one plain string rather than a nested object.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 协议页地址（用户协议 / 隐私政策）
public class ProxyConfigResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
