/*
 * Eager singleton supplying fixed data: the four feedback categories with ids 1 to 4.
 */
package com.dorlaro.szbjiaokao.helper;

import com.dorlaro.szbjiaokao.entity.TypeEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonDataHelper {

    private static final CommonDataHelper INSTANCE = new CommonDataHelper();

    public static CommonDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A new list on every call, with nothing chosen.
     */
    public List<TypeEntity> getFeedbackEntity() {
        // Built afresh so one screen's choice flags cannot leak into another's list.
        List<TypeEntity> list = new ArrayList<>();
        list.add(new TypeEntity(1, "功能异常"));
        list.add(new TypeEntity(2, "内容问题"));
        list.add(new TypeEntity(3, "产品建议"));
        list.add(new TypeEntity(4, "其他"));
        return list;
    }
}
