/*
 * Envelope whose nested data holds two strings, a token and a refreshToken, each filled by its
 * field name from the reply.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 刷新后的登录凭证
public class RefreshTokenResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Both fields stay null when the reply omits them, so neither can be assumed present after a
     * refresh call returns.
     */
    public static class Data {

        private String token;

        private String refreshToken;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
