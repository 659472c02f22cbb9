// Stand-in for LQRRecyclerView: a RecyclerView with a vertical list layout.
package com.lqr.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LQRRecyclerView extends RecyclerView {

    public LQRRecyclerView(Context context) {
        this(context, null);
    }

    public LQRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes are ignored here and the list is always vertical, unlike the library's
        // configurable view.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
