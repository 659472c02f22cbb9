/*
 * Opens a camera scanner for QR and Code 39 barcodes and returns the first decoded text to the
 * caller, together with the PageAction it was started with. A flash button toggles the torch.
 * Pausing turns the torch off and resets the button, so the two agree when scanning resumes.
 */
package com.seltenex.dms;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.widget.OnSingleClickListener;

import java.util.Arrays;
import java.util.List;

public class ScanQRCodeActivity extends BaseActivity {
    DecoratedBarcodeView barcodeView;
    ImageView ivBack;
    ImageView ivFlash;

    private String pageAction = "";
    private boolean isFlash;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    public void init() {
        super.init();
        // Passed back unchanged in the result so the caller can tell why the scan was started; it
        // is null if the extra is absent.
        pageAction = getIntent().getStringExtra("PageAction");
    }

    @Override
    public void initView() {
        super.initView();

        barcodeView.initializeFromIntent(getIntent());
        // Only these two formats are decoded; codes in other formats are ignored.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));

        // Continuous decoding keeps scanning until the callback gets non-null text and finishes
        // the activity.
        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText("请将二维码或条码置于取景框内扫描");
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turning the torch off on pause keeps isFlash and the icon in step with the camera.
        if (isFlash) {
            ivFlash.setImageResource(R.drawable.ic_flash_off);
            isFlash = false;
            barcodeView.setTorchOff();

        }

        barcodeView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and the activity handles it only when the scanner
        // does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void initListener() {
        ivFlash.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (isFlash) {
                    ivFlash.setImageResource(R.drawable.ic_flash_off);
                    isFlash = false;
                    barcodeView.setTorchOff();

                } else {
                    ivFlash.setImageResource(R.drawable.ic_flash_on);
                    isFlash = true;
                    barcodeView.setTorchOn();

                }
            }
        });
        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                finish();
            }
        });
    }

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {

            // Results without text are skipped, and scanning continues.
            if (result.getText() == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("QRCode_Result", result.getText());
            data.putExtra("PageAction", pageAction);
            setResult(Activity.RESULT_OK, data);
            finish();

        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

}
