/*
 * Builds a title-less dialog from the dialog_common_tips layout, fills its title, content and both
 * button texts, and shows it on demand. The constructor wires both buttons at once, while the
 * confirm handler reads the listener field only when tapped, so setListener works before or after
 * show(). Without a listener confirm just dismisses; with one, closing is left to the listener.
 */
package com.dorlaro.szbjiaokao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;

/**
 * 通用提示弹窗：标题、内容、确定和取消两个按钮
 */
public final class CommonTipsDialog {

    public interface OnListener {
        /**
         * Called on the confirm button; the listener dismisses the dialog itself.
         */
        void onConfirm(Dialog dialog);
    }

    public static final class Builder {

        private final Dialog dialog;
        private OnListener listener;

        /**
         * cancelable: whether back and a tap outside close the dialog. The cancel button always
         * closes it without calling the listener.
         */
        public Builder(Context context, String title, String content, String confirm, String cancel,
                       boolean cancelable) {
            dialog = new Dialog(context);
            // Must run before setContentView, since a window feature cannot be requested once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common_tips);
            // A transparent window background replaces the default dialog frame, leaving only what
            // the layout draws.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            ((TextView) dialog.findViewById(R.id.tips_title_tv)).setText(title);
            ((TextView) dialog.findViewById(R.id.tips_content_tv)).setText(content);
            TextView confirm_tv = dialog.findViewById(R.id.tips_confirm_tv);
            confirm_tv.setText(confirm);
            confirm_tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onConfirm(dialog);
                } else {
                    dialog.dismiss();
                }
            });
            TextView cancel_tv = dialog.findViewById(R.id.tips_cancel_tv);
            cancel_tv.setText(cancel);
            // Cancel never reaches the listener and closes the dialog even when cancelable is
            // false.
            cancel_tv.setOnClickListener(v -> dialog.dismiss());
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }
}
