// Stand-in for czxing's ScanActivityDelegate: holds the current scan and album callbacks.
package me.devilsen.czxing.view;

import android.app.Activity;
import android.content.Intent;

import me.devilsen.czxing.code.BarcodeFormat;

public class ScanActivityDelegate {
    public static OnScanDelegate scanDelegate;
    public static OnClickAlbumDelegate albumDelegate;

    public interface OnScanDelegate {
        void onScanResult(String result, BarcodeFormat format);
    }

    public interface OnClickAlbumDelegate {
        void onClickAlbum(Activity activity);

        void onSelectData(int requestCode, Intent data);
    }
}
