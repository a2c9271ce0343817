/*
 * Receives the document's page count once a PDF has loaded.
 */
package com.dorlaro.szbjiaokao.widget.pdfview.listener;

/**
 * 文档加载完成（主线程）
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
