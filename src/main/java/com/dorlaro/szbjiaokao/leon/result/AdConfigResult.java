/*
 * Extends BaseResult with a data list of AdConfig entries; the list is null when the response has
 * no data field.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.AdConfig;

import java.util.List;

// 广告位配置列表
public class AdConfigResult extends BaseResult {

    private List<AdConfig> data;

    public List<AdConfig> getData() {
        return data;
    }

    public void setData(List<AdConfig> data) {
        this.data = data;
    }
}
