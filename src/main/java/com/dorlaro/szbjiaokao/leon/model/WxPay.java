/*
 * Holds the seven order parameters for an in-app payment as Strings, filled through setters by
 * fastjson and read back unchanged through getters, with no checks.
 */
package com.dorlaro.szbjiaokao.leon.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付下单参数，字段名与微信 PayReq 一致（package 为关键字，故名 packageX）
 */
public class WxPay {

    private String appid;

    private String partnerid;

    private String prepayid;

    /**
     * Maps the JSON key "package" to packageX, both when parsing and when writing.
     */
    @JSONField(name = "package")
    private String packageX;

    private String noncestr;

    /**
     * Kept as a String exactly as received, with no number parsing.
     */
    private String timestamp;

    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
