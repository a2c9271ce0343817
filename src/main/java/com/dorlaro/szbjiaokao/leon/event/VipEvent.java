/*
 * Carries the member plan list and a success flag; the list reference is kept as given, not
 * copied, and both are read through getters.
 */
package com.dorlaro.szbjiaokao.leon.event;

import com.dorlaro.szbjiaokao.leon.model.Vip;

import java.util.List;

// 会员套餐列表请求结果
public class VipEvent {

    private List<Vip> list;

    private boolean success;

    public VipEvent(List<Vip> list, boolean success) {
        this.list = list;
        this.success = success;
    }

    public List<Vip> getList() {
        return list;
    }

    public boolean isSuccess() {
        return success;
    }
}
