/*
 * Looks up ten views of a MapLocationActivity by resource id, casts each to the type declared for
 * its field, and stores it in that field. unbind() later sets all ten fields back to null. The
 * one-argument constructor searches the activity's window decor view. The two-argument constructor
 * searches any root view it is given. ButterKnife's findRequiredViewAsType throws if an id is
 * missing or the view has the wrong type, so every id listed must exist in the layout.
 */
package com.seltenex.dms;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lqr.recyclerview.LQRRecyclerView;

public class MapLocationActivity_ViewBinding implements Unbinder {
  private MapLocationActivity target;

  public MapLocationActivity_ViewBinding(MapLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapLocationActivity_ViewBinding(MapLocationActivity target, View source) {
    this.target = target;

    target.original = Utils.findRequiredViewAsType(source, R.id.bmap_local_myself, "field 'original'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bmap_listview, "field 'recyclerView'", LQRRecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmap_View, "field 'mMapView'", MapView.class);
    target.refreshText = Utils.findRequiredViewAsType(source, R.id.bmap_refresh, "field 'refreshText'", TextView.class);
    target.centerIcon = Utils.findRequiredViewAsType(source, R.id.bmap_center_icon, "field 'centerIcon'", ImageView.class);
    target.sendText = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_more, "field 'sendText'", TextView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search_hint, "field 'rlSearch'", RelativeLayout.class);
    // The back control is bound as a RelativeLayout, so the layout's iv_toolbar_back view must be
    // of that type or binding fails.
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_back, "field 'ivToolbarBack'", RelativeLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MapLocationActivity target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.original = null;
    target.recyclerView = null;
    target.mMapView = null;
    target.refreshText = null;
    target.centerIcon = null;
    target.sendText = null;
    target.rlSearch = null;
    target.ivToolbarBack = null;
    target.tvToolbarTitle = null;
    target.toolbar = null;
  }
}
