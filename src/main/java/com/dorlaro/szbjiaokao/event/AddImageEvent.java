package com.dorlaro.szbjiaokao.event;

// 反馈图片列表中点击了“添加”格
public class AddImageEvent {
}
