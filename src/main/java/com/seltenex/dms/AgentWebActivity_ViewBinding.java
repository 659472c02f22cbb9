/*
 * Binds the activity's LinearLayout field to the view with id ll_agent_web and clears it again on
 * unbind. The one-argument constructor searches the activity's whole decor view, and the
 * two-argument form searches a given view instead.
 */
package com.seltenex.dms;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills AgentWebActivity's web parent field by id, from the window's decor view by default.
 */
public class AgentWebActivity_ViewBinding implements Unbinder {
  private AgentWebActivity target;

  public AgentWebActivity_ViewBinding(AgentWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgentWebActivity_ViewBinding(AgentWebActivity target, View source) {
    this.target = target;

    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_agent_web, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AgentWebActivity target = this.target;
    // A second unbind() throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
  }
}
