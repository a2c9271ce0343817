/*
 * Binds TestsActivity's annotated view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, so the content
 * layout must already be in place. Each required lookup throws if its id is absent or the view has
 * another class, so the layout must contain all eight ids.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.widget.WrapRecyclerView;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.widget.CircularProgressBar;

public class TestsActivity_ViewBinding implements Unbinder {
  private TestsActivity target;

  public TestsActivity_ViewBinding(TestsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in this order; the first failing lookup stops the rest and leaves the
   * later fields unset.
   */
  public TestsActivity_ViewBinding(TestsActivity target, View source) {
    this.target = target;

    target.cp_bar = Utils.findRequiredViewAsType(source, R.id.cp_bar, "field 'cp_bar'", CircularProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_eligible = Utils.findRequiredViewAsType(source, R.id.tv_eligible, "field 'tv_eligible'", TextView.class);
    target.tv_go_start = Utils.findRequiredViewAsType(source, R.id.tv_go_start, "field 'tv_go_start'", TextView.class);
    target.rv_item = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rv_item'", WrapRecyclerView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
  }

  /**
   * Clearing target first makes any second call hit the null check and throw. Nulling each field
   * drops the activity's references to its views.
   */
  @Override
  public void unbind() {
    TestsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cp_bar = null;
    target.tv_progress = null;
    target.tv_tips = null;
    target.tv_score = null;
    target.tv_eligible = null;
    target.tv_go_start = null;
    target.rv_item = null;
    target.mBannerContainer = null;
  }
}
