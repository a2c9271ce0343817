/*
 * Plain bean holding one switch: an int scene number and a boolean, which default to 0 and false
 * until set.
 */
package com.dorlaro.szbjiaokao.leon.model;

/**
 * 功能开关：scene 为功能编号（5 = 是否初始化广告 SDK），show 为开关
 */
public class Feature {

    private int scene;

    private boolean show;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
