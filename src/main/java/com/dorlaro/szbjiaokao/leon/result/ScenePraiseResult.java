/*
 * Envelope whose data is a single text string, with no nested object.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 好评文案
public class ScenePraiseResult extends BaseResult {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
