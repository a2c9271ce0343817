/*
 * EventBus message carrying the index of the image to remove.
 */
package com.dorlaro.szbjiaokao.event;

// 反馈图片删除：position 为图片列表中的下标（含添加格）
public class RemoveImageEvent {

    private int position;

    public RemoveImageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
