/*
 * Lists Baidu place suggestions for what the user types and hands a chosen place back to the
 * calling screen. Each edit sends a suggestion request for the city passed in the "City" extra.
 * The listener replaces datas and refreshes the adapter. A tapped item is read from the same list
 * by position. An item with coordinates returns its LatLng, key and address through
 * setResult(RESULT_OK) and closes the screen. Items without coordinates only show a toast.
 */
package com.seltenex.dms;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.lqr.recyclerview.LQRRecyclerView;
import com.seltenex.dms.base.BaseActivity;
import com.seltenex.dms.utils.ToolUtil;
import com.seltenex.dms.widget.OnSingleClickListener;

import java.util.List;

public class MapSearchActivity extends BaseActivity {

    RelativeLayout ivBack;
    EditText etSearch;

    AppBarLayout appBarSearch;
    LQRRecyclerView rvListview;

    //百度地图地址查询api
    SuggestionSearch mSuggestionSearch;
    LQRAdapterForRecyclerView<SuggestionResult.SuggestionInfo> mAdapter;

    /**
     * The default is replaced in initData by the "City" extra, which is null when the caller does
     * not pass one.
     */
    String city = "惠州";
    /**
     * Null until the first non-null suggestion result, so the adapter starts out with no rows.
     */
    List<SuggestionResult.SuggestionInfo> datas;

    @Override
    public void initView() {
        super.initView();
        etSearch.setHint("搜索地点");
        // Focus is requested as soon as the view is set up, so the search field is ready for
        // typing.
        etSearch.setFocusableInTouchMode(true);//设置可以获取焦点
        etSearch.setFocusable(true);//设置可以获取焦点
        etSearch.requestFocus();//请求获取焦点
        etSearch.findFocus();//获取焦点
    }

    @Override
    public void initData() {
        super.initData();
        city = getIntent().getStringExtra("City");
        //设置搜索任务
        mSuggestionSearch = SuggestionSearch.newInstance();
        // The listener field is initialised when the activity is constructed, so it is already set
        // when it is registered here.
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        mAdapter = new LQRAdapterForRecyclerView<SuggestionResult.SuggestionInfo>(MapSearchActivity.this, datas, R.layout.adapter_baidumap_item) {
            @Override
            public void convert(final LQRViewHolderForRecyclerView helper, final SuggestionResult.SuggestionInfo item, final int position) {

                TextView tvName = helper.getView(R.id.adapter_baidumap_location_name);
                TextView tvAddress = helper.getView(R.id.adapter_baidumap_location_address);
                ImageView ivChecked = helper.getView(R.id.adapter_baidumap_location_checked);

                // The check icon from the shared row layout is always hidden; each row shows only
                // the suggestion key and address.
                ivChecked.setVisibility(View.GONE);

                tvName.setText(item.key);
                tvAddress.setText(item.address);

            }
        };


        //点击选择地点
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(LQRViewHolder holder, ViewGroup parent, View itemView, int position) {


                // datas is the same list passed to setData, so the clicked position indexes the
                // row that was shown.
                SuggestionResult.SuggestionInfo item = datas.get(position);

                // Suggestions without a point cannot be returned; the screen stays open so another
                // one can be picked.
                if (item.pt == null) {
                    ToolUtil.showToast(MapSearchActivity.this, "无法定位的数据");
                    return;
                }

                //传递获取的数据给上一个页面
                Intent intent = new Intent();
                intent.putExtra("LatLng", item.pt);
                intent.putExtra("landmark", item.key);
                intent.putExtra("address", item.address);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        rvListview.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A request is sent after every edit, including one that empties the field;
                // results arrive later through listener.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .city(city)
                        .keyword(s.toString()));

            }
        });
    }

    /**
     * 接听获取位置消息
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or null list leaves the previous list on screen.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
            datas = res.getAllSuggestions();

            mAdapter.setData(datas);
            mAdapter.notifyDataSetChangedWrapper();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The suggestion search is destroyed after super.onDestroy(); it is created in initData,
        // so it is only set once that has run.
        mSuggestionSearch.destroy();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_map_search;
    }
}
