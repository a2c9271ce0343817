/*
 * Response envelope whose nested data object carries a single registration code string, on top of
 * the code and msg fields that BaseResult supplies.
 */
package com.dorlaro.szbjiaokao.leon.result;

// 应用信息：备案号
public class AppInfoResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String registerCode;

        public String getRegisterCode() {
            return registerCode;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }
    }
}
