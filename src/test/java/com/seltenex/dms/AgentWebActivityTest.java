/*
 * Robolectric tests of AgentWebActivity. They call its page bridge methods, WebView clients, back
 * key, new intents and permission callbacks, then check the outcome through the last script sent
 * to the page (lastJs), started intents, toasts, dialogs and notifications. Helpers from
 * TestSupport and a geocoder shadow feed fixed permissions, fixes and addresses. serveVersion
 * starts a local HttpServer per test for the update check, and stopServer stops it after each
 * test. Some tests start the activity twice and rely on saved values, such as the token,
 * persisting between starts.
 */
package com.seltenex.dms;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.igexin.sdk.PushManager;
import com.seltenex.dms.service.GTPushIntentService;
import com.seltenex.dms.service.MusicService;
import com.seltenex.dms.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.seltenex.dms.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.ShadowSharedGeocoder.class)
public class AgentWebActivityTest {
    /**
     * The Robolectric application; notification, location and package-manager shadows are all read
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by every start() call; tests use it to deliver new intents and to pause and
     * resume the activity last started.
     */
    private ActivityController<AgentWebActivity> controller;
    /**
     * Non-null only while a server from serveVersion runs. A test that stops the server itself
     * nulls this field so teardown does not stop it again.
     */
    private HttpServer server;

    private AgentWebActivity start() {
        // setup() drives the activity through create, start and resume, so the first page load and
        // the automatic update check have already begun when this returns.
        controller = Robolectric.buildActivity(AgentWebActivity.class).setup();
        return controller.get();
    }

