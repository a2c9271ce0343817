/*
 * Binds the ten image fields of a ResourceFragment from its root view and releases them on unbind.
 * The constructor keeps the fragment in target and assigns each field by id; unbind takes target,
 * nulls it first so any later call throws IllegalStateException, then sets every field back to
 * null.
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;

public class ResourceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; it doubles as the flag that the
   * bindings are already cleared.
   */
  private ResourceFragment target;

  public ResourceFragment_ViewBinding(ResourceFragment target, View source) {
    this.target = target;

    // Each call fails when the id is missing from source or the view is not an ImageView, naming
    // the field in the error.
    target.iv_jx500t = Utils.findRequiredViewAsType(source, R.id.iv_jx500t, "field 'iv_jx500t'", ImageView.class);
    target.iv_jx500t_f = Utils.findRequiredViewAsType(source, R.id.iv_jx500t_f, "field 'iv_jx500t_f'", ImageView.class);
    target.iv_yctj = Utils.findRequiredViewAsType(source, R.id.iv_yctj, "field 'iv_yctj'", ImageView.class);
    target.iv_yctj_f = Utils.findRequiredViewAsType(source, R.id.iv_yctj_f, "field 'iv_yctj_f'", ImageView.class);
    target.iv_ywsxzx = Utils.findRequiredViewAsType(source, R.id.iv_ywsxzx, "field 'iv_ywsxzx'", ImageView.class);
    target.iv_ywsxzx_f = Utils.findRequiredViewAsType(source, R.id.iv_ywsxzx_f, "field 'iv_ywsxzx_f'", ImageView.class);
    target.iv_xgjq = Utils.findRequiredViewAsType(source, R.id.iv_xgjq, "field 'iv_xgjq'", ImageView.class);
    target.iv_xgjq_f = Utils.findRequiredViewAsType(source, R.id.iv_xgjq_f, "field 'iv_xgjq_f'", ImageView.class);
    target.iv_sjjq = Utils.findRequiredViewAsType(source, R.id.iv_sjjq, "field 'iv_sjjq'", ImageView.class);
    target.iv_sjjq_f = Utils.findRequiredViewAsType(source, R.id.iv_sjjq_f, "field 'iv_sjjq_f'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to the views of the old
    // layout.
    target.iv_jx500t = null;
    target.iv_jx500t_f = null;
    target.iv_yctj = null;
    target.iv_yctj_f = null;
    target.iv_ywsxzx = null;
    target.iv_ywsxzx_f = null;
    target.iv_xgjq = null;
    target.iv_xgjq_f = null;
    target.iv_sjjq = null;
    target.iv_sjjq_f = null;
  }
}
