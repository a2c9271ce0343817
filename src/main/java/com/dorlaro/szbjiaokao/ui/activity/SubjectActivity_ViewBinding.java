/*
 * Connects the six views that SubjectActivity declares with @BindView to views found by ID in a
 * root view, and sets them back to null in unbind.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.widget.titlbar.TitleBar;

public class SubjectActivity_ViewBinding implements Unbinder {
  private SubjectActivity target;

  public SubjectActivity_ViewBinding(SubjectActivity target) {
    // The decor view is used as the search root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SubjectActivity_ViewBinding(SubjectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing from the layout or the view has a
    // different type, so a layout change that drops or retypes any of these views fails at bind
    // time.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.rl_sxlx = Utils.findRequiredViewAsType(source, R.id.rl_sxlx, "field 'rl_sxlx'", RelativeLayout.class);
    target.rl_mlks = Utils.findRequiredViewAsType(source, R.id.rl_mlks, "field 'rl_mlks'", RelativeLayout.class);
    target.tv_sxlx = Utils.findRequiredViewAsType(source, R.id.tv_sxlx, "field 'tv_sxlx'", TextView.class);
    target.tv_mlks = Utils.findRequiredViewAsType(source, R.id.tv_mlks, "field 'tv_mlks'", TextView.class);
    target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SubjectActivity target = this.target;
    // Unbinding twice throws; the first call clears target and every bound field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rl_sxlx = null;
    target.rl_mlks = null;
    target.tv_sxlx = null;
    target.tv_mlks = null;
    target.ad_layout = null;
  }
}
