// Stand-in for czxing's Scanner: collects the scan screen's options and opens it.
package me.devilsen.czxing;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import me.devilsen.czxing.view.ScanActivity;
import me.devilsen.czxing.view.ScanActivityDelegate;

public class Scanner {
    private final Activity mActivity;
    private final Intent mIntent;
    private ScanActivityDelegate.OnClickAlbumDelegate mAlbumDelegate;
    private ScanActivityDelegate.OnScanDelegate mScanDelegate;

    private Scanner(Activity activity) {
        mActivity = activity;
        mIntent = new Intent(activity, ScanActivity.class);
    }

    public static Scanner with(Activity activity) {
        return new Scanner(activity);
    }

    public Scanner setBorderColor(int color) {
        mIntent.putExtra(ScanActivity.BORDER_COLOR, color);
        return this;
    }

    public Scanner setCornerColor(int color) {
        mIntent.putExtra(ScanActivity.CORNER_COLOR, color);
        return this;
    }

    /** The scan line is drawn in one colour: the middle one of the given gradient. */
    public Scanner setScanLineColors(List<Integer> colors) {
        if (colors != null && !colors.isEmpty()) {
            mIntent.putExtra(ScanActivity.LINE_COLOR, (int) colors.get(colors.size() / 2));
        }
        return this;
    }

    /**
     * The mode is ignored in this stub, while czxing passes it on to choose the scan mode.
     */
    public Scanner setScanMode(int mode) {
        return this;
    }

    public Scanner setTitle(String title) {
        mIntent.putExtra(ScanActivity.TITLE, title);
        return this;
    }

    public Scanner showAlbum(boolean show) {
        mIntent.putExtra(ScanActivity.SHOW_ALBUM, show);
        return this;
    }

    public Scanner setOnClickAlbumDelegate(ScanActivityDelegate.OnClickAlbumDelegate delegate) {
        mAlbumDelegate = delegate;
        return this;
    }

    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        mScanDelegate = delegate;
        return this;
    }

    public void start() {
        ScanActivityDelegate.albumDelegate = mAlbumDelegate;
        ScanActivityDelegate.scanDelegate = mScanDelegate;
        mActivity.startActivity(mIntent);
    }
}
