/*
 * Read-only view of an album's photos. It parses the album from the "json" intent extra, loads its
 * images into AlbumData and mirrors them into an ImagePickerAdapter2 grid. Tapping any cell opens
 * the full-screen viewer at that position. It has no add, delete or upload paths.
 */
package com.obtarel.im.album;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.imagepicker.ImageDisplayActivity;
import com.obtarel.im.imagepicker.ImagePickerAdapter2;
import com.obtarel.im.model.AlbumDataBean;
import com.obtarel.im.utils.MyHttputils;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfoActivity2 extends BaseActivity {


    public final static int MAX_NUM = 200;
    private GridView grid_top;
    private ImagePickerAdapter2<String> pickAdapter1;
    int page = 1;

    private AlbumDataBean currentData;

    private List<AlbumDataBean> AlbumData= new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_xiangce;
    }

    @Override
    protected void main() {
        initBase();
        initGrid01();
        initModifyData();
    }


    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private void initModifyData() {
        if (getIntent().getStringExtra("json") != null) {
            String json = getIntent().getStringExtra("json");
            currentData = new Gson().fromJson(json, AlbumDataBean.class);
            getPhotoList(false);
        }
    }

    /**
     * Same paging as the editable screen but with a page size of 10: false reloads page 1 and
     * clears AlbumData, true appends the next page. Because nothing here calls it with true, only
     * the first 10 photos are shown.
     */
    private void getPhotoList(boolean b) {
        if (b)
            page = page + 1;
        else
            page = 1;
        MyHttputils.getAlbumInfo(this, currentData.getId(), page, 10, new MyHttputils.CommonCallback<List<AlbumDataBean>>() {
            @Override
            public void callback(List<AlbumDataBean> bean) {
                if (!b)
                    AlbumData.clear();
                if (bean != null) {
                    AlbumData.addAll(bean);
                    Log.e("相册数量", "相册数量 AlbumData。size==" + AlbumData.size());
                    pickAdapter1.clear();
                    for (int i = 0; i <AlbumData.size(); i++) {
                        AlbumDataBean albumDataBean=AlbumData.get(i);
                        if (pickAdapter1!=null)
                            pickAdapter1.addPath(albumDataBean.getImage());
                    }
                }
            }
        });

    }


    private void initGrid01() {
        grid_top = (GridView) findViewById(R.id.grid_head_image);
        // No setMax or setDeleteAble call here, and the click listener has no add-cell test, so
        // every cell, including the last, is treated as a photo.
        pickAdapter1 = new ImagePickerAdapter2<>(this, 1);

        grid_top.setAdapter(pickAdapter1);
        grid_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer gets a copy of all paths plus the tapped position, which works as
                    // an index because the adapter holds exactly the paths built from AlbumData.
                    ArrayList<String> pictures = new ArrayList<>();
                    for (String imagePath : pickAdapter1.getPaths()) {
                        pictures.add(imagePath);
                    }
                    startActivity(new Intent(AlbumInfoActivity2.this, ImageDisplayActivity.class)
                            .putStringArrayListExtra("images", pictures).putExtra("index", position));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
