/*
 * Endpoint paths, each starting with a slash and the /renren-api/api prefix; PostRequest prepends
 * the base URL.
 */
package com.dorlaro.szbjiaokao.api;

/**
 * 驾考接口路径，拼在 Const.BASE_URL 之后
 */
public final class JkApi {

    public static final String feedback = "/renren-api/api/appUser/feedback/save";

    public static final String getAppInfo = "/renren-api/api/getAppInfo";

    public static final String getAppProductBase = "/renren-api/api/getAppProductBase";

    public static final String getQList = "/renren-api/api/getQList";

    public static final String getTotal = "/renren-api/api/getTotal";
}
