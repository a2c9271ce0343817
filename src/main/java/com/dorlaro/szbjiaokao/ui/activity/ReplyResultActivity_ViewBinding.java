/*
 * Binds ReplyResultActivity's tv_back field to the view with that id, by default under the
 * window's decor view, and clears it on unbind.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;

public class ReplyResultActivity_ViewBinding implements Unbinder {
  private ReplyResultActivity target;

  public ReplyResultActivity_ViewBinding(ReplyResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyResultActivity_ViewBinding(ReplyResultActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyResultActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
  }
}
