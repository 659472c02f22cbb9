/*
 * Hosts the app's web front end in an AgentWeb WebView and connects it to native features through
 * a js_invoke object that page scripts call. The bridge covers QR scanning, photos, video, map
 * picks, GPS tracking, status bar colours, badges and a stored token. Most bridge calls save the
 * caller's page action and slot index in fields and then start a permission check, picker or
 * activity. The result comes back through onActivityResult, a scanner delegate or an EventBus
 * event, which calls a named JavaScript function with those saved fields. Same-origin navigations
 * clear the saved fields, and links to other origins leave the WebView. Location work uses
 * mLocationClient and a GPS event type that is chosen before each start.
 */
package com.seltenex.dms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.event.GPSInfoEvent;
import com.seltenex.dms.event.PushMessageEvent;
import com.seltenex.dms.model.GeTuiMessageData;
import com.seltenex.dms.service.GTPushIntentService;
import com.seltenex.dms.service.MusicService;
import com.seltenex.dms.utils.GpsUtil;
import com.seltenex.dms.utils.LogUtils;
import com.seltenex.dms.utils.PermissionUtils;
import com.seltenex.dms.utils.SharedPreferencesUtils;
import com.seltenex.dms.utils.StatusBarModelFit;
import com.seltenex.dms.utils.SystemHelper;
import com.seltenex.dms.utils.ToolUtil;
import com.seltenex.dms.widget.NavDialogFragment;
import com.seltenex.dms.widget.PopMenuDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.view.ScanActivityDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AgentWebActivity extends BaseActivity {
    private final String TAG = "AgentWebActivity";
    /**
     * Base of the start URL. init appends index.html, the query and the route, and onNewIntent may
     * replace it with a same-origin push URL. isIndexOrigin and onProgressChanged compare against
     * its current value.
     */
    private String mIndexUrl = "https://dms.example/dms-app/";
    /**
     * Page action for current-location replies only, set by getCurrentLocation and sent back with
     * jsSetCurrentLocation.
     */
    private String jsGPSPageAction = "";
    /**
     * Page action shared by scan, photo, video and map flows. It is read when their results come
     * back, so a newer request overwrites the context of one still open.
     */
    private String jsPageAction = "";
    /**
     * Slot index returned with jsSetPhoto; selectPhotoOrVideo sets it to the same value as the
     * video index.
     */
    private String jsPhotoIndex = "";
    private String jsVideoIndex = "";
    /**
     * Slot index for a map location pick, passed to MapLocationActivity and echoed back in
     * jsSetSelectLocation.
     */
    private String jsPosition = "";
    /**
     * Prefill values saved by selectLocation as strings; selectMapLocation parses the coordinates,
     * and an empty string becomes 0.0.
     */
    private String gps_lat = "";
    private String gps_lng = "";
    private String gps_address = "";
    /**
     * Maximum recording length in milliseconds, handed to CameraActivity as Max_Duration. The
     * bridge video methods overwrite it with the requested seconds plus one second.
     */
    private int video_max_duration = 10 * 1000;
    /**
     * Marks a one-shot fix requested by getOneGpsInfo; the next UpdateGPSInfo event clears it and
     * stops the location client.
     */
    private boolean isOneGpsInfo = false;
    /**
     * WebView created by AgentWeb, captured at the end of initView; until then it is null, which
     * onJavaScript checks.
     */
    private WebView webView;


    protected AgentWeb mAgentWeb;
    @Override
    public void init() {
        super.init();

        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Decoder used later to read codes from album images picked inside the scanner.
        reader = BarcodeReader.getInstance();

        // Token written by the saveToken bridge method on an earlier run; when it is empty, the
        // start URL opens the login route.
        String token = SharedPreferencesUtils.getString("sp_token");
        if (TextUtils.isEmpty(token)) {
            // The random query value ranges from 0 to 99998 and varies the start URL from launch
            // to launch.
            mIndexUrl = mIndexUrl + "index.html?version=" + "1.1.15" + "&random=" + new Random().nextInt(99999) + "#/login";
        } else {
            // With a saved token, the token travels as a query parameter and the page opens at the
            // root route.
            mIndexUrl = mIndexUrl + "index.html?version=" + "1.1.15" + "&random=" + new Random().nextInt(99999) + "&token=" + token + "#/";
        }
        // Logs the start URL with the token replaced by *** so the token itself is not written to
        // the log.
        LogUtil.e(TextUtils.isEmpty(token) ? mIndexUrl : mIndexUrl.replace(token, "***"));

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        super.initView();

        // Builds the WebView inside mLinearLayout. It uses the chrome and view clients below, an
        // error layout for main-frame failures, strict security checks, a prompt before other
        // pages open elsewhere and interception of unknown URL schemes. It then loads the
        // mIndexUrl assembled in init.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(mIndexUrl);
        // Exposes the bridge to page scripts as the global js_invoke; the page calls methods such
        // as js_invoke.selectPhoto(...).
        mAgentWeb.getJsInterfaceHolder().addJavaObject("js_invoke", new Native_JS_Invoke(this));

        // Kept so navigation, back handling and injected script calls can reach the view directly.
        webView = mAgentWeb.getWebCreator().getWebView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents with the action GPS_Notification only bring the activity forward. Any other
        // intent, including one with no action, reloads the page.
        if (TextUtils.isEmpty(intent.getAction()) || !intent.getAction().equals("GPS_Notification")) {

            // A push may carry a target URL. It replaces mIndexUrl only when it shares scheme,
            // host and port with the current one; otherwise the current start URL is reloaded.
            String pushActionUrl = intent.getStringExtra("PushActionUrl");
            if (!TextUtils.isEmpty(pushActionUrl) && isIndexOrigin(pushActionUrl)) {
                mIndexUrl = pushActionUrl;
            }
            if (webView != null) {
                webView.loadUrl(mIndexUrl);
            }
        }

        // Runs for every new intent, so the checkAppVersion(true) call in initData repeats each
        // time an intent brings the activity back.
        initData();
        initListener();

    }

    /**
     * Same-origin test for push targets and link clicks. Scheme and host are compared ignoring
     * case, and the ports must be equal. Uri.getPort returns -1 when no port is written, so a URL
     * with an explicit :443 and the same URL without it count as different origins. A URL without
     * a scheme fails the test.
     */
    private boolean isIndexOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri index = Uri.parse(mIndexUrl);
        return index.getScheme() != null && index.getScheme().equalsIgnoreCase(target.getScheme())
                && index.getHost() != null && index.getHost().equalsIgnoreCase(target.getHost())
                && index.getPort() == target.getPort();
    }

    @Override
    public void initData() {
        super.initData();
        // Passes true here, while checkVersion and the checkUpgrade bridge method pass false.
        checkAppVersion(true);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only when the WebView has history; otherwise the default Activity
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {     //表示按返回键 时的操作

            // Ordinary pages step back in history. The listed routes act as top-level screens
            // where Back starts the exit sequence instead of navigating.
            if (webView.canGoBack() && !webView.getUrl().endsWith("#")
                    && !webView.getUrl().endsWith("#/login")
                    && !webView.getUrl().endsWith("#/index")
                    && !webView.getUrl().endsWith("#/user-center")
                    && !webView.getUrl().endsWith("#/message-reminder-type")) {
                webView.goBack();   //后退
                return true;    //已处理
            } else {
                // A second Back within 2000 ms of the previous one exits. Example: presses at 0 ms
                // and 1500 ms exit, but presses at 0 ms and 2500 ms only show the toast again,
                // because firstTime is reset on every press.
                if (firstTime + 2000 > System.currentTimeMillis()) {

                    webView.loadUrl("about:blank");
                    finish();
                } else {
                    ToolUtil.showToast(this, "再按一次退出" + ToolUtil.getString(this, R.string.app_name));
                }
                firstTime = System.currentTimeMillis();

                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public entry for a version check with false as the flag, the same call the checkUpgrade
     * bridge method makes.
     */
    public void checkVersion() {
        checkAppVersion(false);
    }


    /**
     * Time in milliseconds of the last Back press at a top-level route. It is static, so all
     * instances of this activity share it.
     */
    private static long firstTime;
    /**
     * Passes the push client id to the page through jsSetClientId. If the id is empty, it tries
     * once more after 1500 ms and sends whatever the id is then, even if it is still empty; there
     * is no further retry.
     */
    private void setJsGeTuiClient() {
        String clientId = getGeTuiClientId();
        LogUtil.e("个推Token:" + clientId);
        if (TextUtils.isEmpty(clientId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAgentWeb.getJsAccessEntrace()
                            .quickCallJs("jsSetClientId", getGeTuiClientId());
                }
            }, 1500);
        } else {
            mAgentWeb.getJsAccessEntrace()
                    .quickCallJs("jsSetClientId", clientId);

        }
    }


    /**
     * On Android 6 and later the scanner opens only if the camera and audio check passes.
     * Otherwise four permissions are requested with code 20005, and onRequestPermissionsResult
     * opens the scanner when all are granted. Earlier versions grant at install time, so the
     * scanner opens directly.
     */
    private void startQRCodeActivit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkCameraAndAudioPermission(this)) {
                openScanQrCode();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, 20005);
            }
        } else {
            openScanQrCode();
        }
    }

    private void openScanQrCode() {
        getCZXingScanView();
    }

    /**
     * Configures and launches the scanner screen. Codes from a live scan and from an album image
     * decoded with reader both reach the page through jsSetQRResult with the saved jsPageAction.
     * Both paths post that call to the UI thread.
     */
    private void getCZXingScanView() {
        Resources resources = getResources();
        List<Integer> colors = Arrays.asList(
                resources.getColor(R.color.scan_side),
                resources.getColor(R.color.scan_partial),
                resources.getColor(R.color.scan_middle)
        );
        Scanner.with(this).setBorderColor(resources.getColor(R.color.box_line)) // 边框颜色
                .setCornerColor(resources.getColor(R.color.corner)) // 边角颜色
                .setScanLineColors(colors) // 扫描样式，设置多个颜色为渐变，设置一个颜色为实心颜色
                .setScanMode(0) // 扫码类型
                .setTitle("扫一扫") // 标题
                .showAlbum(true) // 是否显示相册
                .setOnClickAlbumDelegate(new ScanActivityDelegate.OnClickAlbumDelegate() {
                    @Override
                    public void onClickAlbum(Activity activity) {
                        // 自定义跳转相册方式，拿到图片需要调用scanBitmap识别
                        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The pick is started from the scanner's activity, so the result is
                        // delivered there rather than to this activity's onActivityResult. It is
                        // matched on CODE_SELECT_IMAGE in onSelectData below.
                        activity.startActivityForResult(innerIntent, CODE_SELECT_IMAGE);
                    }

                    @Override
                    public void onSelectData(int requestCode, Intent data) {

                        switch (requestCode) {
                            case CODE_SELECT_IMAGE: {
                                // 获取图片路径
                                Uri uri = data.getData();
                                // A pick with no URI ends without feedback.
                                if (uri == null) {
                                    return;
                                }
                                // Resolves the picked image's file path through the MediaStore
                                // DATA column, and closes the cursor before decoding.
                                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(uri, filePathColumns, null, null, null);
                                if (cursor == null) {
                                    return;
                                }
                                int column = cursor.getColumnIndex(filePathColumns[0]);
                                // imagePath stays null when the cursor has no row or the column is
                                // missing.
                                String imagePath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                                cursor.close();

                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                // An image that cannot be decoded ends the pick without a message.
                                if (bitmap == null) {
                                    return;
                                }

                                // A null result means no code was found; the user sees a toast and
                                // the page gets no reply.
                                final CodeResult result = reader.read(bitmap);

                                if (result == null) {
                                    Log.e("Scan >>> ", "no code");
                                    ToolUtil.showToast(AgentWebActivity.this, "无法识别二维码");
                                } else {
                                    Log.e("Scan >>> ", result.getText());

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAgentWeb.getJsAccessEntrace()
                                                    .quickCallJs("jsSetQRResult", result.getText(), jsPageAction);
                                        }
                                    });

                                }
                            }
                            break;
                        }

                    }
                })
                .setOnScanResultDelegate(new ScanActivityDelegate.OnScanDelegate() {
                    @Override
                    public void onScanResult(final String result, BarcodeFormat format) {
                        String message = "format: " + format.name() + "  code: " + result;
                        System.out.println(message);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAgentWeb.getJsAccessEntrace()
                                        .quickCallJs("jsSetQRResult", result, jsPageAction);
                            }
                        });
                    }
                }).start();


    }

    /**
     * Uses the same permission pattern as scanning, with request code 20001. After a grant, the
     * 20001 branch opens the gallery directly rather than this menu.
     */
    private void startPhotoActivit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkCameraAndAudioPermission(this)) {
                showPictureMenu();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, 20001);
            }
        } else {
            showPictureMenu();
        }
    }

    /**
     * Uses request code 20002. After a grant, the 20002 branch opens CameraActivity directly
     * rather than the photo/video menu.
     */
    private void startCameraActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkCameraAndAudioPermission(this)) {
                showPictureVideoMenu();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, 20002);
            }
        } else {
            showPictureVideoMenu();
        }
    }

    /**
     * Starts continuous tracking. If either the client or its notification is missing, initGPS is
     * called first. The event type is set to UpdateGPSInfo so each fix goes to jsRecordLocation,
     * then location runs in the foreground with the notification and MusicService is started.
     */
    private void openLocaltion() {
        if (mLocationClient == null || notification == null) {
            initGPS();
        }
        // A running client is stopped before the restart, so repeated calls end up with a single
        // fresh session.
        if (mLocationClient.isStarted()) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.stop();
        }

        setGPSInfoEventType(GPSInfoEvent.GPSInfoEventType.UpdateGPSInfo);
        mLocationClient.enableLocInForeground(1009, notification);
        mLocationClient.start();
        startService(new Intent(this, MusicService.class));
    }


    /**
     * Opens CameraActivity with the current video_max_duration and camera type 258; the result
     * returns under 10005.
     */
    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("Max_Duration", video_max_duration);
        intent.putExtra("CameraType", 258);
        startActivityForResult(intent, 10005);
    }

    /**
     * Gallery for a single image with the picker's own compression on. It is used after the 20001
     * permissions are granted, and returns under 10002.
     */
    private void openPicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .videoSelectionMode(1)
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(false)// 是否裁剪 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .minimumCompressSize(400)// 小于400kb 不压缩
                .compress(true)// 是否压缩 true or false
                .previewEggs(true)//预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .forResult(10002);//结果回调onActivityResult
    }

    // 所有权限是否都已授予
    private boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 20001: {
                // Checks the four results by position, matching the four permissions requested
                // with 20001.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {

                    //打开相册并获取图片
                    openPicture();

                } else {
                    //用户拒绝授权
                    openSetting("相机、存储、麦克风");
                }
            }
            break;

            case 20002: {
                if (grantResults.length > 0 && isAllGranted(grantResults)) {
                    //权限都被授予

                    //打开相机并获取图片
                    openCamera();
                } else {
                    //用户拒绝授权
                    openSetting("相机、存储、麦克风");
                }
            }
            break;

            case 20005: {
                if (grantResults.length > 0 && isAllGranted(grantResults)) {
                    //打开扫码
                    openScanQrCode();
                } else {
                    //用户拒绝授权
                    openSetting("相机、存储、麦克风");
                }
            }
            break;

            // A grant for 20003 starts nothing; only a denial leads to the settings prompt.
            case 20003: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //权限都被授予

                } else {
                    //用户拒绝授权
                    openSetting("位置信息");
                }
            }
            break;

            // A grant resumes the map selection that selectLocation asked for, using the fields it
            // saved before requesting.
            case 20004: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //权限都被授予
                    selectMapLocation();
                } else {
                    //用户拒绝授权
                    openSetting("位置信息");
                }
            }
            break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK is handled; cancelled results are dropped and the page gets no reply.
        switch (resultCode) {


            case RESULT_OK: {

                String videoPath;
                String imagePath;
                // These locals shadow the field of the same name, so reading a map result never
                // changes the gps_address field.
                String gps_address = "";
                String gps_name = "";
                String startAddress = "";
                String endAddress = "";
                switch (requestCode) {

                    // Expects the scan text and page action as extras and passes both straight to
                    // jsSetQRResult.
                    case 10001:
                        if (intent != null) {
                            String result = intent.getStringExtra("QRCode_Result");
                            String pageAction = intent.getStringExtra("PageAction");
                            mAgentWeb.getJsAccessEntrace()
                                    .quickCallJs("jsSetQRResult", result, pageAction);
                        }

                        break;


                    // Gallery (10002) and PictureSelector camera (10003) results share this code.
                    // Only the first selected item is used, and only when isPictureType for it
                    // returns 1.
                    case 10002:
                    case 10003: {

                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(intent);
                        if (result.size() > 0 && PictureMimeType.isPictureType(result.get(0).getPictureType()) == 1) {
                            LocalMedia media = result.get(0);

                            // Prefers the compressed file, then the cropped file, then the
                            // original path.
                            String path = media.getPath();
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else if (media.isCut()) {
                                path = media.getCutPath();
                            } else {
                                path = media.getPath();
                            }

                            // Passed to the page as 1 for a camera photo and 0 for a gallery pick.
                            final boolean isCamera = (requestCode == 10003);
                            // Luban writes into the temp folder; files of about 400 KB or less are
                            // left uncompressed, and the filter excludes empty paths and GIFs from
                            // compression. The page receives the photo only from onSuccess; errors
                            // are ignored.
                            Luban.with(this)
                                    .load(path)
                                    .ignoreBy(400)
                                    .setTargetDir(ToolUtil.getFileTempPath())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            setJsPhotoToBase64(file.getAbsolutePath(), isCamera ? 1 : 0);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                        }

                    }
                    break;

                    // Result from CameraActivity, which may carry a video path, an image path or
                    // both. A video is sent as it is, while an image is compressed first and
                    // always reported as a camera photo (1).
                    case 10005: {
                        LogUtils.d("onActivityResult", Integer.toString(requestCode));

                        videoPath = intent.getStringExtra("videoPath");
                        imagePath = intent.getStringExtra("imagePath");

                        if (videoPath != null && !videoPath.equals("")) {
                            setJsSetVideoToBase64(videoPath);
                        }

                        if (imagePath != null && !imagePath.equals("")) {
                            LogUtils.e("REQUEST_VIDEO:" + imagePath);
                            Luban.with(this)
                                    .load(imagePath)
                                    .ignoreBy(400)
                                    .setTargetDir(ToolUtil.getFileTempPath())
                                    .filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    })
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            setJsPhotoToBase64(file.getAbsolutePath(), 1);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();

                        }

                        break;
                    }

                    // Start and end points from MpaPointActivity. A missing coordinate reads as
                    // 0.0, a missing or empty address stays empty, and all values go to
                    // jsSetPoints as strings.
                    case 10007: {
                        double startLat = intent.getDoubleExtra("startLat", 0.0f);
                        double startLng = intent.getDoubleExtra("startLng", 0.0f);
                        if (!TextUtils.isEmpty(intent.getStringExtra("startAddress"))) {
                            startAddress = intent.getStringExtra("startAddress");
                        }

                        double endLat = intent.getDoubleExtra("endLat", 0.0f);
                        double endLng = intent.getDoubleExtra("endLng", 0.0f);
                        if (!TextUtils.isEmpty(intent.getStringExtra("endAddress"))) {
                            endAddress = intent.getStringExtra("endAddress");
                        }

                        LogUtils.e(" 开始与结束的地点", "startLat:" + startLat);
                        LogUtils.e(" 开始与结束的地点", "startLng:" + startLng);
                        LogUtils.e(" 开始与结束的地点", "startAddress:" + startAddress);
                        LogUtils.e(" 开始与结束的地点", "endLat:" + endLat);
                        LogUtils.e(" 开始与结束的地点", "endLng:" + endLng);
                        LogUtils.e(" 开始与结束的地点", "endAddress:" + endAddress);

                        mAgentWeb.getJsAccessEntrace().quickCallJs(
                                "jsSetPoints",
                                jsPageAction,
                                String.valueOf(startLat),
                                String.valueOf(startLng),
                                startAddress,
                                String.valueOf(endLat),
                                String.valueOf(endLng),
                                endAddress);

                    }
                    break;

                    // Location chosen in MapLocationActivity. The page receives the saved
                    // jsPageAction and jsPosition plus lat, lng and the place name; the address is
                    // only logged.
                    case 10006: {
                        double lat = intent.getDoubleExtra("gps_lat", 0.0f);
                        double lng = intent.getDoubleExtra("gps_lng", 0.0f);
                        if (!TextUtils.isEmpty(intent.getStringExtra("gps_name"))) {
                            gps_name = intent.getStringExtra("gps_name");
                        }
                        if (!TextUtils.isEmpty(intent.getStringExtra("gps_address"))) {
                            gps_address = intent.getStringExtra("gps_address");
                        }
                        LogUtils.e(" 位置选择", "lat:" + lat);
                        LogUtils.e(" 位置选择", "lng:" + lng);
                        LogUtils.e(" 位置选择", "name:" + gps_name);
                        LogUtils.e(" 位置选择", "address:" + gps_address);
                        mAgentWeb.getJsAccessEntrace()
                                .quickCallJs("jsSetSelectLocation", jsPageAction, jsPosition, String.valueOf(lat), String.valueOf(lng), gps_name);

                    }

                }


            }
            break;


        }

    }

    /**
     * Runs a javascript: URL by posting it to the WebView's thread, so it can be called from any
     * thread. Without a WebView it only shows a toast.
     */
    public void onJavaScript(final String js) {

        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(js);
                }
            });
        } else {
            ToolUtil.showToast(this, "webview is null");
        }
    }

    /**
     * Decodes the image, encodes it as Base64 and calls jsSetPhoto with page action, photo index,
     * data, camera flag, file name and size in KB. The size is truncated, so 2560 bytes gives 2.
     * The page action, index and file name are placed inside single quotes as they are, so none of
     * them may contain a single quote if the call is to parse.
     */
    public void setJsPhotoToBase64(String imagePath, int isCamera) {
        File file = new File(imagePath);
        String imageName = file.getName();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String imageData = ToolUtil.bitmap2Base64String(bitmap);
        int imageLength = (int) (file.length() / 1024D);

        LogUtils.e("图片名称:" + imageName);
        LogUtils.e("图片大小:" + imageLength);
        LogUtils.e("是否相机:" + isCamera);
        LogUtils.e("图片base64:" + imageData);
        onJavaScript("javascript:jsSetPhoto('" + jsPageAction + "','" + jsPhotoIndex + "','" + imageData + "'," + isCamera + ",'" + imageName + "'," + imageLength + ");");

    }

    /**
     * Works like the photo path for video: the whole file is read into a Base64 string and passed
     * to jsSetVideo with page action, video index, data, file name and size in KB, without a
     * camera flag.
     */
    public void setJsSetVideoToBase64(String videoPath) {
        File file = new File(videoPath);
        String imageName = file.getName();
        String videoData = ToolUtil.file2Base64String(videoPath);
        int videoLength = (int) (file.length() / 1024D);

        LogUtils.e("视频名称:" + imageName);
        LogUtils.e("视频大小:" + videoLength);
        LogUtils.e("视频base64:" + videoData);
        LogUtils.e("page:" + jsPageAction);
        LogUtils.e("index:" + jsVideoIndex);
        onJavaScript("javascript:jsSetVideo('" + jsPageAction + "','" + jsVideoIndex + "','" + videoData + "','" + imageName + "'," + videoLength + ");");
    }


    @Override
    protected void onPause() {
        // The WebView is paused only when the location client is not running. While tracking is
        // on, the page keeps running and can keep taking location calls.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: resume is skipped while tracking, since the view was not paused.
        if (mLocationClient == null || !mLocationClient.isStarted()) {
            mAgentWeb.getWebLifeCycle().onResume();
        }

        // Clears the push notification each time the activity comes to the foreground.
        GTPushIntentService.cancelNotification();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops a running location client along with its foreground notification, then destroys
        // the WebView and unregisters from EventBus, which ends both event subscriptions below.
        super.onDestroy();
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.disableLocInForeground(true);
            mLocationClient.stop();
        }
        mAgentWeb.getWebLifeCycle().onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests a single fix: the flag makes the next UpdateGPSInfo event stop the client after it
     * reports. The event type is not changed, so whichever type was set last applies.
     */
    public void getOneGpsInfo() {
        if (mLocationClient == null) {
            initGPS();
        }

        isOneGpsInfo = true;
        mLocationClient.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GPSInfoEvent event) {
        // 更新GPSInfo
        BDLocation msg = (BDLocation) event.getObject();
        // The event type chosen before the client started decides the reply. UpdateGPSInfo sends
        // each fix to jsRecordLocation with the id saved by the locate bridge methods, and
        // CurrentLocation answers getCurrentLocation through jsSetCurrentLocation.
        if (event.getEventType() == GPSInfoEvent.GPSInfoEventType.UpdateGPSInfo) {

            // A null fix during tracking is skipped without telling the page.
            if (msg == null) {
                return;
            }
            String id = SharedPreferencesUtils.getString("sp_navmap_id");
            double lat = msg.getLatitude();
            double lng = msg.getLongitude();

            LogUtils.e("GPS信息EVENTBUS事", "UpdateGPSInfo latlng:" + lat + " , " + lng);
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace()
                        .quickCallJs("jsRecordLocation", id, String.valueOf(lat), String.valueOf(lng));
            }

            // Stops one-shot requests only; tracking started by openLocaltion keeps running.
            if (isOneGpsInfo && mLocationClient != null && mLocationClient.isStarted()) {
                isOneGpsInfo = false;
                mLocationClient.stop();
            }

        } else if (event.getEventType() == GPSInfoEvent.GPSInfoEventType.CurrentLocation) {

            // Without a fix the page still gets an answer: zero coordinates and an empty address.
            if (msg == null) {
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace()
                            .quickCallJs("jsSetCurrentLocation", jsGPSPageAction, "0.000000", "0.000000", "");
                }
            } else {
                double lat = msg.getLatitude();
                double lng = msg.getLongitude();
                String address = msg.getAddress().address;

                if (TextUtils.isEmpty(address)) {
                    address = "";
                }

                LogUtils.e("GPS信息EVENTBUS事", "CurrentLocation latlng:" + lat + " , " + lng);
                LogUtils.e("GPS信息EVENTBUS事", "CurrentLocation address:" + address);
                if (mAgentWeb != null) {
                    mAgentWeb.getJsAccessEntrace()
                            .quickCallJs("jsSetCurrentLocation", jsGPSPageAction, String.valueOf(lat), String.valueOf(lng), address);
                }
            }

            // A current-location request is one-shot, so the client stops after any reply, with or
            // without a fix.
            if (mLocationClient != null && mLocationClient.isStarted()) {
                isOneGpsInfo = false;
                mLocationClient.stop();
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushMessageEvent event) {

        // Forwards pass-through push messages to the page as title, message, id and type. Other
        // event types and null payloads are ignored.
        if (event.getEventType() == PushMessageEvent.EventType.MessagesToH5) {
            GeTuiMessageData msg = (GeTuiMessageData) event.getObject();
            if (msg != null) {
                LogUtils.e("透传消息给H5:" + msg.toString());
                mAgentWeb.getJsAccessEntrace()
                        .quickCallJs("jsSetPushMsg", msg.getTitle(), msg.getMessage(), msg.getId(), msg.getType());

            }
        }

    }

    /**
     * Handles every navigation itself and returns true, so the WebView never loads a URL on its
     * own. Non-web schemes go to another app through ACTION_VIEW, falling back to the WebView if
     * that throws. Web URLs on another origin open outside. Same-origin URLs clear the saved
     * request fields before loading, so a result that arrives after navigation is sent with empty
     * page action and index.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    webView.loadUrl(url);
                }
            } else if (!isIndexOrigin(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                jsGPSPageAction = "";
                jsPageAction = "";
                jsPhotoIndex = "";
                jsVideoIndex = "";
                jsPosition = "";
                gps_lat = "";
                gps_lng = "";
                gps_address = "";

                webView.loadUrl(url);


            }
            return true;
        }

        // Applies the same rules in the request-based callback used on newer Android versions;
        // both bodies must stay in step.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            String url = request.getUrl().toString();

            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    webView.loadUrl(url);
                }
            } else if (!isIndexOrigin(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                jsGPSPageAction = "";
                jsPageAction = "";
                jsPhotoIndex = "";
                jsVideoIndex = "";
                jsPosition = "";
                gps_lat = "";
                gps_lng = "";
                gps_address = "";

                webView.loadUrl(url);

            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtils.i("Info", "BaseWebActivity onPageStarted");
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            LogUtils.d("WebChromeClient", webview.getUrl() + " onProgress:" + newProgress);

            // When the start page finishes loading, with the URL exactly equal to mIndexUrl and
            // progress at 100, shows the auto-start settings prompt. IsAutoSettingSwitch is saved
            // as 1 right after the prompt is shown, so later loads skip it whichever button is
            // pressed. A URL that differs in any character, such as after a route change, does not
            // trigger it.
            if (mIndexUrl.equals(webview.getUrl()) && newProgress == 100) {
                if (SharedPreferencesUtils.getInt("IsAutoSettingSwitch") <= 0) {
                    // 自启动
                    AlertDialog.Builder builder = new AlertDialog.Builder(AgentWebActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("为确保" + ToolUtil.getString(AgentWebActivity.this, R.string.app_name) + "的功能正常使用，请您允许其自启动管理权限全部开启");
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ToolUtil.jumpStartInterface(AgentWebActivity.this);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    SharedPreferencesUtils.save("IsAutoSettingSwitch", 1);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    /**
     * Most recent menu dialog; each show call replaces it with a new instance.
     */
    public PopMenuDialogFragment mPictureMenuPop;

    /**
     * Menu for video-capable requests. Index 0 opens CameraActivity with type 259 and the current
     * video_max_duration (result 10005). Index 1 opens the gallery without a camera button and
     * without picker compression (result 10002).
     */
    public void showPictureVideoMenu() {
        mPictureMenuPop = PopMenuDialogFragment.newInstance();
        List<String> data = new ArrayList<>();

        data.add("拍摄");
        data.add("从相册选择");
        mPictureMenuPop.setData(data);
        mPictureMenuPop.setPopMenuDialogListener(new PopMenuDialogFragment.PopMenuDialogListener() {
            @Override
            public void selectMenuIndex(int mIndex) {
                switch (mIndex) {
                    case 0:
                        //拍摄
                        Intent intent = new Intent(AgentWebActivity.this, CameraActivity.class);
                        intent.putExtra("Max_Duration", video_max_duration);
                        intent.putExtra("CameraType", 259);
                        startActivityForResult(intent, 10005);

                        break;

                    case 1:
                        //从相册选择
                        PictureSelector.create(AgentWebActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)// 最大图片选择数量 int
                                .minSelectNum(1)// 最小选择数量 int
                                .imageSpanCount(4)// 每行显示个数 int
                                .videoSelectionMode(1)
                                .selectionMode(1)// 单选
                                .previewImage(true)// 是否可预览图片 true or false
                                .isCamera(false)// 是否显示拍照按钮 true or false
                                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                .enableCrop(false)// 是否裁剪 true or false
                                .isGif(false)// 是否显示gif图片 true or false
                                .minimumCompressSize(400)// 小于400kb 不压缩
                                .compress(false)// 是否压缩 true or false
                                .previewEggs(true)//预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                                .setOutputCameraPath(ToolUtil.getFileTempPath())
                                .forResult(10002);

                        break;

                }
            }
        });
        mPictureMenuPop.show(getSupportFragmentManager(), "PictureMenu");
    }

    /**
     * Photo menu with the order reversed. Index 0 is the gallery with a camera button (result
     * 10002). Index 1 takes a photo through PictureSelector (result 10003), which the page is told
     * came from the camera.
     */
    public void showPictureMenu() {
        mPictureMenuPop = PopMenuDialogFragment.newInstance();
        List<String> data = new ArrayList<>();

        data.add("从相册选择");
        data.add("拍照");
        mPictureMenuPop.setData(data);
        mPictureMenuPop.setPopMenuDialogListener(new PopMenuDialogFragment.PopMenuDialogListener() {
            @Override
            public void selectMenuIndex(int mIndex) {
                switch (mIndex) {

                    case 0: {
                        //从相册选择
                        PictureSelector.create(AgentWebActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(9)// 最大图片选择数量 int
                                .minSelectNum(1)// 最小选择数量 int
                                .imageSpanCount(4)// 每行显示个数 int
                                .videoSelectionMode(1)
                                .selectionMode(1)// 单选
                                .previewImage(true)// 是否可预览图片 true or false
                                .isCamera(true)// 是否显示拍照按钮 true or false
                                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                .enableCrop(false)// 是否裁剪 true or false
                                .isGif(false)// 是否显示gif图片 true or false
                                .minimumCompressSize(400)// 小于400kb 不压缩
                                .compress(false)// 是否压缩 true or false
                                .previewEggs(true)//预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                                .setOutputCameraPath(ToolUtil.getFileTempPath())
                                .forResult(10002);
                    }
                    break;

                    case 1: {
                        //拍照
                        PictureSelector.create(AgentWebActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageFormat(".JPEG")// 拍照保存图片格式后缀,默认jpeg
                                .setOutputCameraPath(ToolUtil.getFileTempPath())
                                .forResult(10003);
                    }
                    break;


                }

            }
        });
        mPictureMenuPop.show(getSupportFragmentManager(), "PictureMenu");
    }

    /**
     * Opens MapLocationActivity prefilled from the fields saved by selectLocation, with empty
     * coordinates becoming 0.0; the result returns under 10006.
     */
    public void selectMapLocation() {
        Intent intent = new Intent(this, MapLocationActivity.class);
        intent.putExtra("SelectIndex", jsPosition);
        intent.putExtra("gps_address", gps_address);
        intent.putExtra("gps_lat", TextUtils.isEmpty(gps_lat) ? 0.0 : Double.parseDouble(gps_lat));
        intent.putExtra("gps_lng", TextUtils.isEmpty(gps_lng) ? 0.0 : Double.parseDouble(gps_lng));
        startActivityForResult(intent, 10006);
    }


    /**
     * Methods callable from page scripts. The WebView calls them on its own bridge thread, which
     * is why calls that touch views or the page go through runOnUiThread. Most save their
     * arguments in activity fields before starting a native flow, because the later reply is built
     * from those fields.
     */
    public class Native_JS_Invoke {
        private Context mJSContext;

        public Native_JS_Invoke(Context mContext) {
            mJSContext = mContext;
        }

        // js接口，打开url（浏览器）
        @JavascriptInterface
        public void openUrlInBrowser(String url) {
            // Empty URLs are ignored; any other URL goes to whichever app handles ACTION_VIEW,
            // same-origin or not.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }

        // js接口，关闭App
        @JavascriptInterface
        public void killApp() {
            // Closes this activity and those below it in the task that share its affinity.
            finishAffinity();
        }

        //js保存token
        @JavascriptInterface
        public void saveToken(String token) {
            LogUtil.d("saveToken");
            // init reads this value on the next launch; an empty token makes that launch open the
            // login route.
            SharedPreferencesUtils.save("sp_token", token);
        }


        //启动扫码功能
        @JavascriptInterface
        public void startQRScan(String pageAction) {
            LogUtil.d(pageAction + " 启动了" + "startQRScan");
            // Saved so both scan paths can return the code to the page that asked.
            jsPageAction = pageAction;
            startQRCodeActivit();
        }

        // -----------------------------------------------------------------GPS定位-----------------------------------------------------------------------
        // 启动GPS定位
        @JavascriptInterface
        public void startLocate(String id) {
            LogUtil.d("startLocate id:" + id);

            // The id is stored for jsRecordLocation in the tracking events.
            SharedPreferencesUtils.save("sp_navmap_id", id);

            // With GPS switched off, the settings prompt is shown and tracking does not start.
            if (!GpsUtil.isOPen(AgentWebActivity.this)) {
                openGpsSetting();
                return;
            }
            // On Android 6 and later, tracking starts only if location permission is already
            // granted; no request is made here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkLocationPermission(AgentWebActivity.this)) {
                    openLocaltion();
                }
            } else {
                openLocaltion();
            }


        }

        // 停止GPS定位
        @JavascriptInterface
        public void endLocate(String id) {
            // Stops tracking and its foreground notification; the id is still saved.
            LogUtil.d("endLocate id:" + id);

            SharedPreferencesUtils.save("sp_navmap_id", id);

            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.disableLocInForeground(true);
                mLocationClient.stop();
            }
        }

        // 挂起GPS定位
        @JavascriptInterface
        public void stopLocate(String id) {
            // Has the same effect as endLocate: the id is saved and a running client stops.
            LogUtil.d("stopLocate id:" + id);
            SharedPreferencesUtils.save("sp_navmap_id", id);

            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.disableLocInForeground(true);
                mLocationClient.stop();
            }
        }

        // 重新开始GPS定位
        @JavascriptInterface
        public void reStartLocate(String id) {
            // Uses the same checks and start path as startLocate.
            LogUtil.d("reStartLocate id:" + id);

            SharedPreferencesUtils.save("sp_navmap_id", id);
            if (!GpsUtil.isOPen(AgentWebActivity.this)) {
                openGpsSetting();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkLocationPermission(AgentWebActivity.this)) {
                    openLocaltion();
                }
            } else {
                openLocaltion();
            }

        }

        // 获取当前GPS信息
        @JavascriptInterface
        public void getCurrentLocation(String pageAction) {

            LogUtil.d("getCureentLocation page:" + pageAction);
            jsGPSPageAction = pageAction;

            // The type is switched before starting, so the next fix goes to jsSetCurrentLocation
            // with jsGPSPageAction. Starting here also ends any running tracking session, and the
            // client stops after that reply.
            setGPSInfoEventType(GPSInfoEvent.GPSInfoEventType.CurrentLocation);
            if (mLocationClient == null) {
                initGPS();
            }

            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.disableLocInForeground(true);
                mLocationClient.stop();
            }
            mLocationClient.start();
        }

        // 设置GPS获取间隔（秒）
        @JavascriptInterface
        public void setGPSGetInterval(int time) {
            LogUtil.d("setGPSGetInterval interval:" + time);

            // The interval arrives in seconds and is stored in milliseconds: 15 gives 15000, and 0
            // or a negative value falls back to 30000. initGPS is then called so the new interval
            // is used.
            if (time > 0) {
                setGpsScanInterval(time * 1000);
            } else {
                setGpsScanInterval(30 * 1000);
            }

            initGPS();
        }

        @JavascriptInterface
        public void navigateTo(String startName, String oneLat, String oneLong,
                               String destiName, String twoLat, String twoLong) {

            LogUtil.d("navigateTo", startName + ":" + oneLat + "," + oneLong);
            LogUtil.d("navigateTo", destiName + ":" + twoLat + "," + twoLong);

            // Coordinates arrive as strings and are parsed with Double.valueOf before the
            // navigation dialog opens.
            NavDialogFragment.newInstance(Double.valueOf(oneLat), Double.valueOf(oneLong), startName,
                    Double.valueOf(twoLat), Double.valueOf(twoLong), destiName).show(getSupportFragmentManager(), "NAVMap");
        }


        @JavascriptInterface
        public void setStatusbarColor(String color) {
            LogUtil.d("设置状态栏颜色rgpa", color);
            if (!TextUtils.isEmpty(color)) {
                // Expects #RRGGBBAA and moves the alpha pair to the front for Color.parseColor,
                // which reads #AARRGGBB. Example: #11223344 becomes 44 followed by 112233, giving
                // #44112233.
                String ocolor = color.substring(7, color.length()) + color.substring(1, color.length() - 2);//alpha前置
                final String finalColor = ("#" + ocolor).toUpperCase();
                LogUtil.d("转换状态栏颜色argb", finalColor);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From Android 5 the colour is set on the window. Two systems reported by
                        // SystemHelper use their own dark-icon switches, and the rest use the
                        // light-status-bar flag, which exists only from Android 6. Only opaque
                        // white gets dark icons.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Window window = getWindow();
                            window.setStatusBarColor(Color.parseColor(finalColor));
                            if (SystemHelper.getSystem().equals("sys_miui")) {
                                if (finalColor.equals("#FFFFFFFF")) {
                                    StatusBarModelFit.setMiuiStatusBarDarkMode(window, true);
                                } else {
                                    StatusBarModelFit.setMiuiStatusBarDarkMode(window, false);
                                }
                            } else if (SystemHelper.getSystem().equals("sys_flyme")) {
                                if (finalColor.equals("#FFFFFFFF")) {
                                    StatusBarModelFit.setMeizuStatusBarDarkIcon(window, true);
                                } else {
                                    StatusBarModelFit.setMeizuStatusBarDarkIcon(window, false);
                                }
                            } else {
                                View decor = window.getDecorView();
                                int ui = decor.getSystemUiVisibility();
                                ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (finalColor.equals("#FFFFFFFF")) {
                                        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//深色图标
                                    } else {
                                        ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//浅色图标
                                    }
                                }
                                decor.setSystemUiVisibility(ui);
                            }
                        } else {

                            // Before Android 5 the colour and icon mode are applied through
                            // StatusBarUtil instead.
                            StatusBarUtil.setColor(AgentWebActivity.this, Color.parseColor(finalColor));
                            if (finalColor.equals("#FFFFFFFF")) {
                                StatusBarUtil.setLightMode(AgentWebActivity.this);
                            } else {
                                StatusBarUtil.setDarkMode(AgentWebActivity.this);
                            }
                        }
                    }
                });
            }
        }

        // -----------------------------------------------------------------图片------------------------------------------------------------------------
        // 拍照
        @JavascriptInterface
        public void selectPhoto(String pageAction, String index) {
            LogUtil.d(pageAction + " 启动了" + "selectPhoto :" + index);

            // Saves the page action and photo slot that jsSetPhoto sends back later.
            jsPageAction = pageAction;
            jsPhotoIndex = index;
            startPhotoActivit();
        }

        // -----------------------------------------------------------------视频------------------------------------------------------------------------
        // 录制视频
        @JavascriptInterface
        public void startRecordVideo(String pageAction, String index, int duration) {
            jsPageAction = pageAction;
            jsVideoIndex = index;
            // Duration arrives in seconds and one extra second is added: 5 gives 6000 ms, and 0 or
            // a negative value gives 11000 ms.
            if (duration > 0) {
                video_max_duration = duration * 1000 + 1 * 1000;
            } else {
                video_max_duration = 10 * 1000 + 1 * 1000;
            }

            startCameraActivity();
        }

        @JavascriptInterface
        public void selectPhotoOrVideo(String pageAction, String index) {
            LogUtils.e(TAG, pageAction);
            LogUtils.e(TAG, index);
            jsPageAction = pageAction;

            // Uses the same index for photo and video, since the camera screen can return either,
            // and sets a fixed 11000 ms video limit.
            jsVideoIndex = index;
            jsPhotoIndex = index;
            video_max_duration = 10 * 1000 + 1 * 1000;


            startCameraActivity();

        }

        // -----------------------------------------------------------------地图------------------------------------------------------------------------
        // 位置选择
        @JavascriptInterface
        public void selectLocation(String pageAction, String selectIndex, String lat, String lng, String address) {
            // Saves the page action, slot and prefill values before the permission check, so the
            // 20004 grant path can reopen the picker from the same fields.
            jsPageAction = pageAction;
            jsPosition = selectIndex;
            gps_lat = lat;
            gps_lng = lng;
            gps_address = address;
            LogUtil.e("selectLocation", "js启动selectLocation");
            LogUtils.e(" selectLocation", "position:" + selectIndex);
            LogUtils.e(" selectLocation", "gps_lat:" + gps_lat);
            LogUtils.e(" selectLocation", "gps_lng:" + gps_lng);
            LogUtils.e(" selectLocation", "gps_address:" + gps_address);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.checkLocationPermission(AgentWebActivity.this)) {
                    selectMapLocation();
                } else {
                    // The 20004 handler checks only the first two results, the two location
                    // permissions.
                    requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE},
                            20004);
                }
            } else {
                selectMapLocation();
            }
        }

        // 拾取开始与结束地址
        @JavascriptInterface
        public void selectPoints(String pageAction, String oneLat, String oneLong, String oneAddress,
                                 String twoLat, String twoLong, String twoAddress) {

            jsPageAction = pageAction;
            LogUtil.e("selectPoints", "js启动selectPoints");
            LogUtils.e(" selectPoints", "page:" + jsPageAction);
            LogUtils.e(" selectPoints", "startLat:" + oneLat);
            LogUtils.e(" selectPoints", "startLng:" + oneLong);
            LogUtils.e(" selectPoints", "startAddress:" + oneAddress);
            LogUtils.e(" selectPoints", "endLat:" + twoLat);
            LogUtils.e(" selectPoints", "endLng:" + twoLong);
            LogUtils.e(" selectPoints", "endAddress:" + twoAddress);

            // Opens the two-point picker with parsed coordinates, where an empty value gives 0.0;
            // unlike selectLocation, no permission check comes first. The result returns under
            // 10007.
            Intent intent = new Intent(AgentWebActivity.this, MpaPointActivity.class);
            intent.putExtra("startLat", TextUtils.isEmpty(oneLat) ? 0.0 : Double.parseDouble(oneLat));
            intent.putExtra("startLng", TextUtils.isEmpty(oneLong) ? 0.0 : Double.parseDouble(oneLong));
            intent.putExtra("startAddress", oneAddress);
            intent.putExtra("endLat", TextUtils.isEmpty(twoLat) ? 0.0 : Double.parseDouble(twoLat));
            intent.putExtra("endLng", TextUtils.isEmpty(twoLong) ? 0.0 : Double.parseDouble(twoLong));
            intent.putExtra("endAddress", twoAddress);
            startActivityForResult(intent, 10007);
        }

        //设置个推客户端Id
        @JavascriptInterface
        public void getClientId() {
            // Waits 1000 ms before handing over the push client id. With the retry in
            // setJsGeTuiClient, the id can reach the page up to about 2500 ms after this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setJsGeTuiClient();
                }
            }, 1000);

        }

        @JavascriptInterface
        public void checkUpgrade() {
            LogUtils.e("检查更新 checkUpgrade");
            // Same call as checkVersion, with false as the flag.
            checkAppVersion(false);

        }

        @JavascriptInterface
        public void getAndrodVersion() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Answers with the same fixed version string that init puts in the start URL.
                    mAgentWeb.getJsAccessEntrace().quickCallJs("jsSetAndrodVersion", "1.1.15");
                }
            });
        }

        @JavascriptInterface
        public void setBadge(String badge) {
            LogUtils.e(TAG, "setBadge :" + badge);
            // The count arrives as text and is parsed with Integer.valueOf before the badge is set
            // on the UI thread.
            final int count = Integer.valueOf(badge);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GTPushIntentService.setBadgerNum(AgentWebActivity.this, count);
                }
            });
        }
    }

    /**
     * Assigned in init and read when an album image is picked in the scanner.
     */
    private BarcodeReader reader;
    /**
     * Request code for the scanner's album pick; onSelectData matches on it.
     */
    private static final int CODE_SELECT_IMAGE = 1231;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_agent_web;
    }

    /**
     * Parent view that initView passes to AgentWeb for the WebView.
     */
    LinearLayout mLinearLayout;
}
