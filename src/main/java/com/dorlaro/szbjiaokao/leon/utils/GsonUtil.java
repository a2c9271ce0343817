/*
 * Thin static wrappers over fastjson that convert objects to JSON text and back.
 */
package com.dorlaro.szbjiaokao.leon.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与对象互转（fastjson）
 */
public class GsonUtil {

    public static String objectToString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 解析失败（空串、非 JSON、类型不符）时返回 null
     */
    public static <T> T stringToObject(String json, Class<T> clazz) {
        try {
            // Any exception from parsing is logged under the gson_util tag rather than rethrown,
            // so every caller has to handle a null result.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e("gson_util", "parse error " + e);
            return null;
        }
    }
}
