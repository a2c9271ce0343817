package com.dorlaro.szbjiaokao.base;

/**
 * 首页各个标签页的 Fragment 基类
 */
public abstract class TitleBarFragment<A extends MActivity> extends MFragment<A> {
}
