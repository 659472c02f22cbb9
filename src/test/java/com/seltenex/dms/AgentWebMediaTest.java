/*
 * Robolectric tests of the activity's photo, video and QR-scan paths. Page bridge calls either
 * open the bottom menu tagged PictureMenu or start the scanner. The test then acts as picker,
 * camera app and CameraActivity by writing files and returning results, and checks the javascript:
 * URL the WebView last loaded. The Media provider answers picked-image queries with the file in
 * Media.path, and the Cam shadow captures the scanner's preview callback so built NV21 frames can
 * be fed in. Permissions are granted before start or through grantAsked.
 */
package com.seltenex.dms;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import java.io.*;
import java.util.*;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.view.ScanActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.provider.MediaStore.*;
import static com.seltenex.dms.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentWebMediaTest {
    /**
     * Records the camera instance and its preview size when the scanner sets a one-shot preview
     * callback, so the test can invoke that callback with its own frame.
     */
    @Implements(Camera.class)
    public static class Cam extends ShadowCamera {
        /**
         * volatile because waitFor polls it from the test while the scanner may register the
         * callback on another thread.
         */
        static volatile Cam on;
        static Camera.Size size;
        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
            super.setOneShotPreviewCallback(cb);
            size = getParameters().getPreviewSize();
            on = this;
        }
    }

    public static class Media extends ContentProvider {
        /**
         * Static and shared by every test. null makes query return an empty cursor, which is how
         * an album item with no row is modelled.
         */
        static String path; // DATA of any picked image
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor takes the caller's projection and gets one row holding path, so whatever
            // single column is queried reads the file path.
            MatrixCursor c = new MatrixCursor(p);
            if (path != null) c.addRow(new Object[]{path});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private AgentWebActivity a;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps path strategies per authority in a static map, while the files folder
        // changes each test. A stale entry would resolve URIs against an earlier test's folder, so
        // the private field is cleared by reflection.
        java.lang.reflect.Field f = FileProvider.class.getDeclaredField("sCache"); // per process; folders are per test
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // The MediaStore external content URIs use the authority "media", so resolver queries for
        // picked images reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
    }
    private void main(boolean granted) {
        if (granted) grant(CAMERA);
        a = Robolectric.buildActivity(AgentWebActivity.class).setup().get();
    }
    private static Activity run(Class<? extends Activity> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }
    private static Intent started(Activity s) {
        return shadowOf(s).getNextStartedActivityForResult().intent;
    }
    private static void result(Activity s, Intent r, int code, Intent data) {
        shadowOf(s).receiveResult(r, code, data);
    }
    private Intent picked(String name, byte[] bytes) throws Exception {
        File f = new File(a.getFilesDir(), name);
        try (OutputStream o = new FileOutputStream(f)) { o.write(bytes); }
        Media.path = f.getPath();
        // The trailing id 7 is never read by Media; only Media.path decides what the query
        // returns.
        return new Intent().setData(Uri.parse(Images.Media.EXTERNAL_CONTENT_URI + "/7"));
    }
    private static byte[] png(String text, int side) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        (text == null ? Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888) : new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, side, side)).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
    private void shoot(Intent capture, byte[] bytes) throws Exception {
        // EXTRA_OUTPUT holds the URI the activity asked the camera app to write. Writing the bytes
        // there plays that app's part.
        try (OutputStream o = a.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(EXTRA_OUTPUT))) {
            o.write(bytes);
        }
    }
    private static void click(View root, String text) {
        ArrayList<View> v = new ArrayList<>();
        root.findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches and fails with an index error when none does.
        v.get(0).performClick();
    }
    /** Runs CameraActivity: the camera app writes the bytes, results go back. */
    private Intent camera(Intent request, boolean video, byte[] bytes) throws Exception {
        // CameraActivity at once starts a chooser for a result. Video uses the first initial
        // intent and photos use EXTRA_INTENT. Returning RESULT_OK after the write makes
        // CameraActivity set its own result, which is then passed on to the main activity.
        Activity c = run(CameraActivity.class, request);
        Intent chooser = started(c);
        shoot(video ? (Intent) chooser.getParcelableArrayExtra(EXTRA_INITIAL_INTENTS)[0] : chooser.getParcelableExtra(EXTRA_INTENT), bytes);
        result(c, chooser, RESULT_OK, null);
        result(a, request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        return shadowOf(c).getResultIntent();
    }
    private Intent tap(String row) {
        ShadowLooper.idleMainLooper();
        // Idles so the menu fragment is showing, clicks the row with this text in its dialog, and
        // returns the intent that row started, or null when it starts none.
        click(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PictureMenu")).getDialog().getWindow().getDecorView(), row);
        return shadowOf(a).getNextStartedActivity();
    }
    private String url() {
        return shadowOf(webView(a)).getLastLoadedUrl();
    }
    private String loaded(String prefix) {
        waitFor(() -> url().startsWith(prefix));
        return url();
    }
    /** jsSetPhoto('pg',index,image,...): image holds the code, rest matches. */
    private void photo(String index, String rest, String code) {
        // Splitting on quotes with limit 7 puts the base64 image in p[5] and the rest in p[6]. For
        // example, ...jsSetPhoto('pg','0','B64',0,'photo.png',9); gives p[5]=B64 and
        // p[6]=,0,'photo.png',9);.
        String[] p = loaded("javascript:jsSetPhoto('pg','" + index + "','").split("'", 7);
        assertTrue(p[6].matches(rest));
        byte[] jpeg = Base64.getDecoder().decode(p[5]);
        // Decoding the JPEG and reading its QR text proves the image sent is the one written, even
        // after re-encoding or compression.
        assertEquals(code, BarcodeReader.getInstance().read(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)).getText());
    }
    private void noJs() throws Exception {
        // Gives background work half a second and then idles; a javascript: URL after that would
        // mean a reply was sent.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(url().startsWith("javascript:"));
    }
    /** The user grants all that the main screen last asked for. */
    private ShadowActivity.PermissionsRequest grantAsked() {
        ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        grant(p.requestedPermissions);
        // A fresh int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[p.requestedPermissions.length]);
        return p;
    }
    private Activity scanner(Intent image) {
        // With CAMERA granted the scanner starts directly. With an image, the test presses 相册 in
        // the scanner and returns the picked item to its pick request.
        js(a).startQRScan("pg");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), i.getComponent().getClassName());
        Activity s = run(ScanActivity.class, i);
        if (image != null) {
            click(s.getWindow().getDecorView(), "相册");
            Intent pick = started(s);
            assertEquals(ACTION_PICK, pick.getAction());
            result(s, pick, RESULT_OK, image);
        }
        return s;
    }

    @Test
    @Config(shadows = Cam.class)
    public void qrScanByCameraAndByAlbum() throws Exception {
        Cam.on = null;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        main(true);
        Activity s = scanner(null);
        View v = s.findViewById(android.R.id.content);
        while (!(v instanceof TextureView)) v = ((ViewGroup) v).getChildAt(0);
        TextureView tv = (TextureView) v;
        SurfaceTexture st = new SurfaceTexture(0);
        tv.setSurfaceTexture(st);
        // Reporting a fresh surface as available makes the scanner open the camera; waitFor then
        // blocks until the shadow has seen the preview callback.
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, tv.getWidth(), tv.getHeight());
        waitFor(() -> Cam.on != null);
        // The QR side q is half the preview height and is drawn into the Y plane at a w/4 and h/4
        // offset. For a 640×480 preview, q=240 and the frame has 460800 bytes. Modules fill rows
        // 120–359 and columns 160–399 with luma 16 for dark and 235 for light, and the chroma
        // stays zero.
        int w = Cam.size.width, h = Cam.size.height, q = h / 2;
        BitMatrix m = new BarcodeEncoder().encode("cam", BarcodeFormat.QR_CODE, q, q);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < q * q; i++) nv21[(i / q + h / 4) * w + i % q + w / 4] = (byte) (m.get(i % q, i / q) ? 16 : 235);
        Cam.on.invokePreviewCallback(nv21);
        waitFor(s::isFinishing);
        assertEquals("jsSetQRResult('cam','pg')", lastJs(a));

        scanner(picked("album.png", png("album", 200)));
        assertEquals("jsSetQRResult('album','pg')", lastJs(a));
        scanner(picked("blank.png", png(null, 200)));
        // The blank PNG holds no code, so the scanner shows this toast instead of replying.
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());
        Media.path = null; // an album item without a row: nothing is sent
        // With no provider row the path lookup finds nothing, so the last script is still the
        // earlier album reply.
        scanner(new Intent().setData(Uri.parse(Images.Media.EXTERNAL_CONTENT_URI + "/8")));
        assertEquals("jsSetQRResult('album','pg')", lastJs(a));
    }

    @Test
    public void qrScanAskedThenOpensScanner() {
        main(false);
        js(a).startQRScan("pg");
        grantAsked();
        // Granting through grantAsked makes the activity open the scanner without a second call.
        assertEquals(ScanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectPhotoFromAlbum() throws Exception {
        main(true);
        js(a).selectPhoto("pg", "0");
        Intent pick = tap("从相册选择");
        assertEquals(ACTION_PICK, pick.getAction());
        byte[] png = png("photo", 200);
        result(a, pick, RESULT_OK, picked("photo.png", png));
        // The 0 after the image marks a non-camera photo, followed by the file name and the size
        // in KB by integer division of the PNG length.
        photo("0", ",0,'photo\\.png'," + png.length / 1024 + "\\);", "photo");
    }

    @Test
    public void cancelOrNonImageSendsNoPhoto() throws Exception {
        main(true);
        js(a).selectPhoto("pg", "0");
        // The 取消 row starts no activity.
        assertNull(tap("取消"));
        js(a).selectPhoto("pg", "0");
        // The .mp4 bytes are not an image, so no jsSetPhoto reply follows.
        result(a, tap("从相册选择"), RESULT_OK, picked("clip.mp4", new byte[2048]));
        noJs();
    }

    @Test
    public void cameraPhotosHaveIsCamera1() throws Exception {
        main(true);
        js(a).selectPhoto("pg", "3");
        Intent capture = tap("拍照");
        // The menu's capture row writes to EXTRA_OUTPUT. The reply has flag 1 and a name matching
        // IMG_<digits>.jpeg.
        shoot(capture, png("shot", 200));
        result(a, capture, RESULT_OK, null);
        photo("3", ",1,'IMG_\\d+\\.jpeg',\\d+\\);", "shot");

        // CameraActivity photo over 400 KB: compressed
        js(a).selectPhotoOrVideo("pg", "4");
        camera(tap("拍摄"), false, png("big", 400));
        // The size must be at most three digits of KB.
        photo("4", ",1,'\\d+\\.jpg',\\d{1,3}\\);", "big");
    }

    @Test
    public void recordVideo() throws Exception {
        main(true);
        js(a).startRecordVideo("pg", "1", 5);
        Intent camera = tap("拍摄");
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // A 5 s limit arrives at CameraActivity as 6000 ms in Max_Duration.
        assertEquals(6000, camera.getIntExtra("Max_Duration", 0));
        assertEquals(259, camera.getIntExtra("CameraType", 0));
        byte[] bytes = png("clip", 99);
        Intent data = camera(camera, true, bytes);
        // A video reply carries the raw file bytes as base64, the file name taken from videoPath,
        // and the size in KB.
        assertEquals("javascript:jsSetVideo('pg','1','" + Base64.getEncoder().encodeToString(bytes) + "','"
                + new File(data.getStringExtra("videoPath")).getName() + "'," + bytes.length / 1024 + ");", loaded("javascript:jsSetVideo("));
    }

    @Test
    public void askedThenRecordOnly_cancelSendsNothing() throws Exception {
        main(false);
        // A zero limit reaches the system capture intent as an 11 s EXTRA_DURATION_LIMIT.
        // Cancelling passes RESULT_CANCELED back through both activities, and no script is sent.
        js(a).startRecordVideo("pg", "1", 0);
        grantAsked();
        Intent camera = started(a);
        assertEquals(258, camera.getIntExtra("CameraType", 0));
        Activity c = run(CameraActivity.class, camera);
        Intent video = started(c);
        assertEquals(ACTION_VIDEO_CAPTURE, video.getAction());
        assertEquals(11, video.getIntExtra(EXTRA_DURATION_LIMIT, 0));
        result(c, video, RESULT_CANCELED, null);
        assertEquals(RESULT_CANCELED, shadowOf(c).getResultCode());
        result(a, camera, RESULT_CANCELED, null);
        noJs();
    }

    @Test
    public void selectPhotoAsksFourUnder20001_grantedOpensAlbum_thenMenu() throws Exception {
        main(false);
        js(a).selectPhoto("pg", "2");
        // Request 20001 asks for the CAMERA set. Once it is granted, the album picker opens
        // directly under 10002 instead of the menu. A later call asks for nothing new, shown by
        // the same request object, and shows the menu.
        ShadowActivity.PermissionsRequest p = grantAsked();
        assertEquals(20001, p.requestCode);
        assertArrayEquals(CAMERA, p.requestedPermissions);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ACTION_PICK, pick.intent.getAction());
        assertEquals(10002, pick.requestCode);
        byte[] png = png("first", 200);
        result(a, pick.intent, RESULT_OK, picked("first.png", png));
        photo("2", ",0,'first\\.png'," + png.length / 1024 + "\\);", "first");
        js(a).selectPhoto("pg", "2");
        assertSame(p, shadowOf(a).getLastRequestedPermission());
        assertEquals(ACTION_PICK, tap("从相册选择").getAction());
    }
}
