/*
 * Lets the user pick a place on a Baidu map and returns it to the caller as a result holding
 * latitude, longitude, a display name and an address. The starting point comes from intent extras
 * or, if none were given, from one location fix. Each map move that changeState allows
 * reverse-geocodes the new map centre and fills a list of nearby places, with a "[当前位置]" entry
 * first when one is pending. lastInfo (the chosen place), datas (the shown list) and the
 * changeState/activityResultChangeState flags are shared by every listener and decide whether a
 * camera move clears and reloads the list or just follows a tapped item. A point returned by the
 * search screen is handled like one passed in by the intent.
 */
package com.seltenex.dms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.recyclerview.LQRRecyclerView;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.utils.LogUtils;
import com.seltenex.dms.utils.ToolUtil;
import com.seltenex.dms.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseActivity {
    private final String tag = "MapLocationActivity";

    MapView mMapView;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    public BaiduLocationListenner bdListener;
    private BaiduSDKReceiver mBaiduReceiver;

    RelativeLayout rlSearch;
    Toolbar toolbar;

    RelativeLayout ivToolbarBack;//返回
    TextView tvToolbarTitle;//标题
    TextView sendText;//确定选择地址

    LQRRecyclerView recyclerView;
    TextView refreshText;
    ImageView original;//回到原心
    private GeoCoder mGeoCoder;
    ImageView centerIcon;
    private List<PoiInfo> datas;

    /**
     * The place that the confirm button returns; null means nothing is ready yet, and both the
     * search and confirm buttons refuse to act while it is null.
     */
    private PoiInfo lastInfo = null;
    /**
     * Camera update built from the last location fix; the locate button animates back to it once
     * originalLL is set.
     */
    private MapStatusUpdate myselfU;
    /**
     * Set by a successful reverse-geocode and cleared by refreshView, so the list is only rebuilt
     * once per result.
     */
    private boolean isGeoCoderFinished;
    /**
     * When true, a camera move clears the list and a finished move reverse-geocodes the new
     * centre; refreshMapView sets it false so that moving to a tapped list item keeps the list as
     * it is.
     */
    private boolean changeState = true;
    /**
     * True after a search result so that the camera move to that point keeps its "[当前位置]" lastInfo
     * instead of discarding it; any map touch resets it.
     */
    private boolean activityResultChangeState = false;
    /**
     * Index in datas of the item the map is currently centred on; a reverse-geocode always resets
     * it to 0.
     */
    private int preCheckedPosition = 0;
    private List<PoiInfo> mData;
    private LQRAdapterForRecyclerView<PoiInfo> mAdapter;
    private int selectPosition;
    /**
     * Point that the next reverse-geocode is run for.
     */
    private LatLng currentLL;
    /**
     * Set in onPause so that onResume resumes the MapView only after a real pause; the paths that
     * call mMapView.onResume themselves set it back to false so the call is not repeated.
     */
    private boolean isResume = false;
    /**
     * Opaque value from the caller, echoed back in the result when it is not empty.
     */
    private String mSelectIndex = "start";



    @Override
    public void init() {
        super.init();

        datas = new ArrayList<>();
        bdListener = new BaiduLocationListenner();
        mGeoCoder = GeoCoder.newInstance();

        // The caller may pass a starting point; it is used only when the address extra is
        // non-empty, otherwise the coordinates default to 0 and are ignored.
        mSelectIndex = getIntent().getStringExtra("SelectIndex");
        double originLat = getIntent().getDoubleExtra("gps_lat",0);
        double originLng = getIntent().getDoubleExtra("gps_lng",0);
        String originAddr = getIntent().getStringExtra("gps_address");
        // A preset point becomes a "[当前位置]" entry, and initData then skips the location fix.
        if (!TextUtils.isEmpty(originAddr)) {
            currentLL = new LatLng(originLat,originLng);
            lastInfo = new PoiInfo();
            lastInfo.setName("[当前位置]");
            lastInfo.setAddress(originAddr);
            lastInfo.setLocation(currentLL);
        }
    }


    @Override
    public void initView() {
        super.initView();
        tvToolbarTitle.setText("选择位置");
        sendText.setText("确定");
        sendText.setVisibility(View.VISIBLE);
        MapStatusUpdate u = null;

        mBaiduMap = mMapView.getMap();

        //隐藏logo
        int childCount = mMapView.getChildCount();
        View child = null;
        for (int i = 0; i < childCount; i++) {
            child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        u = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(u);
        //隐藏比例尺
        mMapView.showScaleControl(false);
        mMapView.setLongClickable(true);

        //普通地图 ,mCurrentMode为LocationMode.NORMAL模式
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 配置定位图层显示方式：显示方向，使用默认图标
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, null);
        //设置定位图层配置信息
        mBaiduMap.setMyLocationConfiguration(config);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Listeners go on only after mBaiduMap has been taken from the MapView just above.
        setListener();

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These action strings must match what the receiver compares against in onReceive.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);


    }

    @Override
    public void initData() {
        super.initData();

        // No preset point means a location fix is needed; with one, the map goes straight to the
        // point and reverse-geocodes it.
        if (lastInfo == null)
            showMapWithLocationClient();
        else {
            changeState = true;
            mMapView.onResume();
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(currentLL, 19);
            mBaiduMap.animateMapStatus(u);
            // mMapView.onResume was just called, so the next onResume must not call it a second
            // time.
            isResume = false;
        }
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
        rlSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The search screen needs lastInfo for the city; if it has none, a fixed default
                // city is sent instead.
                if (lastInfo == null) {
                    ToolUtil.showToast(MapLocationActivity.this,"数据未加载完毕，请稍候...");
                    return;
                }

                Intent intent = new Intent(MapLocationActivity.this, MapSearchActivity.class);
                intent.putExtra("City",TextUtils.isEmpty(lastInfo.city)?"惠州":lastInfo.city);
                // Request code 789 is matched in onActivityResult.
                startActivityForResult(intent,789);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        sendText.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // A place without coordinates cannot be sent, because sendMapInfo reads
                // location.latitude and location.longitude.
                if (lastInfo == null || lastInfo.location == null) {
                    ToolUtil.showToast(MapLocationActivity.this,"数据未加载完毕，请稍候...");
                    return;
                }
                sendMapInfo(lastInfo);
            }
        });
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_map_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns a LatLng extra and a "landmark" string used as the address.
        if(requestCode == 789 && resultCode == RESULT_OK){
            // 搜索页返回的位置
            LatLng latLng = data.getParcelableExtra("LatLng");

            changeState = true;
            // Keeps the new "[当前位置]" lastInfo alive through the camera move started below;
            // otherwise onMapStatusChangeStart would set it to null.
            activityResultChangeState = true;
            mMapView.onResume();

            currentLL = latLng;

            lastInfo = new PoiInfo();
            lastInfo.setName("[当前位置]");
            lastInfo.setAddress(data.getStringExtra("landmark"));
            lastInfo.setLocation(currentLL);

            System.out.println("onActivityResult:"+lastInfo.name);

            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 19);
            mBaiduMap.animateMapStatus(u);
            // onActivityResult runs before onResume, so clearing the flag here stops onResume from
            // resuming the map again and from restarting location.
            isResume = false;
        }

    }

    private void setListener() {
        // Any touch means the user is moving the map, so the next move reloads the list and drops
        // the pinned search result.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                changeState = true;
                activityResultChangeState = false;
            }
        });
        original.setOnClickListener(new LocalOnClickListener());

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMapStatusChangeListener());
        mGeoCoder.setOnGetGeoCodeResultListener(new BaiduGetGeoCoderResultListener());
    }

    private class LocalOnClickListener extends OnSingleClickListener {
        @Override
        protected void onSingleClick(View v) {
            // Once a fix exists, the button only animates back to it; before the first fix it
            // starts a new location request.
            if (originalLL != null) {
                changeState = true;
                mBaiduMap.animateMapStatus(myselfU);
                if (mLocClient != null) {
                    mLocClient.stop();
                }
            } else {
                showMapWithLocationClient();
            }
        }
    }


    private class BaiduMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Only moves that changeState allows reset the selection and swap the list for the
            // "refresh" text until the geocode result arrives.
            if (changeState) {
                if (!activityResultChangeState) lastInfo = null;
                datas.clear();
                refreshText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // currentLL follows the map centre and is reverse-geocoded, whose listener then
            // rebuilds datas.
            if (changeState) {
                currentLL = mapStatus.target;
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));
            }
        }
    }

    private class BaiduGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Failed or empty results leave the list hidden and the refresh text showing.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            } else {
                // Makes sure lastInfo is not null before its name is checked below; an empty
                // PoiInfo has no name and so is not added to the list.
                if (lastInfo == null) {
                    lastInfo = new PoiInfo();
                }

                // Each new result selects the first row again.
                preCheckedPosition = 0;
                setSelection(preCheckedPosition);

                isGeoCoderFinished = true;
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                if (datas == null) datas = new ArrayList<>();
                else datas.clear();
                System.out.println("onGetReverseGeoCodeResult:"+lastInfo.name);
                // Only the "[当前位置]" entry (from the intent, the search screen, or one carried
                // over) is put first; for example, one pinned entry plus three named POIs gives
                // four rows with the pinned one at index 0.
                if (!TextUtils.isEmpty(lastInfo.getName()) && lastInfo.getName().equals("[当前位置]")) {
                    datas.add(preCheckedPosition, lastInfo);
                }

                if (poiList != null && poiList.size() > 0) {
                    for (PoiInfo poiInfo : poiList) {
                        // POIs with no name are skipped.
                        if (!TextUtils.isEmpty(poiInfo.name))
                            datas.add(poiInfo);
                    }
                }
                // lastInfo becomes row 0, so confirming without tapping a row returns the first
                // entry.
                if (datas.size()>0) lastInfo = datas.get(preCheckedPosition);
                refreshView();
            }
        }
    }

    public void refreshMapView(int position) {
        // Tapping the row already centred does nothing.
        if (preCheckedPosition != position ) {
            // The camera move below must not clear the list or geocode again; changeState stays
            // false until a touch, the locate button or a new point sets it true.
            changeState = false;
            PoiInfo poiInfo = datas.get(position);
            LatLng latLng = poiInfo.location;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 19);
            mBaiduMap.animateMapStatus(u);
            lastInfo = poiInfo;
            currentLL = latLng;
            preCheckedPosition = position;
        }
    }


    private void refreshView() {
        // Only runs after a successful geocode, so a call with no new result does not change the
        // views.
        if (isGeoCoderFinished) {
            setData(datas);
            refreshText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            isGeoCoderFinished = false;
        }
    }


    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // The actions match those registered in initView; other actions are ignored.
            if (s.equals("permission check error")) {
                Toast.makeText(MapLocationActivity.this, "key validation error!Please on AndroidManifest.xml file check the key set", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(MapLocationActivity.this, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 开始定位
     */
    private void showMapWithLocationClient() {
        showLoadingDialog("正在获取位置");
        // A new client is made on each call; the listener stops it after the first fix it acts on.
        mLocClient = new LocationClient(this);

        mLocClient.registerLocationListener(bdListener);
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //打开GPS
        option.setOpenGps(true);
        //返回国测局坐标
        option.setCoorType("gcj02");
        //需要地址信息
        option.setIsNeedAddress(true);
        //定时定位，每秒定位一次
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        if (mLocClient != null) {
            // Location is stopped while paused; onResume restarts it only if no fix has arrived
            // yet.
            mLocClient.stop();
        }
        super.onPause();
        isResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed here only after a real pause, so the calls made in initData and
        // onActivityResult are not repeated.
        if (isResume) mMapView.onResume();
        // Locating again when the first fix had not come before the pause.
        if (isResume && mLocClient != null && originalLL == null) mLocClient.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        //退出时停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        unregisterReceiver(mBaiduReceiver);//释放广播

        // Stopping location, destroying the map and unregistering the receiver come before the
        // base teardown.
        super.onDestroy();

    }

    /**
     * GPS定位监听
     */
    public class BaiduLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            LogUtils.e(tag,"-----------location----------");
            LogUtils.e(tag,location.getLatitude()+" "+location.getLongitude());
            LogUtils.e(tag,TextUtils.isEmpty(location.getAddress().address)?"":location.getAddress().address);
            if (location.getPoiList()!=null && location.getPoiList().size()>0){
                Poi poi = location.getPoiList().get(0);
                LogUtils.e(tag,"POI:"+poi.getId()+" "+poi.getName()+" "+poi.getRank());
            }
            LogUtils.e(tag,"-----------location end ----------");
            // If the fix gives the same address as the current place, nothing is moved or
            // reloaded; only the loading dialog is closed.
            if (lastInfo!=null) {
                LogUtils.e(tag,"-----------lastInfo----------");
                LogUtils.e(tag,lastInfo.location == null ? "" : lastInfo.location.latitude+" "+lastInfo.location.longitude);
                LogUtils.e(tag,lastInfo.address);
                LogUtils.e(tag,"-----------lastInfo end ----------");
                if (TextUtils.equals(location.getAddrStr(), lastInfo.address)) {
                    hideLoadingDialog();
                    return;
                }
            }
            lastInfo = new PoiInfo();
            // Removes earlier overlays, so only one position marker is on the map.
            mBaiduMap.clear();

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            lastInfo.location = latLng;
            lastInfo.address = location.getAddrStr();
            // The building name is used as the entry name, so this entry is not the "[当前位置]"
            // placeholder that the geocode listener puts first.
            lastInfo.name = location.getBuildingName();
            if (datas == null) datas = new ArrayList<>();
            else datas.clear();
            datas.add(lastInfo);

            LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.coord(sourceLatLng);
            // The fix comes in gcj02 ("COMMON") coordinates and is converted for the map before
            // the marker, camera and geocode use it.
            converter.from(CoordinateConverter.CoordType.COMMON);
            // sourceLatLng待转换坐标
            LatLng desLatLng = converter.convert();
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_yourself_lication);

            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(desLatLng)
                    .icon(bitmap)
                    .zIndex(4)
                    .draggable(true);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(option);
            //定位到自己的位置

            myselfU = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 19);
            mBaiduMap.animateMapStatus(myselfU);

            currentLL = new LatLng(location.getLatitude(), location.getLongitude());
            // originalLL being set is what makes the locate button and onResume treat the fix as
            // done.
            originalLL = new LatLng(location.getLatitude(), location.getLongitude());

            // The converted point is geocoded so that the list of places matches the marker.
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));

            if (mLocClient != null) {
                mLocClient.stop();
            }

            hideLoadingDialog();

        }
    }


    /**
     * First location fix; null until onReceiveLocation acts on one.
     */
    private LatLng originalLL;

    /**
     * 设置Data
     *
     * @param datas 位置列表，为null时沿用原数据
     */
    public void setData(List<PoiInfo> datas) {
        // A null argument keeps the previous list, and the adapter is refreshed either way.
        if (datas != null) {
            mData = datas;
        }
        setAdapter();
    }

    /**
     * 设置 Adapter
     */
    public void setAdapter() {
        // The adapter is created once and keeps the list it was first given; later calls only
        // notify it, so datas must stay the same list object.
        if (mAdapter == null) {
            mAdapter = new LQRAdapterForRecyclerView<PoiInfo>(this, mData, R.layout.adapter_baidumap_item) {
                @Override
                public void convert(LQRViewHolderForRecyclerView helper, final PoiInfo data, int position) {
                    final TextView name = helper.getView(R.id.adapter_baidumap_location_name);
                    final TextView address = helper.getView(R.id.adapter_baidumap_location_address);
                    final ImageView checked = helper.getView(R.id.adapter_baidumap_location_checked);
                    // The check mark follows selectPosition, which setSelection and item clicks
                    // both update.
                    if (position == selectPosition) checked.setVisibility(View.VISIBLE);
                    else checked.setVisibility(View.GONE);
                    name.setText(data.name);
                    address.setText(data.address);
                }
            };
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(LQRViewHolder helper, ViewGroup parent, View convertView, int position) {
                    // refreshMapView compares position with preCheckedPosition before the
                    // selection changes.
                    refreshMapView(position);
                    selectPosition = position;
                    mAdapter.notifyDataSetChangedWrapper();
                }
            });

            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChangedWrapper();
        }
    }

    /**
     * 设置选中的位置
     *
     * @param position 选中项下标
     */
    public void setSelection(int position) {
        selectPosition = position;
    }


    public void sendMapInfo(PoiInfo poiInfo) {

        Intent intent = new Intent();
        intent.putExtra("gps_lat",poiInfo.location.latitude);
        intent.putExtra("gps_lng",poiInfo.location.longitude);
        // The placeholder "[当前位置]" is never returned as a name; its address is sent as the name
        // instead.
        if ("[当前位置]".equals(poiInfo.name)) intent.putExtra("gps_name", poiInfo.address);
        else intent.putExtra("gps_name",poiInfo.name);
        intent.putExtra("gps_address",poiInfo.address);
        if(!TextUtils.isEmpty(mSelectIndex)) {
            intent.putExtra("SelectIndex",mSelectIndex);
        }

        // Hands the place back to the activity that started this one and closes the screen.
        setResult(RESULT_OK, intent);
        finish();

    }

}
