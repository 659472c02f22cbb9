/*
 * Binds four views of a MapSearchActivity by resource id, casting each to its field's type, and
 * nulls all four fields in unbind(). The one-argument constructor searches the window decor view.
 * A missing or mistyped view makes findRequiredViewAsType throw.
 */
package com.seltenex.dms;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lqr.recyclerview.LQRRecyclerView;

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapSearchActivity_ViewBinding(MapSearchActivity target, View source) {
    this.target = target;

    // The field ivBack is filled from iv_toolbar_back, which must be a RelativeLayout.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivBack'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.appBarSearch = Utils.findRequiredViewAsType(source, R.id.appBar_search, "field 'appBarSearch'", AppBarLayout.class);
    target.rvListview = Utils.findRequiredViewAsType(source, R.id.rv_listview, "field 'rvListview'", LQRRecyclerView.class);
  }

  @Override
  public void unbind() {
    MapSearchActivity target = this.target;
    // A second unbind() throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etSearch = null;
    target.appBarSearch = null;
    target.rvListview = null;
  }
}
