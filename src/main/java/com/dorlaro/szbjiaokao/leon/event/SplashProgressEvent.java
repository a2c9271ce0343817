/*
 * Mutable holder for one int progress value; it starts at 0 until setProgress is called.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 启动页进度条进度（0-100）
public class SplashProgressEvent {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
