/*
 * Record for one purchase option: prices are kept as strings, a selected flag marks the chosen
 * option, and getReduce works out the price cut when none was supplied.
 */
package com.dorlaro.szbjiaokao.leon.model;

import android.text.TextUtils;

public class Vip {

    private String averagedailyPprice;
    // 原价
    private String originalPrice;
    private String annual;
    private long id;
    /**
     * Held as a String, not a boolean, so callers compare its text.
     */
    private String isRecommend;
    //显示立减 原价 - 年卡
    private String reduce;

    private String permanent;
    //选中标识
    private boolean selected;

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getAveragedailyPprice() {
        return averagedailyPprice;
    }

    public void setAveragedailyPprice(String averagedailyPprice) {
        this.averagedailyPprice = averagedailyPprice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPermanent() {
        return permanent;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }

    public String getAnnual() {
        return annual;
    }

    public void setAnnual(String annual) {
        this.annual = annual;
    }

    /**
     * When reduce is null or empty it is set once to originalPrice minus annual and kept, so later
     * calls return the cached text; for example "98" and "68" give "30.0". Both strings must parse
     * as floats: a null one throws NullPointerException and a non-numeric one
     * NumberFormatException.
     */
    public String getReduce() {
        if (TextUtils.isEmpty(reduce)) {
            reduce = String.valueOf(Float.parseFloat(originalPrice) - Float.parseFloat(annual));
        }
        return reduce;
    }
}
