/*
 * Wires ReplyActivity's six view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as root, so it must run after the content layout is set. Each lookup throws if its view is
 * missing or of another type.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.widget.WrapRecyclerView;
import com.dorlaro.szbjiaokao.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  public ReplyActivity_ViewBinding(ReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
    this.target = target;

    target.rv_item = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rv_item'", WrapRecyclerView.class);
    target.et_question = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'et_question'", AppCompatEditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", AppCompatEditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReplyActivity target = this.target;
    // Unbind may run once: a second call finds target null and throws, and nulling the fields
    // drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_item = null;
    target.et_question = null;
    target.et_contact = null;
    target.tv_submit = null;
    target.rootview = null;
    target.ll_edit = null;
  }
}
