/*
 * Envelope whose data is a list of Feature entries; data stays null, not empty, when the reply has
 * no data field.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.Feature;

import java.util.List;

// 功能开关列表
public class FeatureResult extends BaseResult {

    private List<Feature> data;

    public List<Feature> getData() {
        return data;
    }

    public void setData(List<Feature> data) {
        this.data = data;
    }
}
