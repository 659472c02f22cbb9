/*
 * Checks the start and end point screen, which sends each point field to the location picker and
 * returns both points on submit. start launches it with fixed coordinates and the given addresses.
 * tap and pick play out the picker's request and answer, and submit reads the toast and the result
 * intent. later advances the main looper by one second before each tap so that delayed main-thread
 * work runs first.
 */
package com.seltenex.dms;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.time.Duration;

import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.*;
import static com.seltenex.dms.MapLocationActivityTest.*;
import static com.seltenex.dms.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MpaPointActivityTest {
    static final String[] POINTS = {"startAddress", "startLat", "startLng", "endAddress", "endLat", "endLng"};
    MpaPointActivity a;

    void start(String startAddress, String endAddress) {
        a = Robolectric.buildActivity(MpaPointActivity.class, new Intent().putExtra("startLat", 22.5).putExtra("startLng", 114.0)
                .putExtra("startAddress", startAddress).putExtra("endLat", 23.0).putExtra("endLng", 114.5)
                .putExtra("endAddress", endAddress)).setup().get();
    }

    void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Intent tap(int id, String index) {
        later();
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(".MapLocationActivity|" + index, i.getComponent().getShortClassName() + "|" + i.getStringExtra("SelectIndex"));
        return i;
    }

    void pick(int id, String index, String name, double lat, double lng) {
        shadowOf(a).receiveResult(tap(id, index), RESULT_OK, new Intent().putExtra("gps_name", name)
                .putExtra("gps_lat", lat).putExtra("gps_lng", lng).putExtra("SelectIndex", index));
        assertEquals(name, ((TextView) a.findViewById(id)).getText().toString());
    }

    Intent submit(String toast) {
        later();
        ShadowToast.reset();
        a.findViewById(R.id.btn_submit).performClick();
        // A null toast text means no toast appeared since the reset, as on a complete submit.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void picksStartAndEndAndSubmitReturnsBoth() {
        grant(LOCATION);
        // Empty addresses count as unpicked, so the given coordinates alone do not satisfy submit.
        start("", "");
        submit("请选择起点");
        pick(R.id.tv_start_point, "start", "起点站", 22.5, 114.0);
        submit("请选择终点");
        pick(R.id.tv_end_point, "end", "终点站", 23.0, 114.5);
        assertEquals("起点站|22.5|114.0|终点站|23.0|114.5", extras(submit(null), POINTS));
        // Both points are fitted: (22.5 + 23.0) / 2 = 22.75 and (114.0 + 114.5) / 2 = 114.25.
        assertEquals("22.75,114.25", centre(a));
    }

    @Test
    public void pausedBeforeTheFirstFixLocatesAgainOnResume() {
        grant(LOCATION);
        a = Robolectric.buildActivity(MpaPointActivity.class).setup().pause().resume().get();
        fix(22.0, 113.0);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("22.0,113.0", centre(a));
    }

    @Test
    public void givenPointsAreFittedPreloadedAndReturned() {
        grant(LOCATION);
        start("起点", "终点");
        later();
        assertEquals("22.75,114.25", centre(a));
        // A given end point is handed to the picker as its address and coordinates.
        assertEquals("终点|23.0|114.5", extras(tap(R.id.tv_end_point, "end"), "gps_address", "gps_lat", "gps_lng"));
        assertEquals("起点|22.5|114.0|终点|23.0|114.5", extras(submit(null), POINTS));
    }

    @Test
    public void pointWithoutAddressIsIgnoredAndPickerNeedsPermission() {
        start("", "终点");
        // No result is set while the start point is missing.
        assertNull(submit("请选择起点"));
        a.findViewById(R.id.tv_start_point).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Without permission, the tap only starts the permission request and does not start the
        // picker.
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Denying the first two permissions shows an alert pointing to settings.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_DENIED, 0});
        assertEquals("请在设置中开启位置信息权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With the first two permissions granted, the picker opens for 'start' even though the
        // third result is denied.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, -1});
        assertEquals("start", shadowOf(a).getNextStartedActivity().getStringExtra("SelectIndex"));
    }
}
