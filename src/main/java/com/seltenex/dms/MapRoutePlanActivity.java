/*
 * Shows a Baidu map centred on the device's first location fix. When the toolbar's right-hand text
 * is tapped, it requests a driving route between two fixed named places and draws the first route
 * returned. initView creates mBaiduMap and mSearch, which initListener and both listeners use, so
 * it has to run before them. showMapWithLocationClient starts a client that reports every second.
 * The first non-null fix places a marker, centres the map, records the camera update for the
 * recenter button and then stops the client. Pause, resume and destroy stop the client, restart it
 * only while no fix has arrived, and release the map and the search.
 */
package com.seltenex.dms;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.overlayutil.DrivingRouteOverlay;
import com.seltenex.dms.utils.LogUtils;
import com.seltenex.dms.utils.ToolUtil;
import com.seltenex.dms.widget.OnSingleClickListener;

public class MapRoutePlanActivity extends BaseActivity {

    private final String tag = "MapRoutePlanActivity";
    //地图
    RoutePlanSearch mSearch;
    //地址栏
    EditText etStartLocation;
    EditText etEndLocation;
    //地图视图
    MapView mMapView;
    //定位到自己位置的button
    ImageView original;
    //Toolbar的左侧返回键
    RelativeLayout ivToolbarBack;
    //Toolbar的标题
    TextView tvToolbarTitle;
    //Toolbar的右侧
    TextView tvToolbarMore;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    public BaiduLocationListenner bdListener;
    /**
     * currentLL and originalLL are assigned together from the first fix; elsewhere they only serve
     * as a "fix received" check, for the recenter button and in onResume.
     */
    private LatLng currentLL;
    private LatLng originalLL;
    /**
     * Camera update built from the latest fix at zoom 15, replayed by the recenter button.
     */
    private MapStatusUpdate myselfU;
    private PoiInfo lastInfo = null;
    /**
     * False until the first onPause and never reset, so the onResume that follows creation skips
     * mMapView.onResume and the location restart.
     */
    private boolean isResume = false;

    @Override
    public void init() {
        super.init();
        // The listener must exist before initData, because showMapWithLocationClient registers it
        // with the new client.
        bdListener = new BaiduLocationListenner();
    }

    @Override
    public void initView() {
        super.initView();
        tvToolbarTitle.setText("规划线路");
        tvToolbarMore.setText("确定");
        tvToolbarMore.setVisibility(View.VISIBLE);
        MyLocationConfiguration.LocationMode currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        int childCount = mMapView.getChildCount();
        // Every direct child of the map view that is an ImageView or ZoomControls is made
        // INVISIBLE, which hides it but keeps its layout space.
        for (int i = 0;i < childCount;i++){
            View view = mMapView.getChildAt(i);
            if(view instanceof ImageView || view instanceof ZoomControls){
                view.setVisibility(View.INVISIBLE);
            }
        }
        mBaiduMap = mMapView.getMap();
        // Zoom level 15 is the same level the first fix uses in newLatLngZoom, so centring on the
        // fix does not change the scale.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15f);
        mBaiduMap.setMapStatus(u);//设置缩放比例
        mMapView.showScaleControl(false);
        mMapView.setLongClickable(true);
        //设置定位图标
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(currentMode, true, null));
        //定位启用
        mBaiduMap.setMyLocationEnabled(true);

