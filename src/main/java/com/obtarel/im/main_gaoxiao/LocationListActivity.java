/*
 * Lets the user pick a nearby place and returns it to the caller as JSON under the "json" extra
 * with RESULT_OK. The location client keeps refreshing mCurrentLocation every 2000 ms. Each text
 * change or editor action in the search box runs a POI keyword search bounded around that
 * position. onPoiSearched accepts only the reply to the latest query, turns its POIs into
 * ShareLocation rows and hands them to the adapter. Tapping a row marks it as the single selection
 * and finishes the activity with that row. Searches do nothing until the first location fix has
 * arrived.
 */
package com.obtarel.im.main_gaoxiao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener {
    /**
     * Created in initLocation and stopped and destroyed in onDestroy; it stays null if the
     * constructor throws inside the try block.
     */
    public AMapLocationClient mlocationClient;//定位服务客户端
    public AMapLocationClientOption mLocationOption = null; //定位参数
    private EditText edit_location;

    /**
     * Keeps the most recently accepted search response; poiItems is its first page.
     */
    private PoiResult poiResult;// poi返回的结果
    private List<PoiItem> poiItems;// poi数据


    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_list;
    }

    @Override
    protected void main() {
        // The views and adapter are built before location starts, so the adapter already exists
        // when a search result is delivered.
        initBase();
        initView();
        initRecycleView();
        initLocation();
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }


    /**
     * Stays null until onLocationChanged receives its first error-free fix; doSearchQuery checks
     * it to decide whether a search can run yet.
     */
    private ShareLocation mCurrentLocation;
    private RecyclerView recyclerView;
    private String deepType = "";

    private void initView() {
        edit_location = findViewById(R.id.edit_location);
        // Typing and the keyboard's search action both run the same query, and a null or empty
        // text is sent as an empty keyword.
        MyUtils.setOnSearchActionListener(edit_location, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String s) {
                if (s == null || s.length() == 0) {
                    s = "";
                }

                doSearchQuery(s);
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String s) {
                if (s == null || s.length() == 0) {
                    s = "";
                }
                doSearchQuery(s);
            }
        });
    }

    private void initLocation() {
        try {
            // The privacy consent calls come before the client is constructed, since the AMap SDK
            // will not create a client before consent is recorded; a failure there is caught below
            // and leaves mlocationClient null.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);

            // High-accuracy mode with a fix every 2000 ms and setOnceLocation(false) keeps updates
            // coming until onDestroy stops the client.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //持续定位
            mLocationOption.setOnceLocation(false);

            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void doSearchQuery(String s) {
        // The query field is replaced before the location check. A reply to an earlier search
        // therefore fails the equals test in onPoiSearched and is dropped, even if this call
        // returns early.
        query = new PoiSearch.Query(s, "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // 尚未定位时无法按当前位置搜索
        if (mCurrentLocation == null) {
            return;
        }
        LatLonPoint lp = new LatLonPoint(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        // The search is a circle of 5000 metres around the last fix; true asks for results ordered
        // by distance from the centre.
        double distance = 5000;

        try {
            poiSearch = new PoiSearch(this, query);    //初始化 PoiSearch 对象
            poiSearch.setOnPoiSearchListener(this);  //接口回调
            poiSearch.setBound(new PoiSearch.SearchBound(lp, (int) distance, true));    //设置查询的范围
            poiSearch.searchPOIAsyn();      //自动异步查询
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Backs both the adapter rows and the click handler, which indexes it by adapter position, so
     * rows and list stay in the same order.
     */
    private List<ShareLocation> searchResultList = new ArrayList<>();

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only result code 1000 is handled; any other code leaves the current list on screen.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {
                // 搜索poi的结果

                if (result.getQuery().equals(query)) {// 是否是同一条
                    // Cleared only for a successful response to the current query.
                    searchResultList.clear();
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    Log.i("拖拽定位", "poiItems.size = =" + poiItems.size());

                    // POIs with a null or empty snippet are skipped. For example, if 20 POIs come
                    // back and 3 have no snippet, 17 rows are shown, and the row positions no
                    // longer match the POI indices.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            String address;
                            String name;
                            String get_id;
                            address = poiItems.get(i).getSnippet();//获取位置
                            name = poiItems.get(i).getTitle();//获取名称
                            get_id = poiItems.get(i).getPoiId();
                            Log.i("拖拽定位", "address = =" + address);

                            if (address != null && address.length() > 0) {
                                LatLonPoint point = poiItems.get(i).getLatLonPoint();

                                ShareLocation location = new ShareLocation();
                                location.setId(get_id);
                                location.setTitle(name);
                                location.setAddress(address);
                                location.setLatitude(point.getLatitude());
                                location.setLongitude(point.getLongitude());
                                searchResultList.add(location);
                            }

                        }
                    }

                    // The same list instance is passed each time, so cleared and re-filled data is
                    // what the adapter shows.
                    if (recycleAdapter != null) {
                        recycleAdapter.setData(searchResultList);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0),
                CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        // Each row shows a check mark only if its entry is in selectLocation, which holds at most
        // one item because a click clears it before adding.
        recycleAdapter = new SimpleAdapter3<ShareLocation>(R.layout.item_select_location) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, ShareLocation location) {
                ImageView iv_check = (ImageView) holder.findViewById(R.id.iv_check);
                if (selectLocation.contains(searchResultList.get(position))) {
                    iv_check.setVisibility(View.VISIBLE);
                } else {

                    iv_check.setVisibility(View.GONE);
                }

                if (location.getTitle() != null) {
                    holder.setText(R.id.tv_title, location.getTitle());
                }
                if (location.getAddress() != null) {
                    holder.setText(R.id.tv_address, location.getAddress());
                }
                View layout01 = holder.findViewById(R.id.layout01);
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the adapter position captured at bind time; it is used as
                        // an index into searchResultList.
                        int pp = (int) v.getTag();

                        ShareLocation shareLocation = searchResultList.get(pp);
                        if (selectLocation != null) {
                            selectLocation.clear();
                        }
                        selectLocation.add(shareLocation);

                        recycleAdapter.notifyDataSetChanged();

                        // The chosen place is serialized with Gson, set as the result and the
                        // screen closes right away, so the check mark is only visible briefly.
                        Gson gson = new Gson();
                        String json = gson.toJson(shareLocation);
                        Intent intent = new Intent();
                        intent.putExtra("json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        };

        recycleAdapter.bindRecyclerView(recyclerView);
    }

    private List<ShareLocation> selectLocation = new ArrayList<>();//选中的地址

    private PoiSearch.Query query;// Poi查询条件类

    private PoiSearch poiSearch;// POI搜索


    private SimpleAdapter3<ShareLocation> recycleAdapter = null;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes with a nonzero error code are ignored, so mCurrentLocation keeps the last good
        // coordinates.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Created lazily on the first successful fix. Only latitude and longitude are kept.
            if (mCurrentLocation == null) {
                mCurrentLocation = new ShareLocation();
            }
            mCurrentLocation.setLatitude(amapLocation.getLatitude());
            mCurrentLocation.setLongitude(amapLocation.getLongitude());
            Log.e("地图定位", "onLocationChanged Latitude====" + amapLocation.getLatitude());
            Log.e("地图定位", "onLocationChanged Longitude====" + amapLocation.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping updates and destroying the client before super.onDestroy means no further fixes
        // arrive once the activity is gone.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
