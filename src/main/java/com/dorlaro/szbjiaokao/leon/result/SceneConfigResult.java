/*
 * Envelope whose data is a list of SceneConfig entries; it is null rather than empty when the
 * reply carries no data field.
 */
package com.dorlaro.szbjiaokao.leon.result;

import com.dorlaro.szbjiaokao.leon.model.SceneConfig;

import java.util.List;

// 场景配置列表
public class SceneConfigResult extends BaseResult {

    private List<SceneConfig> data;

    public List<SceneConfig> getData() {
        return data;
    }

    public void setData(List<SceneConfig> data) {
        this.data = data;
    }
}
