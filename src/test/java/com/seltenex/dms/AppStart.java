package com.seltenex.dms;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.seltenex.dms.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part of starting the app. It resolves the manifest's launcher activity
 * through the package manager, launches it and prints what the screen shows. The update check goes to
 * the local update server of the README. Run with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SharedPreferencesUtils.save("sp_update_url", "http://127.0.0.1:8765/version.json");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        WebView webView = ((AgentWebActivity) activity).mAgentWeb.getWebCreator().getWebView();
        System.out.println("activity: " + activity.getComponentName().flattenToShortString());
        System.out.println("web view url: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("js_invoke: " + shadowOf(webView).getJavascriptInterface("js_invoke"));
    }
}
