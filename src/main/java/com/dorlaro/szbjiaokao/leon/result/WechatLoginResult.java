/*
 * Envelope whose nested data carries an id, a nickname, a head image URL and a token pair. Every
 * field is a string and stays null when the reply omits it, so callers must check each field they
 * store.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 微信登录后的用户信息
public class WechatLoginResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The id is kept as a string, not a number.
         */
        private String id;

        private String nickname;

        /**
         * fastjson maps this to the headImgUrl key through the getter and setter names, so the
         * reply must use that exact key.
         */
        private String headImgUrl;

        /**
         * token and refreshToken share their names with RefreshTokenResult.Data, so both responses
         * use matching keys for the pair.
         */
        private String token;

        private String refreshToken;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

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
