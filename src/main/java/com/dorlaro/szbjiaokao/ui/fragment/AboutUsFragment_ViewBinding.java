/*
 * Binds the nine view fields of AboutUsFragment in the ButterKnife style. The constructor looks up
 * each id in source and assigns the view to the target's field; a missing view or a wrong type
 * makes findRequiredViewAsType throw. unbind nulls the same nine fields.
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.rl_yszc = Utils.findRequiredViewAsType(source, R.id.rl_yszc, "field 'rl_yszc'", RelativeLayout.class);
    target.rl_yhxy = Utils.findRequiredViewAsType(source, R.id.rl_yhxy, "field 'rl_yhxy'", RelativeLayout.class);
    target.rl_gxhts = Utils.findRequiredViewAsType(source, R.id.rl_gxhts, "field 'rl_gxhts'", RelativeLayout.class);
    target.rl_yjfk = Utils.findRequiredViewAsType(source, R.id.rl_yjfk, "field 'rl_yjfk'", RelativeLayout.class);
    target.rl_pjyx = Utils.findRequiredViewAsType(source, R.id.rl_pjyx, "field 'rl_pjyx'", RelativeLayout.class);
    target.iv_gxhts = Utils.findRequiredViewAsType(source, R.id.iv_gxhts, "field 'iv_gxhts'", ImageView.class);
    target.tv_beian = Utils.findRequiredViewAsType(source, R.id.tv_beian, "field 'tv_beian'", TextView.class);
    target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AboutUsFragment target = this.target;
    // A second call to unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.tv_version = null;
    target.rl_yszc = null;
    target.rl_yhxy = null;
    target.rl_gxhts = null;
    target.rl_yjfk = null;
    target.rl_pjyx = null;
    target.iv_gxhts = null;
    target.tv_beian = null;
    target.ad_layout = null;
  }
}
