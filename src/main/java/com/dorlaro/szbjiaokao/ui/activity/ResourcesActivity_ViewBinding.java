/*
 * Connects the two views that ResourcesActivity declares with @BindView, looking each up by ID in
 * the given root view, and clears them again in unbind.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.widget.pdfview.PDFView;
import com.dorlaro.szbjiaokao.widget.titlbar.TitleBar;

public class ResourcesActivity_ViewBinding implements Unbinder {
  private ResourcesActivity target;

  public ResourcesActivity_ViewBinding(ResourcesActivity target) {
    // With no root view given, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ResourcesActivity_ViewBinding(ResourcesActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pd_view, "field 'pdfView'", PDFView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    ResourcesActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.titlebar = null;
  }
}
