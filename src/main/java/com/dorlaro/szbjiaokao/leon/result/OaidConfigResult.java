/*
 * Envelope whose data is a nested object holding one url string; both data and url are null when
 * the reply omits them, so check each before use.
 */
package com.dorlaro.szbjiaokao.leon.result;

// OAID 证书地址
public class OaidConfigResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
