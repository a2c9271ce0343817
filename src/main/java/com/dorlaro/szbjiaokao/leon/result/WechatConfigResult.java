/*
 * Envelope whose nested data carries three strings, appId, appSecret and productId, each left null
 * when absent from the reply.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 微信开放平台配置
public class WechatConfigResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Plain holder with getters and setters only; no field is checked, so empty or null strings
     * pass through unchanged to whoever reads them.
     */
    public static class Data {

        private String appId;

        private String appSecret;

        /**
         * productId is held as text like the other two fields, with no format check.
         */
        private String productId;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
