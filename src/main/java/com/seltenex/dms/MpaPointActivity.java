/*
 * Lets the user pick a start location and an end location, shows them as markers on a map, and
 * returns both to the caller. Points passed in through the intent extras fill the screen at start.
 * When neither point is given, a one-shot location fix centres the map on the device instead.
 * Tapping either field records in mSelectIndex which point is being edited, checks location
 * permission and opens MapLocationActivity. Its result updates that point, and refreshMapView
 * redraws the markers and fits the view around them. The submit button returns coordinates and
 * names under the same extra keys that are read at start.
 */
package com.seltenex.dms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.utils.LogUtils;
import com.seltenex.dms.utils.PermissionUtils;
import com.seltenex.dms.utils.ToolUtil;
import com.seltenex.dms.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MpaPointActivity extends BaseActivity {
    /**
     * Assigned by MpaPointActivity_ViewBinding when ButterKnife.bind runs in onCreate. They are
     * package-private so that the binding class can set them.
     */
    RelativeLayout ivToolbarBack;
    TextView tvToolbarTitle;
    TextView tvToolbarMore;
    Toolbar toolbar;
    TextView tvStartPoint;
    TextView tvEndPoint;
    MapView mMapView;
    Button btnSubmit;

    private final String tag = "MpaPointActivity";

    /**
     * Taken from mMapView in initView and null before that. zoomToSpan and removeFromMap both
     * guard against that null.
     */
    private BaiduMap mBaiduMap;
    /**
     * Created only when no point was passed in, so otherwise it stays null; each later use checks
     * for null or is guarded by isLocating.
     */
    private LocationClient mLocClient;
    // Whether the client was still waiting for its first fix when the screen paused.
    private boolean isLocating = false;

    /**
     * A point counts as set only when its name is non-empty, and every place that sets a name also
     * sets the matching LatLng.
     */
    private String start_point_name;
    private LatLng startLL;

    private String end_point_name;
    private LatLng endLL;

    /**
     * Which point the picker is editing: "start", or any other value, which selectMapLocation
     * treats as the end point.
     */
    private String mSelectIndex = "start";

    private boolean isResume = false;

    /**
     * Options built by the latest refreshMapView and the overlays they produced on the map.
     * removeFromMap empties both lists before each rebuild.
     */
    List<OverlayOptions> mOverlayOptionList = new ArrayList<>();

    List<Overlay> mOverlayList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mpa_point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields through MpaPointActivity_ViewBinding; they stay null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        super.init();
        // Must exist before showMapWithLocationClient registers it.
        bdListener = new BaiduLocationListenner();

        // Coordinate extras that are missing default to 0.0.
        double startLat = getIntent().getDoubleExtra("startLat", 0.0);
        double startLng = getIntent().getDoubleExtra("startLng", 0.0);
        String startAddress = getIntent().getStringExtra("startAddress");

        double endLat = getIntent().getDoubleExtra("endLat", 0.0);
        double endLng = getIntent().getDoubleExtra("endLng", 0.0);
        String endAddress = getIntent().getStringExtra("endAddress");

        // A point is accepted only with a non-empty address. Coordinates sent without one are
        // ignored, and that point stays null.
        if (!TextUtils.isEmpty(startAddress)) {
            start_point_name = startAddress;
            startLL = new LatLng(startLat, startLng);
        }

        if (!TextUtils.isEmpty(endAddress)) {
            end_point_name = endAddress;
            endLL = new LatLng(endLat, endLng);

        }

    }

    @Override
    public void initView() {
        super.initView();

        tvToolbarTitle.setText("地点选择");
        tvToolbarMore.setVisibility(View.GONE);

        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // 地图初始化
        int childCount = mMapView.getChildCount();
        // Hides each direct child of the map view that is an ImageView or a ZoomControls.
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mBaiduMap = mMapView.getMap();
        //放大到某一级
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(zoom);
        mMapView.showScaleControl(false);// 去除比例尺控件
        mMapView.setLongClickable(true);
        //修改定位数据后刷新图层生效
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                mCurrentMode, true, null));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        // With no point passed in there is nothing to mark, so the map centres on a location fix
        // instead. Otherwise the given names are shown and the markers are drawn; if only one
        // point was given, the other field receives a null name.
        if(startLL == null && endLL == null){
            // 定位初始化
            showMapWithLocationClient();
        }else {
            tvStartPoint.setText(start_point_name);
            tvEndPoint.setText(end_point_name);
            refreshMapView();
        }
    }

    // 初始化定位
    private void showMapWithLocationClient() {
        // The dialog stays up until the listener handles its first non-null fix.
        showLoadingDialog("正在获取位置");
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(bdListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true); // 打开gps
        // Asks for BD09ll latitude and longitude, plus an address so the listener can log it.
        option.setCoorType("BD09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        // The 1000 ms interval would repeat fixes, but the listener stops the client after the
        // first one.
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * 定位监听，收到新位置时输出日志并在地图上标记当前位置
     */
    public class BaiduLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is skipped, and the loading dialog stays visible until a later callback.
            if (location == null) {
                return;
            }
            LogUtils.e(tag, "-----------location----------");
            LogUtils.e(tag, location.getLatitude() + " "
                    + location.getLongitude());
            LogUtils.e(tag, TextUtils.isEmpty(location.getAddress().address) ? ""
                    : location.getAddress().address);
            if (null != location.getPoiList() && location.getPoiList().size() > 0) {
                Poi poi = location.getPoiList().get(0);
                LogUtils.e(tag, "POI:" + poi.getId() + " " + poi.getName() + " " + poi.getRank());

            }
            LogUtils.e(tag, "-----------location end ----------");
            // Clears every overlay on the map before drawing the fix, not only earlier location
            // markers.
            mBaiduMap.clear();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // zIndex 4 keeps this marker below the start and end markers, which use 10.
            MarkerOptions markerOptions = new MarkerOptions().position(ll)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_yourself_lication)).zIndex(4)
                    .draggable(true);
            mBaiduMap.addOverlay(markerOptions);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 17.0f));

            // Stopping here makes the location one-shot. After this, onPause sees isStarted() as
            // false, so onResume does not restart the client.
            if (mLocClient != null) {
                mLocClient.stop();
            }
            hideLoadingDialog();

        }

    }

    public BaiduLocationListenner bdListener;

    @Override
    public void initListener() {
        super.initListener();
        ivToolbarBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                finish();
            }
        });
        tvStartPoint.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                mSelectIndex = "start";
                // Below Android M, permissions are granted at install time, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkLocationPermission(MpaPointActivity.this)) {
                        selectMapLocation();
                    } else {
                        // Request code 20004 routes the answer to onRequestPermissionsResult,
                        // which opens the picker if permission is granted.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 20004);

                    }
                } else {
                    selectMapLocation();
                }

            }
        });
        tvEndPoint.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Same flow as the start field, but here the picker edits the end point.
                mSelectIndex = "end";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkLocationPermission(MpaPointActivity.this)) {
                        selectMapLocation();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 20004);

                    }
                } else {
                    selectMapLocation();
                }

            }
        });
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // For each missing point, the field's hint text is shown as a toast and the screen
                // stays open.
                if (TextUtils.isEmpty(start_point_name)) {
                    ToolUtil.showToast(MpaPointActivity.this, tvStartPoint.getHint().toString().trim());
                    return;
                }
                if (TextUtils.isEmpty(end_point_name)) {
                    ToolUtil.showToast(MpaPointActivity.this, tvEndPoint.getHint().toString().trim());
                    return;
                }
                // Uses the same extra keys that init reads, so the caller can pass this result
                // back in to reopen the screen with both points.
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(start_point_name)){
                    intent.putExtra("startLat", startLL.latitude);
                    intent.putExtra("startLng", startLL.longitude);
                    intent.putExtra("startAddress", start_point_name);
                }

                if (!TextUtils.isEmpty(end_point_name)){
                    intent.putExtra("endLat", endLL.latitude);
                    intent.putExtra("endLng", endLL.longitude);
                    intent.putExtra("endAddress", end_point_name);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only fine and coarse location, the first two results, must be granted; the phone-state
        // answer is not checked. A denial goes to openSetting with a label for location.
        if (requestCode == 20004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                selectMapLocation();
            } else {
                openSetting("位置信息");
            }
        }
    }

    public void selectMapLocation() {
        Intent intent = new Intent(MpaPointActivity.this, MapLocationActivity.class);
        // The picker receives which point it edits and must return it under SelectIndex, because
        // onActivityResult uses that value to route the result.
        intent.putExtra("SelectIndex", mSelectIndex);
        if (mSelectIndex.equals("start")) {
            // When the point is already set, its name and coordinates are passed so the picker can
            // start from them.
            if (!TextUtils.isEmpty(start_point_name)){
                intent.putExtra("gps_address", start_point_name);
                intent.putExtra("gps_lat", startLL.latitude);
                intent.putExtra("gps_lng", startLL.longitude);
            }
        }else {
            if (!TextUtils.isEmpty(end_point_name)){
                intent.putExtra("gps_address", end_point_name);
                intent.putExtra("gps_lat", endLL.latitude);
                intent.putExtra("gps_lng", endLL.longitude);
            }
        }
        // Request code 10006 is matched in onActivityResult.
        startActivityForResult(intent, 10006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave both points unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10006 && data != null) {
                double lat = data.getDoubleExtra("gps_lat", 0.0);
                double lng = data.getDoubleExtra("gps_lng", 0.0);
                // gps_name becomes the shown point name; gps_address is only logged.
                String name = data.getStringExtra("gps_name");
                String address = data.getStringExtra("gps_address");
                LogUtils.e(" 位置选择", "lat:" + lat);
                LogUtils.e(" 位置选择", "lng:" + lng);
                LogUtils.e(" 位置选择", "name:" + name);
                LogUtils.e(" 位置选择", "address:" + address);
                String selectIndex = data.getStringExtra("SelectIndex");
                // Any SelectIndex other than "start" updates the end point.
                if (selectIndex.equals("start")) {
                    start_point_name = name;
                    tvStartPoint.setText(start_point_name);
                    startLL = new LatLng(lat, lng);
                } else {
                    end_point_name = name;
                    tvEndPoint.setText(end_point_name);
                    endLL = new LatLng(lat, lng);

                }
                refreshMapView();
            }
        }
    }

    public void refreshMapView() {
        // Rebuilds from scratch each time, so at most two markers exist, added start first and
        // then end.
        removeFromMap();
        if (startLL != null) {
            OverlayOptions startOptions = new MarkerOptions()
                    .position(startLL)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png"))
                    .zIndex(10);
            mOverlayOptionList.add(startOptions);
        }
        if (endLL != null) {
            OverlayOptions endOptions = new MarkerOptions()
                    .position(endLL)
                    .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png"))
                    .zIndex(10);
            mOverlayOptionList.add(endOptions);
        }
        // Each returned overlay is kept so that removeFromMap can take it off the map and
        // zoomToSpan can read its position.
        for (OverlayOptions o : mOverlayOptionList) {
            Overlay overlay = mBaiduMap.addOverlay(o);
            mOverlayList.add(overlay);
        }
        // 50 dp of padding on every side keeps the markers off the map edges.
        zoomToSpan(ToolUtil.dip2Px(50), ToolUtil.dip2Px(50), ToolUtil.dip2Px(50), ToolUtil.dip2Px(50));
    }

    /**
     * Fits the map to all tracked markers in two steps. It first jumps to the last marker at zoom
     * 17, then 100 ms later applies bounds that cover every marker with the given padding. With
     * both points set the bounds span them both; with one point they shrink to that point. An
     * empty list leaves the map as it is.
     */
    public void zoomToSpan(final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom) {
        if (mBaiduMap == null) {
            return;
        }

        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLng logLatLng = null;
            for (Overlay overlay : mOverlayList) {
                if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;

                    builder.include(marker.getPosition()); //地图视角调整 添加点 在地图中查看到
                    logLatLng = marker.getPosition(); //log地图视角
                }
            }

            // logLatLng ends as the position of the last marker in list order, which is the end
            // point when both exist.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(logLatLng, 17f));
            // The bounds update is posted on a Handler for this thread, so it runs after the
            // immediate zoom has been applied.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
                }
            }, 100L);

        }

    }

    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Overlays are removed one at a time, so other overlays such as the location marker stay
        // on the map.
        if (mOverlayList != null && mOverlayList.size() > 0) {
            for (Overlay overlay : mOverlayList) {
                overlay.remove();
            }
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    @Override
    protected void onPause() {
        // Location updates stop while paused. onResume restarts the client if it was still locating.
        mMapView.onPause();
        if (mLocClient != null) {
            // isStarted() is read before stop(), because after stopping it would report false.
            isLocating = mLocClient.isStarted();
            mLocClient.stop();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // isLocating can only be true if mLocClient existed at pause, so start() is never called
        // on null.
        if (isLocating) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The location client stops before the map view is destroyed and before the base class
        // tears down.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }
}
