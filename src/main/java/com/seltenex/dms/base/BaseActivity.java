/*
 * Base class for the app's screens. onCreate sets the subclass's layout, binds views, then calls
 * init, initView, initData and initListener in that order, so subclasses override those empty
 * hooks. It also provides a shared loading dialog and dialogs that open system settings. Location
 * tracking posts each fix on the EventBus and builds a notification alongside it. A version check
 * fetches a JSON document on a background thread and compares version strings.
 */
package com.seltenex.dms.base;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.seltenex.dms.AgentWebActivity;
import com.seltenex.dms.R;
import com.seltenex.dms.event.GPSInfoEvent;
import com.seltenex.dms.utils.SharedPreferencesUtils;
import com.seltenex.dms.utils.ToolUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    protected LocationClient mLocationClient;
    protected Notification notification;
    /**
     * Type stamped on each posted GPSInfoEvent; it is read when a fix arrives, so a change applies
     * to later fixes without a new initGPS().
     */
    private GPSInfoEvent.GPSInfoEventType mGPSInfoEventType = GPSInfoEvent.GPSInfoEventType.UpdateGPSInfo;
    /**
     * Scan interval in milliseconds for the location client, 30 s by default.
     */
    private int mGpsScanInterval = 30 * 1000;
    private ProgressDialog mLoadingDialog;

    protected abstract int provideContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        // Binding must follow setContentView so the bound views exist, and must come before the
        // hooks that use them.
        ButterKnife.bind(this);
        init();
        initView();
        initData();
        initListener();
    }

    public void init() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Reuses one ProgressDialog per activity; a second call only replaces the message.
     */
    public void showLoadingDialog(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void openSetting(String name) {
        // Opens this app's details page in system settings, where permissions can be switched on;
        // name is inserted into the message.
        showSettingDialog("权限申请", "请在设置中开启" + name + "权限", new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    public void openGpsSetting() {
        showSettingDialog("温馨提示", "请打开GPS定位", new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * The positive button starts the given settings intent; the negative button only closes the
     * dialog.
     */
    private void showSettingDialog(String title, String message, final Intent settings) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(settings);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setGPSInfoEventType(GPSInfoEvent.GPSInfoEventType type) {
        mGPSInfoEventType = type;
    }

    /** Takes effect on the next initGPS(). */
    public void setGpsScanInterval(int ms) {
        mGpsScanInterval = ms;
    }

    public void initGPS() {
        // The client and its listener are created once per activity; later calls only replace the
        // options and rebuild the notification.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The event carries the raw BDLocation as its object.
                    EventBus.getDefault().post(new GPSInfoEvent(mGPSInfoEventType, bdLocation));
                }
            });
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // BD09ll coordinates, matching the coord_type=bd09ll used by the navigation links.
        option.setCoorType("BD09ll");
        option.setIsNeedAddress(true);
        // Fixes repeat at this interval, 30000 ms unless setGpsScanInterval changed it.
        option.setScanSpan(mGpsScanInterval);
        mLocationClient.setLocOption(option);

        // Notification channels exist from Android O on; the channel id gps must match the builder
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("gps", "定位", NotificationManager.IMPORTANCE_LOW));
        }
        // Tapping the notification returns to AgentWebActivity with action GPS_Notification;
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking a copy.
        Intent intent = new Intent(this, AgentWebActivity.class).setAction("GPS_Notification")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification is only built and stored in the protected field here, not posted.
        notification = new NotificationCompat.Builder(this, "gps")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在定位")
                .setContentIntent(PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    public String getGeTuiClientId() {
        return PushManager.getInstance().getClientid(this);
    }

    /** Reads the update document; isAuto: silent unless a newer version is found. */
    public void checkAppVersion(final boolean isAuto) {
        // An unset sp_update_url reads as "" and falls back to the bundled update_url resource.
        String url = SharedPreferencesUtils.getString("sp_update_url");
        final String address = TextUtils.isEmpty(url) ? getString(R.string.update_url) : url;
        // Network work runs on a plain thread; only UI work returns to the main thread through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(address).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    String body;
                    try (InputStream in = conn.getInputStream()) {
                        // The \A delimiter makes next() return the whole stream as one token; an
                        // empty body throws, which lands in the catch.
                        body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    }
                    final JSONObject doc = new JSONObject(body);
                    String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    // version is required, since getString throws when it is absent, while content
                    // and url below fall back to empty strings.
                    final boolean newer = compareVersion(doc.getString("version"), current) > 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newer) {
                                showUpdateDialog(doc.optString("version"), doc.optString("content"), doc.optString("url"));
                            } else if (!isAuto) {
                                ToolUtil.showToast(BaseActivity.this, "当前已是最新版本");
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network, JSON or a non-numeric version part, stays
                    // silent for automatic checks and shows a toast otherwise.
                    if (!isAuto) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToolUtil.showToast(BaseActivity.this, "检查更新失败");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void showUpdateDialog(String version, String content, final String url) {
        // The request can finish after the activity has started closing; the dialog is skipped
        // then.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("发现新版本" + version)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Compares dotted versions part by part as numbers; missing parts count as 0. */
    private static int compareVersion(String a, String b) {
        // Example: "1.10" vs "1.9" gives 10 - 9 = 1, so 1.10 is newer; "1.2" vs "1.2.0" gives 0. A
        // part such as "2-beta" makes parseInt throw.
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
