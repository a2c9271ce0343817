package com.dorlaro.szbjiaokao.leon.utils;

/**
 * 接口地址
 */
public class Const {

    // The JVM property "app.base.url" points runs at the loopback stand-in.
    public static String BASE_URL = System.getProperty("app.base.url", "https://api.example");

    public static final String WECHAT_CONFIG = "/renren-api/api/getWechatConfig";
}
