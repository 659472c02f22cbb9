/*
 * Dialog listing three map apps. newInstance stores the start and end coordinates and names in the
 * arguments, which survive recreation, and a tapped entry calls openMap. openMap checks that the
 * app is installed, fills that app's route URI template from the arguments and starts it with
 * ACTION_VIEW, limited to that package.
 */
package com.seltenex.dms.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.seltenex.dms.utils.ToolUtil;

/**
 * Lets the user pick a map app and opens its driving route from start to end.
 */
public class NavDialogFragment extends DialogFragment {
    // name, package, route URI: %1$s,%2$s start lat,lng; %3$s start name; %4$s,%5$s end lat,lng; %6$s end name; %7$s caller
    private static final String[][] MAPS = {
            {"百度地图", "com.baidu.BaiduMap", "baidumap://map/direction?origin=latlng:%1$s,%2$s|name:%3$s"
                    + "&destination=latlng:%4$s,%5$s|name:%6$s&coord_type=bd09ll&mode=driving&src=%7$s"},
            {"高德地图", "com.autonavi.minimap", "amapuri://route/plan/?sourceApplication=%7$s"
                    + "&slat=%1$s&slon=%2$s&sname=%3$s&dlat=%4$s&dlon=%5$s&dname=%6$s&dev=0&t=0"},
            {"腾讯地图", "com.tencent.map", "qqmap://map/routeplan?type=drive&from=%3$s&fromcoord=%1$s,%2$s"
                    + "&to=%6$s&tocoord=%4$s,%5$s&referer=%7$s"}};

    public static NavDialogFragment newInstance(double startLat, double startLng, String startName,
                                                double endLat, double endLng, String endName) {
        Bundle args = new Bundle();
        args.putDouble("startLat", startLat);
        args.putDouble("startLng", startLng);
        args.putString("startName", startName);
        args.putDouble("endLat", endLat);
        args.putDouble("endLng", endLng);
        args.putString("endName", endName);
        NavDialogFragment fragment = new NavDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // names must stay in MAPS order, because the tapped index picks the row.
        String[] names = {MAPS[0][0], MAPS[1][0], MAPS[2][0]};
        return new AlertDialog.Builder(context)
                .setTitle("选择地图")
                .setItems(names, (dialog, which) -> openMap(context, MAPS[which]))
                .create();
    }

    private void openMap(Context context, String[] map) {
        try {
            // If the package is not installed, a toast names the app and nothing starts.
            context.getPackageManager().getPackageInfo(map[1], 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToolUtil.showToast(context, "未安装" + map[0]);
            return;
        }
        Bundle a = getArguments();
        // Positional arguments follow the template comment: latitude, longitude and name for the
        // start, then the same for the end, then the caller's package. Names are URI-encoded so
        // spaces or | cannot break the query; coordinates print as Java doubles, so 39.9 stays
        // 39.9.
        String uri = String.format(map[2], a.getDouble("startLat"), a.getDouble("startLng"),
                Uri.encode(a.getString("startName")), a.getDouble("endLat"), a.getDouble("endLng"),
                Uri.encode(a.getString("endName")), context.getPackageName());
        // setPackage keeps the link from opening in another app that handles the same scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(map[1]));
    }
}
