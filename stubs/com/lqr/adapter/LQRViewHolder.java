// Stand-in for LQRAdapter's view holder base: finds row views by id.
package com.lqr.adapter;

import android.view.View;

public interface LQRViewHolder {
    <T extends View> T getView(int viewId);
}
