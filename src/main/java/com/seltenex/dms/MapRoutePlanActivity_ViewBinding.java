/*
 * Looks up seven views of a MapRoutePlanActivity by resource id, casts each to its field's type,
 * and assigns it to that field. unbind() clears all seven fields. The one-argument constructor
 * searches the window decor view; the other searches a given root. A missing id or a type mismatch
 * makes findRequiredViewAsType throw.
 */
package com.seltenex.dms;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class MapRoutePlanActivity_ViewBinding implements Unbinder {
  private MapRoutePlanActivity target;

  public MapRoutePlanActivity_ViewBinding(MapRoutePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapRoutePlanActivity_ViewBinding(MapRoutePlanActivity target, View source) {
    this.target = target;

    target.etStartLocation = Utils.findRequiredViewAsType(source, R.id.et_start_location, "field 'etStartLocation'", EditText.class);
    target.etEndLocation = Utils.findRequiredViewAsType(source, R.id.et_end_location, "field 'etEndLocation'", EditText.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmap_View, "field 'mMapView'", MapView.class);
    target.original = Utils.findRequiredViewAsType(source, R.id.bmap_local_myself, "field 'original'", ImageView.class);
    // iv_toolbar_back must be a RelativeLayout in this layout for the cast to succeed.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", RelativeLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.tvToolbarMore = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_more, "field 'tvToolbarMore'", TextView.class);
  }

  @Override
  public void unbind() {
    MapRoutePlanActivity target = this.target;
    // Unbinding twice throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStartLocation = null;
    target.etEndLocation = null;
    target.mMapView = null;
    target.original = null;
    target.ivToolbarBack = null;
    target.tvToolbarTitle = null;
    target.tvToolbarMore = null;
  }
}