    @After
    public void stopServer() {
        // Most tests never start a server, so the null check keeps teardown from failing for them.
        if (server != null) {
            server.stop(0);
        }
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void back(AgentWebActivity a) {
        // onKeyDown must report the back key as handled in every case the tests use: going back,
        // showing the toast, or finishing.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private static AlertDialog dialog() {
        // Idling first runs any posted work, so a dialog shown through the main looper exists
        // before it is fetched; the result is null when no dialog was shown.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog d) {
        // Clicks the positive button, then idles so that whatever the button posts, such as
        // starting a settings screen, has run before the next assertion.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /** Serves the update document with the version in version[0]; counts requests. */
    private AtomicInteger serveVersion(String[] version) throws Exception {
        // Incremented after each response is written, which lets a test wait until the activity's
        // automatic check has actually been answered.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 makes the system pick a free port; the real port is read back when the URL is
        // saved below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", ex -> {
            // version[0] is read on every request, so a test can change the array element between
            // checks and the next request serves the new version.
            byte[] body = ("{\"version\":\"" + version[0] + "\",\"url\":\"https://dms.example/dms.apk\",\"content\":\"修复问题\"}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            hits.incrementAndGet();
        });
        server.start();
        // Saving the URL under sp_update_url before start() points the activity's start-up update
        // check at this server.
        SharedPreferencesUtils.save("sp_update_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version.json");
        return hits;
    }

    @Test
    public void opensIndexForLoginOrWithSavedToken() {
        AgentWebActivity activity = start();
        // With no saved token, the first load carries version 1.1.15, a numeric random parameter
        // and the #/login route.
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://dms\\.example/dms-app/index\\.html\\?version=1\\.1\\.15&random=\\d+#/login"));
        assertNotNull(js(activity));

        // saveToken persists the value, so a fresh start builds a URL ending in &token=T1 and the
        // #/ route instead of the login route.
        js(activity).saveToken("T1");
        url = shadowOf(webView(start())).getLastLoadedUrl();
        assertTrue(url, url.matches(".*&random=\\d+&token=T1#/"));
    }

    @Test
    public void backGoesBackInHistoryButOnRootPagesTwicePressedCloses() {
        AgentWebActivity a = start();
        WebView w = webView(a);
        // setCanGoBack(true) makes the shadow report history, so back on a non-root route
        // (#/order/1) calls goBack exactly once.
        shadowOf(w).setCanGoBack(true);
        w.loadUrl("https://dms.example/dms-app/index.html#/order/1");
        back(a);
        assertEquals(1, shadowOf(w).getGoBackInvocations());

        w.loadUrl("https://dms.example/dms-app/index.html#/index");
        // Moving the clock 3 s ahead keeps the first press on the root route (#/index) from
        // pairing with any earlier press. That press only shows the toast, and the immediate
        // second press finishes the activity. The goBack count staying at 1 shows the root route
        // never goes back.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        back(a);
        assertEquals("再按一次退出DMS", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(w).getGoBackInvocations());
    }

    @Test
    public void linksOfOtherSchemesGoToAppsAndWebLinksLoadInPlaceClearingPageState() {
        AgentWebActivity a = start();
        WebView w = webView(a);
        WebViewClient client = shadowOf(w).getWebViewClient();
        // A tel: link is consumed (true) and handed to an ACTION_VIEW intent with the same URI,
        // not loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(w, "tel:10086"));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        // A selectPoints request for page "pg" is left pending and answered only after the
        // in-place load. The reply carries an empty page id, so the load cleared the stored page
        // state. The empty result intent turns each coordinate into 0.0 and each name into ''.
        js(a).selectPoints("pg", "", "", "", "", "", "");
        Intent points = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(client.shouldOverrideUrlLoading(w, "https://dms.example/dms-app/other.html"));
        assertEquals("https://dms.example/dms-app/other.html", shadowOf(w).getLastLoadedUrl());
        // A link to another host opens through an ACTION_VIEW intent, and the WebView keeps the
        // same-site URL it loaded before.
        assertTrue(client.shouldOverrideUrlLoading(w, "https://other.example/a"));
        assertEquals("https://other.example/a", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("https://dms.example/dms-app/other.html", shadowOf(w).getLastLoadedUrl());
        shadowOf(a).receiveResult(points, AgentWebActivity.RESULT_OK, new Intent());
        assertEquals("jsSetPoints('','0.0','0.0','','0.0','0.0','')", lastJs(a));
    }

    @Test
    public void opensUrlsInBrowserAndKillsApp() {
        AgentWebActivity a = start();
        // An empty URL starts nothing, a non-empty one starts an ACTION_VIEW intent, and killApp
        // finishes the activity.
        js(a).openUrlInBrowser("");
        assertNull(shadowOf(a).getNextStartedActivity());
        js(a).openUrlInBrowser("https://example.org/a");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/a", view.getDataString());
        js(a).killApp();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startLocateTracksInForegroundUntilStopped() {
        // Location permission is granted before start, so tracking begins without a permission
        // request.
        grant(LOCATION);
        AgentWebActivity a = start();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // startLocate posts notification 1009 and starts MusicService; each later fix reaches the
        // page as jsRecordLocation with the same id "42".
        js(a).startLocate("42");
        assertNotNull(notifications().getNotification(1009));
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        fix(22.5, 114.25);
        assertEquals("jsRecordLocation('42','22.5','114.25')", lastJs(a));

        // After stopLocate the notification is gone. getAndrodVersion leaves a marker script, so a
        // fix or a minute of looper time that sent jsRecordLocation would replace it.
        js(a).stopLocate("42");
        assertNull(notifications().getNotification(1009));
        js(a).getAndrodVersion();
        fix(22.75, 114.5);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("jsSetAndrodVersion('1.1.15')", lastJs(a));
    }

    @Test
    public void locateAsksForGpsWhenOffAndRepeatsFixesAtTheGivenInterval() {
        grant(LOCATION);
        AgentWebActivity a = start();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, reStartLocate shows the GPS prompt, and its
        // positive button opens the location source settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        js(a).reStartLocate("7");
        assertEquals("请打开GPS定位", message(dialog()));
        confirm(dialog());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // With a 5 s interval, a fix is reported at once. After 5 s of looper time the same
        // position is sent again without a new fix, which replaces the marker script.
        js(a).setGPSGetInterval(5);
        fix(22.5, 114.25);
        js(a).reStartLocate("7");
        assertEquals("jsRecordLocation('7','22.5','114.25')", lastJs(a));
        js(a).getAndrodVersion();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("jsRecordLocation('7','22.5','114.25')", lastJs(a));

        // With interval 0, the repeat comes after 30 s here: 29 s pass with the marker still last,
        // and one more second brings jsRecordLocation back.
        js(a).setGPSGetInterval(0);
        js(a).reStartLocate("7");
        ShadowLooper.idleMainLooper();
        js(a).getAndrodVersion();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals("jsSetAndrodVersion('1.1.15')", lastJs(a));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("jsRecordLocation('7','22.5','114.25')", lastJs(a));
    }

    @Test
    public void getCurrentLocationAnswersWithOneFixAndItsAddress() {
        grant(LOCATION);
        // The geocoder shadow returns this address for the fix; its second string becomes the
        // fourth argument of jsSetCurrentLocation.
        ShadowSharedGeocoder.answers.add(address("市政府", "惠州市惠城区江北", 22.5, 114.25));
        AgentWebActivity a = start();
        // One fix answers the request. A second fix and 60 s of looper time leave the marker
        // script in place, so nothing more is sent.
        js(a).getCurrentLocation("pg");
        fix(22.5, 114.25);
        assertEquals("jsSetCurrentLocation('pg','22.5','114.25','惠州市惠城区江北')", lastJs(a));
        js(a).getAndrodVersion();
        fix(22.75, 114.5);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("jsSetAndrodVersion('1.1.15')", lastJs(a));
    }

    @Test
    public void navigateToOpensTheChosenMapAppOrSaysItIsMissing() throws Exception {
        // Only the package behind menu item 1 is installed. Item 0 therefore only shows a toast.
        // Item 1 starts a route intent bound to that package, with the start point as slat/slon
        // and the destination as dlat/dlon in its URI.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        AgentWebActivity a = start();
        js(a).navigateTo("起点", "22.5", "114.25", "终点", "22.75", "114.5");
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("未安装百度地图", ShadowToast.getTextOfLatestToast());

        js(a).navigateTo("起点", "22.5", "114.25", "终点", "22.75", "114.5");
        shadowOf(dialog()).clickOnItem(1);
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        String uri = route.getDataString();
        assertTrue(uri, uri.startsWith("amapuri://route/plan/") && uri.contains("slat=22.5&slon=114.25")
                && uri.contains("dlat=22.75&dlon=114.5"));
    }

    @Test
    public void setStatusbarColorTurnsRgbaIntoArgbAndPicksIcons() {
        AgentWebActivity a = start();
        View decor = a.getWindow().getDecorView();
        // The page passes #RRGGBBAA and the window takes ARGB, so #11223344 becomes 0x44112233. A
        // dark colour clears the light-status-bar flag, and white sets it.
        js(a).setStatusbarColor("#11223344");
        assertEquals(0x44112233, a.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        js(a).setStatusbarColor("#ffffffff");
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void selectLocationReturnsThePlacePickedOnTheMap() {
        grant(LOCATION);
        ShadowSharedGeocoder.answers.add(address("市政府", "惠州市惠城区江北", 22.5, 114.25));
        AgentWebActivity a = start();
        // selectLocation starts MapLocationActivity for a result. The test runs that activity with
        // the same intent, waits for its list to show, presses the toolbar action and hands the
        // result back. The name 市政府 comes from the geocoder answer.
        js(a).selectLocation("pg", "2", "22.5", "114.25", "江北");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, pick).setup().get();
        waitFor(() -> map.findViewById(R.id.bmap_listview).getVisibility() == View.VISIBLE);
        map.findViewById(R.id.tv_toolbar_more).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("jsSetSelectLocation('pg','2','22.5','114.25','市政府')", lastJs(a));
    }

    @Test
    public void selectPointsReturnsBothPoints() {
        AgentWebActivity a = start();
        // Submitting MpaPointActivity without changes returns the points from the request, so the
        // reply repeats all six values in order.
        js(a).selectPoints("pg", "22.5", "114.25", "起点", "22.75", "114.5", "终点");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        MpaPointActivity points = Robolectric.buildActivity(MpaPointActivity.class, pick).setup().get();
        points.findViewById(R.id.btn_submit).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        assertEquals("jsSetPoints('pg','22.5','114.25','起点','22.75','114.5','终点')", lastJs(a));
    }

    @Test
    public void getClientIdGivesThePushClientId() {
        AgentWebActivity a = start();
        js(a).getClientId();
        // The client id reaches the page only after one second of looper time. It must equal the
        // push SDK's own id, which here is 32 lowercase hex characters.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String cid = PushManager.getInstance().getClientid(app);
        assertTrue(cid.matches("[0-9a-f]{32}"));
        assertEquals("jsSetClientId('" + cid + "')", lastJs(a));
    }

    @Test
    public void updateCheckOffersANewerVersionAndSaysWhenLatest() throws Exception {
        // 1.1.16 is newer than the app's 1.1.15, so the start-up check shows a dialog titled with
        // that version and showing the content text. Confirming it opens the url.
        String[] version = {"1.1.16"};
        serveVersion(version);
        AgentWebActivity a = start();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog d = dialog();
        assertEquals("发现新版本1.1.16", shadowOf(d).getTitle().toString());
        assertEquals("修复问题", message(d));
        confirm(d);
        assertEquals("https://dms.example/dms.apk", shadowOf(a).getNextStartedActivity().getDataString());

        // The array now holds the app's own version, so a manual checkUpgrade ends in the
        // up-to-date toast.
        version[0] = "1.1.15";
        js(a).checkUpgrade();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckComparesVersionsByNumberAndIsSilentWhenAuto() throws Exception {
        // Compared part by part, 1.1.9 is older than 1.1.15 because 9 < 15, though as plain text
        // it would sort higher. The automatic check must stay silent, so after the request is
        // served the test waits 200 ms and idles before asserting no dialog or toast.
        String[] version = {"1.1.9"};
        AtomicInteger hits = serveVersion(version);
        AgentWebActivity a = start();
        waitFor(() -> hits.get() == 1);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // 1.2 is newer than 1.1.15 because its second part, 2, exceeds 1, so the manual check
        // shows a dialog.
        version[0] = "1.2";
        js(a).checkUpgrade();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);

        // Once the server is stopped, a manual check fails with a toast, unlike the silent
        // automatic check. The field is nulled so teardown skips it.
        server.stop(0);
        server = null;
        js(a).checkUpgrade();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givesAndroidVersionAndSetsBadge() {
        AgentWebActivity a = start();
        js(a).getAndrodVersion();
        assertEquals("jsSetAndrodVersion('1.1.15')", lastJs(a));
        // A receiver is registered for the badge broadcast action so setBadge finds a target. The
        // last broadcast then carries the count 3, parsed from the string "3".
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        js(a).setBadge("3");
        ShadowLooper.idleMainLooper();
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(3, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void pushMessageReachesPageAndItsNotificationOpensItsUrl() {
        AgentWebActivity a = start();
        // The payload goes to the push SDK, which starts GTPushIntentService. Running that service
        // forwards title, message, id and type to the page and posts a notification whose content
        // intent carries the url.
        PushManager.getInstance().deliver(app, ("{\"title\":\"新订单\",\"message\":\"请处理\",\"id\":\"7\",\"type\":\"order\","
                + "\"url\":\"https://dms.example/dms-app/index.html#/msg/7\"}").getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(GTPushIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("jsSetPushMsg('新订单','请处理','7','order')", lastJs(a));

        Notification n = notifications().getAllNotifications().get(0);
        // Sending the notification's saved intent as a new intent loads its url; the pause and
        // resume cycle then clears every notification.
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("https://dms.example/dms-app/index.html#/msg/7", shadowOf(webView(a)).getLastLoadedUrl());
        controller.pause().resume();
        assertEquals(0, notifications().size());
    }

    @Test
    public void newIntentLoadsOnlySameOriginUrlsAndNotForTheGpsNotification() {
        AgentWebActivity a = start();
        String index = shadowOf(webView(a)).getLastLoadedUrl();
        // Each URL differs from the app's origin in scheme, host or port, so none is loaded and
        // the index page stays the last load.
        for (String other : new String[]{"http://dms.example/dms-app/x", "https://evil.example/dms-app/x", "https://dms.example:8443/x"}) {
            controller.newIntent(new Intent(app, AgentWebActivity.class).putExtra("PushActionUrl", other));
            assertEquals(other, index, shadowOf(webView(a)).getLastLoadedUrl());
        }
        webView(a).loadUrl("https://dms.example/dms-app/index.html#/order");
        // The GPS_Notification action brings the activity forward without changing the page.
        controller.newIntent(new Intent("GPS_Notification"));
        assertEquals("https://dms.example/dms-app/index.html#/order", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void firstFullIndexLoadOffersAutoStartSettingsOnce() {
        AgentWebActivity a = start();
        WebView w = webView(a);
        // A 100% load of the index page offers auto-start settings. After ShadowDialog.reset, a
        // second full load shows no dialog, so the offer is made only once.
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        AlertDialog d = dialog();
        assertTrue(message(d).contains("自启动"));
        confirm(d);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        ShadowDialog.reset();
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void refusedPermissionLeadsToAppSettings() {
        AgentWebActivity a = start();
        // Without the permission, selectLocation requests location under code 20004. Denying all
        // three permissions shows a dialog whose positive button opens this app's details
        // settings.
        js(a).selectLocation("pg", "1", "", "", "");
        assertEquals(20004, shadowOf(a).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        a.onRequestPermissionsResult(20004, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{denied, denied, denied});
        AlertDialog d = dialog();
        assertEquals("请在设置中开启位置信息权限", message(d));
        // Clearing earlier starts makes the next started activity read the settings intent itself.
        shadowOf(a).clearNextStartedActivities();
        confirm(d);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.seltenex.dms", settings.getDataString());
    }
}
