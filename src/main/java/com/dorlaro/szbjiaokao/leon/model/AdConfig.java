/*
 * Data holder for one ad slot's settings: name, slot id, platform type, countdown seconds,
 * position, position text and show time, each with a plain getter and setter. Whether the ad shows
 * is worked out from status and not from the adShow field.
 */
package com.dorlaro.szbjiaokao.leon.model;

public class AdConfig {

    //广告名称
    private String des;

    //广告唯一标识
    private String adSpaceId;

    //广告开关状态 1展示
    private int status;

    //广告开关状态-布尔值
    private boolean adShow;

    /***
     * 广告平台类型
     */
    private int adSpaceType;

    /***
     * 广告显示时间倒计时 -单位：秒
     */
    private int adOpenTimeSeconds;

    private int position;

    private String positionDesc;

    private int showTime;


    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }


    public String getAdSpaceId() {
        return adSpaceId;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public int getAdSpaceType() {
        return adSpaceType;
    }

    public void setAdSpaceType(int adSpaceType) {
        this.adSpaceType = adSpaceType;
    }

    /**
     * Raw switch value; only 1 counts as showing, as isAdShow shows.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //状态1展示
    public boolean isAdShow() {
        // Derived from status alone: status 1 gives true, while 0 or any other value gives false,
        // whatever setAdShow stored.
        return status == 1;
    }

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    /**
     * Countdown length in seconds; it is 0 when the source never set it.
     */
    public int getAdOpenTimeSeconds() {
        return adOpenTimeSeconds;
    }

    public void setAdOpenTimeSeconds(int adOpenTimeSeconds) {
        this.adOpenTimeSeconds = adOpenTimeSeconds;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public void setPositionDesc(String positionDesc) {
        this.positionDesc = positionDesc;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

}
