/*
 * Envelope whose nested data holds one src string for the uploaded image; data and src are each
 * null when the reply omits them.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 图片上传结果：src 为图片地址
public class UploadResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
