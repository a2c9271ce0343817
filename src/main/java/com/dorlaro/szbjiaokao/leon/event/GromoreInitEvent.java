/*
 * Carries one flag telling receivers whether initialization succeeded; the constructor sets it and
 * setInitSuccess can change it.
 */
package com.dorlaro.szbjiaokao.leon.event;

public class GromoreInitEvent {
    private boolean initSuccess;

    public GromoreInitEvent(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }
}
