/*
 * Envelope whose data is a list of Vip entries, null when the reply has no data field.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.Vip;

import java.util.List;

// 会员价格套餐列表
public class VipResult extends BaseResult {

    private List<Vip> data;

    public List<Vip> getData() {
        return data;
    }

    public void setData(List<Vip> data) {
        this.data = data;
    }
}
