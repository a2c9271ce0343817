/*
 * Plain holder of an apkRoute and eight tsInvitation fields, each exposed through a matching
 * getter and setter that stores or returns the value with no checks or conversion.
 */
package com.dorlaro.szbjiaokao.leon.model;

public class Share {

    /**
     * Set and read apart from the tsInvitation fields; no method here ties it to them.
     */
    private String apkRoute;

    private String tsInvitationContext;
    /**
     * The create time is kept as an unparsed String, while the update time below is typed as
     * Object.
     */
    private String tsInvitationCreateTime;
    private String tsInvitationImgName;
    private String tsInvitationLink;
    private String tsInvitationRoute;
    private String tsInvitationTitle;
    private String tsInvitationUId;
    /**
     * Typed as Object, unlike the String create time, so callers must check its runtime type
     * before using it; it is null when unset.
     */
    private Object tsInvitationUpdateTime;

    public String getTsInvitationLink() {
        return tsInvitationLink;
    }

    public void setTsInvitationLink(String tsInvitationLink) {
        this.tsInvitationLink = tsInvitationLink;
    }

    public String getTsInvitationContext() {
        return tsInvitationContext;
    }

    public void setTsInvitationContext(String tsInvitationContext) {
        this.tsInvitationContext = tsInvitationContext;
    }

    public String getApkRoute() {
        return apkRoute;
    }

    public void setApkRoute(String apkRoute) {
        this.apkRoute = apkRoute;
    }

    public String getTsInvitationCreateTime() {
        return tsInvitationCreateTime;
    }

    public void setTsInvitationCreateTime(String tsInvitationCreateTime) {
        this.tsInvitationCreateTime = tsInvitationCreateTime;
    }

    public String getTsInvitationImgName() {
        return tsInvitationImgName;
    }

    public void setTsInvitationImgName(String tsInvitationImgName) {
        this.tsInvitationImgName = tsInvitationImgName;
    }

    public String getTsInvitationRoute() {
        return tsInvitationRoute;
    }

    public void setTsInvitationRoute(String tsInvitationRoute) {
        this.tsInvitationRoute = tsInvitationRoute;
    }

    public String getTsInvitationTitle() {
        return tsInvitationTitle;
    }

    public void setTsInvitationTitle(String tsInvitationTitle) {
        this.tsInvitationTitle = tsInvitationTitle;
    }

    public String getTsInvitationUId() {
        return tsInvitationUId;
    }

    public void setTsInvitationUId(String tsInvitationUId) {
        this.tsInvitationUId = tsInvitationUId;
    }

    /**
     * Returns whatever object was stored, unconverted, so a cast must match what the setter
     * received.
     */
    public Object getTsInvitationUpdateTime() {
        return tsInvitationUpdateTime;
    }

    public void setTsInvitationUpdateTime(Object tsInvitationUpdateTime) {
        this.tsInvitationUpdateTime = tsInvitationUpdateTime;
    }
}
