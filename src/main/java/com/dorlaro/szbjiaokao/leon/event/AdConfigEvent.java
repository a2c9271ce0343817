package com.dorlaro.szbjiaokao.leon.event;

// 广告配置事件通知
public class AdConfigEvent {
}
