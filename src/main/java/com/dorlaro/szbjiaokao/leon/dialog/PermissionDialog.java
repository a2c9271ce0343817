/*
 * Dialog showing a title and a content text that can also be closed by touching outside it; init
 * caches both TextViews from dialog_permission, and setPermission fills them.
 */
package com.dorlaro.szbjiaokao.leon.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.leon.base.BaseTopDialog;

public class PermissionDialog extends BaseTopDialog {
    private TextView title_tv, content_tv;

    public PermissionDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected int getViewId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected void init() {
        title_tv = findViewById(R.id.title_tv);
        content_tv = findViewById(R.id.content_tv);
    }

    /**
     * Each view is skipped while still null, so text passed before init has run is dropped.
     */
    public void setPermission(String title, String content) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
        if (content_tv != null) {
            content_tv.setText(content);
        }
    }

}
