// Stand-in for LQRAdapter's RecyclerView row holder.
package com.lqr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LQRViewHolderForRecyclerView extends RecyclerView.ViewHolder implements LQRViewHolder {

    public LQRViewHolderForRecyclerView(View itemView) {
        super(itemView);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // Looks the view up on every call, where the library caches views by id.
        return itemView.findViewById(viewId);
    }
}
