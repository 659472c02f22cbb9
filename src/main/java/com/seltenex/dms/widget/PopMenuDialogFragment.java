/*
 * Builds a bottom-anchored, untitled dialog with one row per string from setData, followed by one
 * extra row labelled 取消. Rows are created once in onCreateDialog, so setData must be called before
 * the dialog is shown. The listener and the data size are read when a row is clicked. An item row
 * reports its index and then dismisses the dialog; the extra row only dismisses.
 */
package com.seltenex.dms.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltenex.dms.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu: one row per item plus 取消; a tap on item i calls selectMenuIndex(i).
 */
public class PopMenuDialogFragment extends DialogFragment {
    /**
     * Starts empty, so a dialog shown without setData has just the 取消 row.
     */
    private List<String> mData = new ArrayList<>();
    private PopMenuDialogListener mListener;

    public interface PopMenuDialogListener {
        void selectMenuIndex(int mIndex);
    }

    public static PopMenuDialogFragment newInstance() {
        return new PopMenuDialogFragment();
    }

    public void setData(List<String> data) {
        mData = data;
    }

    public void setPopMenuDialogListener(PopMenuDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The loop bound is <= so that it runs once past the last item to add the 取消 row; for
        // example, two items give rows 0 and 1, and 取消 gets index 2.
        for (int i = 0; i <= mData.size(); i++) {
            final int index = i;
            TextView row = new TextView(getActivity());
            row.setText(i < mData.size() ? mData.get(i) : "取消");
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setOnClickListener(v -> {
                // An index equal to mData.size() marks the 取消 row, so that row never reaches the
                // listener. A null listener skips the report, but the dialog is still dismissed.
                if (index < mData.size() && mListener != null) {
                    mListener.selectMenuIndex(index);
                }
                dismiss();
            });
            // Each row fills the width and is 48 dp tall, converted to pixels by ToolUtil.dip2Px.
            layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dip2Px(48));
        }
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Bottom gravity plus a MATCH_PARENT width, applied after setContentView, pins the rows as
        // a full-width strip at the screen bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
