/*
 * Checks the code scanner screen, launched with PageAction 'pa7'. start sets the activity up and
 * attaches a torch listener that records the torch state in torch, so assertFlash can compare that
 * state with the flash icon. decode feeds a result straight into the screen's private callback
 * field by reflection. read runs the screen's own decoder on a generated barcode.
 */
package com.seltenex.dms;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import com.google.zxing.*;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import static android.app.Activity.*;
import static com.seltenex.dms.MapLocationActivityTest.extras;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {
    final ActivityController<ScanQRCodeActivity> c = Robolectric.buildActivity(ScanQRCodeActivity.class, new Intent().putExtra("PageAction", "pa7"));
    final boolean[] torch = {false};
    ScanQRCodeActivity a;

    void start() {
        a = c.setup().get();
        a.barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            public void onTorchOn() { torch[0] = true; }
            public void onTorchOff() { torch[0] = false; }
        });
    }

    void decode(String text) throws Exception {
        Field f = ScanQRCodeActivity.class.getDeclaredField("callback");
        f.setAccessible(true);
        ((BarcodeCallback) f.get(a)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    void assertFlash(boolean on) {
        int icon = shadowOf(((ImageView) a.findViewById(R.id.iv_flash)).getDrawable()).getCreatedFromResId();
        assertEquals(on ? R.drawable.ic_flash_on : R.drawable.ic_flash_off, icon);
        assertEquals(on, torch[0]);
    }

    void tapFlash(boolean on) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.iv_flash).performClick();
        assertFlash(on);
    }

    @Test
    public void textlessResultIsSkippedThenCodeReturnsWithPageAction() throws Exception {
        start();
        // A result without text leaves the screen open.
        decode(null);
        assertFalse(a.isFinishing());
        decode("DMS-0042");
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        // The decoded text comes back together with the PageAction the screen was launched with.
        assertEquals("DMS-0042|pa7", extras(shadowOf(a).getResultIntent(), "QRCode_Result", "PageAction"));
    }

    @Test
    public void torchTogglesIconAndTorchThenBackCloses() {
        start();
        tapFlash(true);
        tapFlash(false);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void leavingTheScreenSwitchesTorchOff() {
        start();
        tapFlash(true);
        // Pausing turns the torch and its icon off. After resume, one tap turns the torch on
        // again.
        c.pause();
        assertFlash(false);
        c.resume();
        tapFlash(true);
    }

    /** What the screen's own decoder reads from a generated barcode image. */
    Result read(BarcodeFormat format) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode("PLT-93", format, 300, 100);
        int[] px = new int[300 * 100];
        // Builds row-major ARGB pixels: index i is column i % 300 and row i / 300, so i = 301 is
        // (1, 1). Set modules become opaque black and all others opaque white.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff;
        // Decodes with the screen's decoder factory and empty hints. An unread image gives null
        // rather than throwing, which the Code 128 check relies on.
        return a.barcodeView.getBarcodeView().getDecoderFactory().createDecoder(new HashMap<>()).decode(new RGBLuminanceSource(300, 100, px));
    }

    @Test
    public void decodesCode39ButIgnoresCode128() throws Exception {
        start();
        assertEquals("PLT-93", read(BarcodeFormat.CODE_39).getText());
        // The screen's decoder is expected to read nothing from a Code 128 image.
        assertNull(read(BarcodeFormat.CODE_128));
    }
}
