/*
 * Opens one url in a WebView under a TitleBar, with JavaScript and DOM storage on. initData wires
 * the bar's back arrow to onBackPressed, so the arrow and the system back key share one path that
 * steps through page history before the activity closes.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.widget.titlbar.TitleBar;

/**
 * 网页浏览：显示标题（为空时用网页标题）并在 WebView 中打开 url；返回键与返回箭头先退回网页历史
 */
public class WebBrowserActivity extends MActivity {
    TitleBar titlebar;
    WebView web_view;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    @Override
    protected void initData() {
        titlebar = findViewById(R.id.titlebar);
        web_view = findViewById(R.id.web_view);
        String title = getIntent().getStringExtra("title");
        titlebar.setTitle(title);
        // TitleBar 的返回箭头默认直接关闭页面，这里改为先退回网页历史
        findViewById(R.id.title_bar_back_tv).setOnClickListener(v -> onBackPressed());

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // 链接在本页内打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the extra read in initData; when it is null or empty, each loaded
                // page's title replaces the bar text.
                if (TextUtils.isEmpty(title)) {
                    titlebar.setTitle(pageTitle);
                }
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // canGoBack turns true once a link is followed inside the view, which the plain
        // WebViewClient allows.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // After destroy the WebView must not be used again.
        web_view.destroy();
        super.onDestroy();
    }
}
