/*
 * Builds a dialog from the dialog_privacy_protocol layout that neither back nor an outside tap can
 * close, so its two buttons are the only exits. Both buttons route into onClick with a flag; with
 * a listener set, dismissing is the listener's job, otherwise the tap dismisses.
 */
package com.dorlaro.szbjiaokao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.dorlaro.szbjiaokao.R;

/**
 * 隐私协议弹窗：只能点“同意”或“不同意”关闭，返回键和点外部都无效
 */
public final class PrivacyProtocolDialog {

    public interface OnListener {
        /**
         * agree is true for "同意", false for "不同意". The dialog stays open until the listener
         * dismisses it.
         */
        void onClick(Dialog dialog, boolean agree);
    }

    public static final class Builder {

        private final Dialog dialog;
        private OnListener listener;

        public Builder(Context context) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_privacy_protocol);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Both lambdas call the builder's own onClick, which reads listener at tap time, so
            // setListener may follow show().
            dialog.findViewById(R.id.privacy_agree_tv).setOnClickListener(v -> onClick(true));
            dialog.findViewById(R.id.privacy_refuse_tv).setOnClickListener(v -> onClick(false));
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * With no listener both answers dismiss the same way, so the choice is lost.
         */
        private void onClick(boolean agree) {
            if (listener != null) {
                listener.onClick(dialog, agree);
            } else {
                dialog.dismiss();
            }
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }
}
