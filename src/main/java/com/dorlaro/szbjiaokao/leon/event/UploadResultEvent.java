/*
 * Carries a success flag, a message and the uploaded file's url, set once in the constructor and
 * read through getters only.
 */
package com.dorlaro.szbjiaokao.leon.event;

// 图片上传结果，url 为上传后的图片地址（失败时为 null）
public class UploadResultEvent {

    private boolean success;

    private String message;

    private String url;

    public UploadResultEvent(boolean success, String message, String url) {
        this.success = success;
        this.message = message;
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
