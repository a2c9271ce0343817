/*
 * One close callback that receives the isVerify flag as a boolean.
 */
package com.dorlaro.szbjiaokao.leon.listener;

public interface OnIncentiveAdListener {

    /***广告关闭接口***/
    void onIncentiveAdClose(boolean isVerify);
}
