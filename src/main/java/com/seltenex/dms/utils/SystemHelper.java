/*
 * Classifies the system by checking a vendor UI version property first, then the build display and
 * manufacturer strings. It returns sys_miui, sys_flyme or sys_other.
 */
package com.seltenex.dms.utils;

import android.os.Build;
import android.text.TextUtils;

public class SystemHelper {

    public static String getSystem() {
        if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
            return "sys_miui";
        }
        String build = (Build.DISPLAY + " " + Build.MANUFACTURER).toLowerCase();
        if (build.contains("flyme") || build.contains("meizu")) {
            return "sys_flyme";
        }
        return "sys_other";
    }

    private static String getProperty(String key) {
        try {
            // SystemProperties is not public API, hence the reflection; any failure yields "" and
            // falls through to the build-string checks.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
