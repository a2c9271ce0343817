/*
 * Inflates widget_title_bar into this FrameLayout, keeps its title TextView for setTitle, and
 * makes the back view finish the hosting Activity. The two shorter constructors chain to the
 * three-argument one.
 */
package com.dorlaro.szbjiaokao.widget.titlbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;

/**
 * 标题栏：左边返回箭头（关闭当前页面），中间标题
 */
public class TitleBar extends FrameLayout {

    private final TextView title_tv;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views as children of this bar.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        title_tv = findViewById(R.id.title_bar_title_tv);
        findViewById(R.id.title_bar_back_tv).setOnClickListener(v -> {
            // When the context is not an Activity the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(CharSequence title) {
        title_tv.setText(title);
    }
}
