/*
 * Binds TestsResultActivity's eight annotated view fields by id and releases them on unbind. The
 * one-argument constructor searches the window decor view, so the activity's content must already
 * be set. Each required lookup throws if its id is missing or the view is not of the expected
 * class. unbind drops the target first and then nulls every field.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.widget.CircularProgressBar;

public class TestsResultActivity_ViewBinding implements Unbinder {
  private TestsResultActivity target;

  public TestsResultActivity_ViewBinding(TestsResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in this order; the first failure stops the rest, leaving later fields unassigned.
   */
  public TestsResultActivity_ViewBinding(TestsResultActivity target, View source) {
    this.target = target;

    target.cp_bar = Utils.findRequiredViewAsType(source, R.id.cp_bar, "field 'cp_bar'", CircularProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_not_answer = Utils.findRequiredViewAsType(source, R.id.tv_not_answer, "field 'tv_not_answer'", TextView.class);
    target.tv_wrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'tv_wrong'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_go_start = Utils.findRequiredViewAsType(source, R.id.tv_go_start, "field 'tv_go_start'", TextView.class);
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
    target.ll_center = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'll_center'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TestsResultActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cp_bar = null;
    target.tv_progress = null;
    target.tv_not_answer = null;
    target.tv_wrong = null;
    target.tv_tips = null;
    target.tv_go_start = null;
    target.rl_bg = null;
    target.ll_center = null;
  }
}