        // One search instance serves every route request; the listener is attached before any
        // request is sent, and onDestroy destroys the instance.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
    }

    @Override
    public void initData() {
        super.initData();
        showMapWithLocationClient();
    }

    @Override
    public void initListener() {
        super.initListener();

        ivToolbarBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });


        tvToolbarMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The dialog shown here is hidden in onGetDrivingRouteResult, which hides it
                // whether or not the result holds a route.
                showLoadingDialog("规划路线中...");

                // Start and end are fixed city and place names; the request does not use the
                // current location or the two address fields.
                PlanNode start = PlanNode.withCityNameAndPlaceName("北京", "西二旗地铁站");
                PlanNode end = PlanNode.withCityNameAndPlaceName("北京","百度科技园");
                DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption();
                routePlanOption.from(start);
                routePlanOption.to(end);
                mSearch.drivingSearch(routePlanOption);
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
            }
        });
        original.setOnClickListener(new LocalOnClickListener());
    }

    /**
     * 初始化定位
     */
    private void showMapWithLocationClient() {
        // The dialog stays up until onReceiveLocation gets a non-null fix and hides it.
        showLoadingDialog("正在获取位置");
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(bdListener);
        LocationClientOption option = new LocationClientOption();
        // High accuracy mode with GPS on, BD09ll coordinates and address lookup, so getAddrStr and
        // getBuildingName can be filled.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("BD09ll");
        option.setIsNeedAddress(true);
        // 定位间隔1000毫秒
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 绘制线路图
     */
    public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

    }


    /**
     * 实现路线规划监听
     */
    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
            // Only the first route line is drawn; a null result, null list or empty list draws
            // nothing.
            if (result != null && result.getRouteLines() != null && result.getRouteLines().size()>0){
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Fits the route on screen with 50 dp of padding on each side, converted to
                // pixels.
                overlay.zoomToSpan(ToolUtil.dip2Px(50), ToolUtil.dip2Px(50),ToolUtil.dip2Px(50), ToolUtil.dip2Px(50));
            }
            hideLoadingDialog();
        }

        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };


    /**
     * 客户端返回的位置信息
     */
    public class BaiduLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }

            //poi打印
            LogUtils.e(tag, "-----------location----------");
            LogUtils.e(tag, bdLocation.getLatitude() + " " + bdLocation.getLongitude());
            LogUtils.e(tag, TextUtils.isEmpty(bdLocation.getAddress().address) ? "" : bdLocation.getAddress().address);
            if (bdLocation.getPoiList() != null && bdLocation.getPoiList().size() > 0) {
                Poi poi = bdLocation.getPoiList().get(0);
                LogUtils.e(tag, "POI:" + poi.getId() + " " + poi.getName() + " " + poi.getRank());
            }
            LogUtils.e(tag, "-----------location end ----------");

            //封装定位返回的信息实体类PoiInfo
            lastInfo = new PoiInfo();
            //清楚所有覆盖物
            mBaiduMap.clear();
            //获取当前位置地图
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            lastInfo.location = ll;
            lastInfo.address = bdLocation.getAddrStr();
            lastInfo.name = bdLocation.getBuildingName();
            // The marker uses the local position icon, is drawn at z-index 4 and can be dragged.
            MarkerOptions markerOptions = new MarkerOptions().position(ll).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_yourself_lication)).zIndex(4).draggable(true);
            mBaiduMap.addOverlay(markerOptions);
            //移动地图到当前位置
            myselfU = MapStatusUpdateFactory.newLatLngZoom(ll, 15);
            mBaiduMap.animateMapStatus(myselfU);

            //获取当前位置地图
            currentLL = new LatLng(lastInfo.location.latitude, lastInfo.location.longitude);
            originalLL = new LatLng(lastInfo.location.latitude, lastInfo.location.longitude);

            //关闭定位
            if (mLocClient != null) {
                mLocClient.stop();
            }

            hideLoadingDialog();
        }
    }

    //定位到自己位置
    private class LocalOnClickListener extends OnSingleClickListener {

        @Override
        protected void onSingleClick(View v) {
            // Until the first fix arrives, myselfU is null, so the button does nothing.
            if (currentLL != null && originalLL != null) {
                mBaiduMap.animateMapStatus(myselfU);
                //停止定位
                if (mLocClient != null) {
                    mLocClient.stop();
                }
            }
        }
    }



    @Override
    protected void onPause() {
        mMapView.onPause();
        // The client is stopped on every pause; onResume starts it again only if no fix has
        // arrived yet.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        isResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResume) {
            mMapView.onResume();
            // Locating again when the first fix had not come before the pause.
            if (mLocClient != null && originalLL == null) {
                mLocClient.start();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The client and the search are released before super.onDestroy(); both are null-checked
        // because neither exists until initData or initView has run.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_map_route_plan;
    }
}
