/*
 * Envelope whose data is a primitive boolean, so a reply without a data field reads as false.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 好评场景状态：data 为 true 表示已好评
public class ExpireStatusResult extends BaseResult {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
