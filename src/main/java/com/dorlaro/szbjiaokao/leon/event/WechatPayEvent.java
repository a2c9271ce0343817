package com.dorlaro.szbjiaokao.leon.event;

// 微信支付回调事件
public class WechatPayEvent {
}
