/*
 * Fills the fragment's two layout fields from a root view and clears them again; unbind works only
 * once, and a second call throws IllegalStateException.
 */
package com.dorlaro.szbjiaokao.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;

public class PrepareExamFragment_ViewBinding implements Unbinder {
  private PrepareExamFragment target;

  public PrepareExamFragment_ViewBinding(PrepareExamFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view is of another type; the
    // quoted field name goes into that error message.
    target.ll_km1 = Utils.findRequiredViewAsType(source, R.id.ll_km1, "field 'll_km1'", LinearLayout.class);
    target.ll_km4 = Utils.findRequiredViewAsType(source, R.id.ll_km4, "field 'll_km4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrepareExamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_km1 = null;
    target.ll_km4 = null;
  }
}
