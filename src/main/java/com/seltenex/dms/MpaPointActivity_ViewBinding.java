/*
 * Finds each view field of MpaPointActivity by id and assigns it, then clears those fields again
 * on unbind. The fields can only be used after the binding has been created.
 */
package com.seltenex.dms;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class MpaPointActivity_ViewBinding implements Unbinder {
  private MpaPointActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public MpaPointActivity_ViewBinding(MpaPointActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view has a
   * different type.
   */
  public MpaPointActivity_ViewBinding(MpaPointActivity target, View source) {
    this.target = target;

    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", RelativeLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarMore = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_more, "field 'tvToolbarMore'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStartPoint = Utils.findRequiredViewAsType(source, R.id.tv_start_point, "field 'tvStartPoint'", TextView.class);
    target.tvEndPoint = Utils.findRequiredViewAsType(source, R.id.tv_end_point, "field 'tvEndPoint'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmap_View, "field 'mMapView'", MapView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    MpaPointActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarMore = null;
    target.toolbar = null;
    target.tvStartPoint = null;
    target.tvEndPoint = null;
    target.mMapView = null;
    target.btnSubmit = null;
  }
}
