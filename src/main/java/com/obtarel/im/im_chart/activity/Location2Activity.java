/*
 * Lets the user pick a nearby place on an AMap map and hands it back to the calling screen as an
 * activity result. A location client waits for the first successful fix, stores it in latLng and
 * moves the camera there. From then on each finished camera move makes the map centre the new
 * latLng and runs a POI search within 5000 m; text typed in the search box runs the same search
 * around latLng. Results with a non-empty address fill panData, the first is preselected in
 * selectLocation, and the list redraws from these two lists. Send renders a static map image of
 * the selection, saves and uploads it, and only once an upload path comes back returns RESULT_OK
 * with that cover URL and the selection as JSON.
 */
package com.obtarel.im.im_chart.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.tecent_oss.UploadUtils;
import com.obtarel.im.utils.MyHttputils.CommonCallback;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:将地图可视区域中心点所表示的地理位置信息(经纬度)，转换成地理描述信息(地址)。
 */
public class Location2Activity extends AppCompatActivity implements AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, View.OnClickListener, AMapLocationListener {

    private static final String TAG = "Location2Activity";

    private ImageView iv_cover;
    private EditText search_input;
    private RecyclerView recyclerView;

    /**
     * Style built once in initMap and applied there; backToLocation builds its own instance
     * instead of reusing this field.
     */
    MyLocationStyle myLocationStyle;


    private MapView mapView;
    private AMap aMap;
    /**
     * 显示中心按钮View。
     */
    private View center;
    /**
     * Spacer view whose height is set to the status bar height once layout has run, so the content
     * below clears the status bar.
     */
    private View tv_tabbar;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //兴趣点搜索
    private PoiSearch poiSearch;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    // 当前经纬度
    private LatLng latLng;
    // 兴趣点搜索
    private PoiSearch.Query query;
    private PoiResult poiResult;

    /**
     * Items of the most recent accepted search, first page only, with up to 20 entries as set in
     * doSearchQuery.
     */
    private List<PoiItem> poiItems;
    //定位蓝点精度圈颜色
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Rows shown by the list, rebuilt from scratch on each accepted search result; an index here
     * is the adapter position of the row.
     */
    private List<ShareLocation> panData = new ArrayList<ShareLocation>();
    /**
     * Holds at most one entry: a row click and each accepted search clear the list before adding,
     * and postcontent sends only index 0.
     */
    private List<ShareLocation> selectLocation = new ArrayList<ShareLocation>();
    private SimpleAdapter3<ShareLocation> recycleAdapter = null;


