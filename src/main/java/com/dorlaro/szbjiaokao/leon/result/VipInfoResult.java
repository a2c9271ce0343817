/*
 * Envelope whose nested data holds a member flag and a time string, both read from the reply by
 * field name.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 会员信息：是否会员、到期时间
public class VipInfoResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The getter is isMember, so fastjson maps this to the member key; a reply without that
         * key leaves it false.
         */
        private boolean member;

        /**
         * Kept as the raw string from the reply; nothing here parses it as a date.
         */
        private String time;

        public boolean isMember() {
            return member;
        }

        public void setMember(boolean member) {
            this.member = member;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
