// Stand-in for czxing's scan screen: a zxing-android-embedded camera view, a title and an album button,
// built in code; results go to ScanActivityDelegate.
package me.devilsen.czxing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.lang.reflect.Field;
import java.util.List;

import me.devilsen.czxing.code.BarcodeFormat;

public class ScanActivity extends Activity {
    public static final String TITLE = "czxing_title";
    public static final String SHOW_ALBUM = "czxing_show_album";
    public static final String BORDER_COLOR = "czxing_border_color";
    public static final String CORNER_COLOR = "czxing_corner_color";
    public static final String LINE_COLOR = "czxing_line_color";

    private DecoratedBarcodeView mBarcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        setTitle(title);
        FrameLayout root = new FrameLayout(this);

        mBarcodeView = new DecoratedBarcodeView(this);
        mBarcodeView.setStatusText(title);
        // The finder view takes its colours from XML only, so they are set on its fields.
        ViewfinderView finder = mBarcodeView.getViewFinder();
        if (intent.hasExtra(BORDER_COLOR)) {
            // czxing draws this colour on the scan box's border, but here it tints the dimmed mask
            // instead. It keeps the low 24 bits and fixes alpha at 0x60, so 0xFF00FF00 becomes
            // 0x6000FF00.
            setFinderColor(finder, "maskColor", intent.getIntExtra(BORDER_COLOR, 0) & 0xFFFFFF | 0x60000000);
        }
        if (intent.hasExtra(CORNER_COLOR)) {
            // In czxing this colours the box corners, but here it colours the finder's
            // possible-result dots.
            setFinderColor(finder, "resultPointColor", intent.getIntExtra(CORNER_COLOR, 0));
        }
        if (intent.hasExtra(LINE_COLOR)) {
            setFinderColor(finder, "laserColor", intent.getIntExtra(LINE_COLOR, 0));
        }
        mBarcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (isFinishing()) {
                    return;
                }
                if (ScanActivityDelegate.scanDelegate != null) {
                    ScanActivityDelegate.scanDelegate.onScanResult(result.getText(),
                            BarcodeFormat.valueOf(result.getBarcodeFormat().name()));
                }
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        root.addView(mBarcodeView, new FrameLayout.LayoutParams(-1, -1));

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 32, 0, 32);
        root.addView(titleView, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        if (intent.getBooleanExtra(SHOW_ALBUM, false)) {
            Button album = new Button(this);
            album.setText("相册");
            album.setOnClickListener(v -> {
                if (ScanActivityDelegate.albumDelegate != null) {
                    ScanActivityDelegate.albumDelegate.onClickAlbum(this);
                }
            });
            root.addView(album, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
    }

    private static void setFinderColor(ViewfinderView finder, String field, int color) {
        try {
            Field f = ViewfinderView.class.getDeclaredField(field);
            f.setAccessible(true);
            f.setInt(finder, color);
        } catch (ReflectiveOperationException ignored) {
            // the finder keeps its default colour
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBarcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (ScanActivityDelegate.albumDelegate != null) {
                ScanActivityDelegate.albumDelegate.onSelectData(requestCode, data);
            }
            finish();
        }
    }
}