    private String deepType = "";
    //地图封面直接存到腾讯云静态地址
    private String netUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));//设置状态栏颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体颜色
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        // MapView has to receive onCreate with the saved state before getMap is called on the next
        // lines.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        tv_tabbar = findViewById(R.id.tv_tabbar);
        // Posted so it runs after the first layout pass, when the layout params exist; the cast
        // needs the spacer's parent to be a LinearLayout.
        tv_tabbar.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(Location2Activity.this);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tabbar.getLayoutParams();
                layoutParams.height = statusBarHeight;
                tv_tabbar.setLayoutParams(layoutParams);
            }
        });


        MyUtils.setFullScreen(this);

        // initMap needs the aMap obtained above, and the list adapter is built last; onPoiSearched
        // checks recycleAdapter for null before using it.
        initView();
        initLocation();
        initMap();
        initRecycleView();
    }


    //初始化定位参数
    private void initLocation() {
        try {
            // The AMap SDK needs these privacy calls before an AMapLocationClient is constructed,
            // or the constructor throws. Any exception is swallowed, which leaves mlocationClient
            // possibly null; onDestroy checks for that.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);

            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            // The client keeps reporting every 2000 ms until onDestroy, but onLocationChanged acts
            // only on the first error-free fix.
            mLocationOption.setOnceLocation(false);//获取一次定位结果：该方法默认为false。
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Exception e) {

        }
    }


    //设置定位蓝点样式
    private void backToLocation() {

        // Reapplies a locate-once style to the map's my-location layer enabled in initMap. It
        // leaves latLng and isNeedLocalLocation untouched; a camera move it causes ends in
        // onCameraChangeFinish, which searches around the new centre.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);//定位一次，且将视角移动到地图中心点

        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(FILL_COLOR);// 设置圆形的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initView() {
        center = findViewById(R.id.center);
        iv_cover = findViewById(R.id.iv_cover);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_my_location).setOnClickListener(this);

        search_input = (EditText) findViewById(R.id.search_input);
        // Both callbacks run the same keyword search, centred on the current latLng rather than on
        // a city.
        MyUtils.setOnSearchActionListener(search_input, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String s) {
                doSearchQuery(s);
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String s) {
                doSearchQuery(s);
            }
        });
    }


    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)
                , CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));

        recycleAdapter = new SimpleAdapter3<ShareLocation>(R.layout.item_select_location) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, ShareLocation item) {

                ImageView iv_check = (ImageView) holder.findViewById(R.id.iv_check);
                // The checkmark shows only for the row held in selectLocation; List.contains uses
                // ShareLocation's equals to match it.
                if (selectLocation.contains(panData.get(position))) {
                    iv_check.setVisibility(View.VISIBLE);
                } else {
                    iv_check.setVisibility(View.GONE);
                }

                if (item.getAddress() != null) {
                    holder.setText(R.id.tv_title, item.getTitle());
                }
                if (item.getAddress() != null) {
                    holder.setText(R.id.tv_address, item.getAddress());
                }
                View layout01 = holder.findViewById(R.id.layout01);
                // The position is read from the view tag at click time, set just below to the
                // holder's adapter position. A click swaps the selection for this one row and
                // redraws every row, so the old checkmark hides.
                layout01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        ShareLocation shareLocation = panData.get(position);
                        if (selectLocation != null) {
                            selectLocation.clear();
                        }
                        selectLocation.add(shareLocation);
                        recycleAdapter.notifyDataSetChanged();
                    }
                });
                layout01.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类
        // This is the map's built-in location button; btn_my_location is a separate button that
        // calls backToLocation.
        mUiSettings.setMyLocationButtonEnabled(true);// 显示定位按钮
        mUiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
        mUiSettings.setCompassEnabled(false);// 隐藏指南针

        mUiSettings.setScaleControlsEnabled(false);// 隐藏比例尺
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(1);//定位一次，且将视角移动到地图中心点
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        // Searches can only start once this listener is registered, since finished camera moves
        // are what drive them.
        aMap.setOnCameraChangeListener(this);//地图的兴趣事件
    }


    /**
     * 地图移动结束后触发，以新的中心点搜索周边兴趣点
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Until the first good fix, camera moves are ignored, so the map settling on its default
        // view triggers no search. Example: the fix clears the flag, the delayed moveCamera in
        // onLocationChanged then ends here with target equal to the fix, and the first
        // empty-keyword search runs.
        if (!isNeedLocalLocation) {
            latLng = cameraPosition.target;
            Log.e("地图定位", "onCameraChangeFinish latLng.code==" + latLng.hashCode());
            Log.e("地图定位", "onCameraChangeFinish Latitude====" + latLng.latitude + " , lng==" + latLng.longitude);
            doSearchQuery("");
        }
    }


    @Override
    public void onCameraChange(CameraPosition arg0) {


    }

    //根据搜索
    protected void doSearchQuery(String searchName) {
        // searchName 为搜索栏input框关键字保存的String值。 例  “Bei”
        query = new PoiSearch.Query(searchName, "", "");//第一个参数表示搜索字符串，第二个参数表示兴趣点类型，第三个参数表示城市

        // Only page 0 is requested, so at most 20 items ever reach the list.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // The search needs latLng. It is set by the first location fix or by a finished
        // camera move.
        if (latLng == null) {
            // query has already been replaced here, so a response to an earlier search still in
            // flight no longer matches in onPoiSearched and is dropped.
            return;
        }
        LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);
        // A new PoiSearch is made per call, each with this activity as its listener.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The third argument asks for results sorted by distance from lp, so the nearest places
        // come first and the preselected first row is among the closest kept places.
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
        // 设置搜索区域为以lp 为中心，5000米范围内
        poiSearch.searchPOIAsyn();//异步搜索

    }

    /*--------- 地址 兴趣点 查询--------*/
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The list is emptied only after the code and query checks. panData keeps its rows
        // whenever rCode is not 1000 or the result belongs to an older query.
        // 1000 is the AMap search success code.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results for any query other than the latest one stored in the query field are
                // ignored, so a slow older response cannot overwrite newer rows.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    Gson gson = new Gson();

                    Log.e("搜索结果", "地址搜索结果====json==" + gson.toJson(poiItems));

                    // Both lists are cleared before refilling, so a row the user chose by hand is
                    // dropped whenever a new search result is applied.
                    panData.clear();
                    selectLocation.clear();
                    if (poiItems != null && poiItems.size() > 0) {

                        int addressSize = poiItems.size();

                        if (addressSize != 0) {

                            for (int i = 0; i < addressSize; i++) {

                                String address01 = poiItems.get(i).getSnippet();//地址
                                String title01 = poiItems.get(i).getTitle();//标题
                                String id01 = poiItems.get(i).getPoiId();//Id
                                Log.i("拖拽定位", "address = =" + address01);

                                // 只保留有地址的兴趣点
                                if (address01 != null && address01.length() > 0) {
                                    LatLonPoint LPoint = poiItems.get(i).getLatLonPoint();
                                    ShareLocation shareLocation = new ShareLocation();
                                    shareLocation.setId(id01);
                                    shareLocation.setTitle(title01);
                                    shareLocation.setAddress(address01);
                                    shareLocation.setLatitude(LPoint.getLatitude());
                                    shareLocation.setLongitude(LPoint.getLongitude());
                                    panData.add(shareLocation);
                                }
                            }
                            if (!panData.isEmpty()) {
                                // Preselecting the first kept row lets send work without a tap; if
                                // no item had an address the selection stays empty and send does
                                // nothing.
                                selectLocation.add(panData.get(0));
                            }
                        }
                    }

                    if (recycleAdapter != null) {
                        // The adapter is given panData itself, the same list the click handler and
                        // the checkmark test read by position.
                        recycleAdapter.setData(panData);
                        recycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void postcontent() {
        // Without a selection, for example after a search that kept no rows, send does nothing.
        if (selectLocation == null || selectLocation.size() == 0) {
            return;
        }
        ShareLocation locationObj = selectLocation.get(0);
        Gson gson = new Gson();
        // The JSON and the Intent are built before the asynchronous chain, and the inner callbacks
        // capture them.
        String json = gson.toJson(locationObj);
        Intent intent = new Intent();

        // AMap expects longitude before latitude; the image asked for is 200 by 120 at scale 2 and
        // zoom 10, centred on the selection.
        String staticMapUrl = "http://restapi.amap.com/v3/staticmap?location=" + locationObj.getLongitude() + "," + locationObj.getLatitude() + "&zoom=10&size=200*120&scale=2&,,A:" + locationObj.getLongitude() + "," + locationObj.getLatitude() + "&key=YOUR_AMAP_KEY";

        Log.e("地图封面", "地图封面 staticMapUrl =====" + staticMapUrl);

        // 下载静态地图图片，保存到本地后上传，得到封面地址再返回结果
        Glide.with(Location2Activity.this)
                .asBitmap()
                .load(staticMapUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.e("地图封面", "地图封面 resource--" + resource);

                        MyUtils.saveToLocal(Location2Activity.this, resource, new CommonCallback<String>() {
                            @Override
                            public void callback(String s) {
                                UploadUtils.upload(Location2Activity.this, s, new UploadUtils.StrCallback() {
                                    @Override
                                    public void callback(String path) {
                                        // With a null or empty upload path nothing is set and the
                                        // activity stays open; nothing in this code tries the
                                        // upload again.
                                        if (path != null && path.length() > 0) {
                                            Log.e("图片选择", "腾讯云返回地址 path =====" + path);
                                            netUrl = path;

                                            Log.e("地图封面", "地图封面 netUrl =====" + netUrl);

                                            intent.putExtra("mapcover", netUrl);
                                            intent.putExtra("json", json);

                                            // The caller receives the uploaded cover URL under
                                            // "mapcover" and the selected ShareLocation as JSON
                                            // under "json".
                                            setResult(RESULT_OK, intent);
                                            finish();

                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the two buttons registered in initView; the back button has its own
        // listener in onCreate.
        switch (v.getId()) {
            case R.id.btn_send://发送
                postcontent();
                break;
            case R.id.btn_my_location://回到当前定位的地方
                backToLocation();
                break;
        }
    }

    /**
     * Required by OnPoiSearchListener; single-item searches are not used here.
     */
    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    /**
     * True until the first error-free fix; it gates both onLocationChanged and
     * onCameraChangeFinish, so the two never act at the same time.
     */
    private boolean isNeedLocalLocation = true;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //只在首次定位时更新 latLng 坐标
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0 && isNeedLocalLocation) {
            // Cleared at once, so the updates that keep arriving every 2000 ms skip this block.
            isNeedLocalLocation = false;
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            Log.e("地图定位", "onLocationChanged Latitude====" + aMapLocation.getLatitude());
            Log.e("地图定位", "onLocationChanged Longitude====" + aMapLocation.getLongitude());
            aMapLocation.getAddress();
            if (latLng == null) {
                latLng = new LatLng(latitude, longitude);
                Log.e("地图定位", "latLng.code==" + latLng.hashCode());
            }
            Log.e("地图定位", "lat ====" + latitude + ":.lng------" + longitude);
            Log.e("地图定位", "latLng.code==" + latLng.hashCode() + ",latLng ====" + latLng.longitude + ":.------" + latLng.latitude);
            //地图回到定位的位置
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                }
            }, 1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get the activity's onResume, onPause and onDestroy for the map to
        // render and release resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and destroyed before the map; it is null when setup in
        // initLocation threw.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }


}
