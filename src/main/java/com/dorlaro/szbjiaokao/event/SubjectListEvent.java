package com.dorlaro.szbjiaokao.event;

import com.dorlaro.szbjiaokao.entity.SubjectEntity;

import java.util.List;

/**
 * One page of questions from getQList, with the server's total for the type.
 */
public class SubjectListEvent {
    private final List<SubjectEntity> list;
    private final int total;

    public SubjectListEvent(List<SubjectEntity> list, int total) {
        this.list = list;
        this.total = total;
    }

    public List<SubjectEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
