/*
 * Static helpers used across the app: toasts, dp to px conversion, a temp directory for captured
 * files, Base64 encoding of bitmaps and files, and a jump to the system screen that controls
 * starting in the background. The helpers that take no context use the one stored by
 * DmsApplication.
 */
package com.seltenex.dms.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import com.seltenex.dms.DmsApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

public class ToolUtil {
    // Build.MANUFACTURER (lower case) -> the maker's auto-start settings screen.
    private static final String[][] AUTO_START = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"}};

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2Px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px. It uses the
        // system display metrics, not an activity's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getFileTempPath() {
        Context context = DmsApplication.getContext();
        // Prefers app-specific external storage, for which getExternalFilesDir returns null when
        // it is unavailable, then falls back to internal files.
        File dir = context.getExternalFilesDir("temp");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "temp");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String bitmap2Base64String(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 100; NO_WRAP gives one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String file2Base64String(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Reads the whole file into memory at once; any failure, such as a missing file,
            // yields "".
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static void jumpStartInterface(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase();
        // Compares the lower-cased manufacturer exactly against each table row; the first match is
        // tried.
        for (String[] entry : AUTO_START) {
            if (entry[0].equals(maker)) {
                try {
                    context.startActivity(new Intent().setComponent(new ComponentName(entry[1], entry[2]))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } catch (Exception e) {
                    // If the maker's screen is absent or will not start, the loop stops and falls
                    // back to this app's details page in settings.
                    break;
                }
            }
        }
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
