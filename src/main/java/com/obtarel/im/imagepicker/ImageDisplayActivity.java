/*
 * Shows a list of images as swipeable, zoomable pages with an "n/total" counter on top. onCreate
 * reads three intent extras: "images" (the list), "local" (whether entries are file paths) and
 * "index" (the first page). It hands the list to MyAdapter, which builds one ZoomImageView page
 * per entry. A single tap on an image closes the screen. A long press on a network entry passes
 * its address to downloadImage, which saves the file under the app's files directory and then adds
 * it to the gallery.
 */
package com.obtarel.im.imagepicker;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.obtarel.im.R;
import com.obtarel.im.utils.BitmapUtil;
import com.obtarel.im.utils.FileDownloadUtil;
import com.obtarel.im.utils.ToastUtil;

import java.io.File;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 图片预览页面
 */
public class ImageDisplayActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private List<String> dataList;
    private TextView indexText, txtText;
    MyAdapter adapter;
    RequestOptions requestOptions;
    /**
     * Read from the "local" extra. When true, every entry is loaded as a file path; otherwise it
     * is treated as a network address.
     */
    private boolean fromLocalPath = false;//是否是来自本地文件路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        // On API 23 and above the bar is made white with dark icons; the StatusBarCompat call that
        // follows runs after this block, so its black colour is the one applied last.
        if (Build.VERSION.SDK_INT >= 23) {  //控制状态栏图标颜色
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);     //代表图标黑色
        }
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);

        txtText = findViewById(R.id.text);
        indexText = findViewById(R.id.index);
        viewPager = findViewById(R.id.viewPager);
        fromLocalPath = getIntent().getBooleanExtra("local", false);
        // A null or empty list returns before the adapter is set, leaving the pager with no pages.
        dataList = getIntent().getStringArrayListExtra("images");
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // The counter is hidden when there is only one image.
        if (dataList.size()==1){
            indexText.setVisibility(View.GONE);
        }else {
            indexText.setVisibility(View.VISIBLE);
        }

        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // The starting page comes from the "index" extra, default 0. The counter is 1-based, so
        // index 2 of 5 images shows "3/5".
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);

        indexText.setText(index + 1 + "/" + dataList.size());
        // These placeholder and error drawables are used only for network loads in
        // instantiateItem.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_img_grey_light);
        requestOptions.error(R.drawable.default_img_grey_light);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter on the swiped-to page, using the same 1-based format as onCreate.
        indexText.setText(position + 1 + "/" + dataList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds one page per dataList entry. Each page is a freshly inflated view that is returned as
     * its own key, and destroyItem and isViewFromObject both rely on that.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ImageDisplayActivity.this).inflate(R.layout.item_pic_display, container, false);
            final ZoomImageView imgView = view.findViewById(R.id.img);
            final String item = dataList.get(position);
            // Local entries load straight from disk without the shared options; network entries go
            // through requestOptions.
            if (imgView.getDrawable() == null) {
                if (fromLocalPath) {
                    Glide.with(ImageDisplayActivity.this).load(new File(item)).into(imgView);
                } else {
                    String url = "";
                    // When not local, only entries starting with "http" or "www" are handed to
                    // Glide as the address; a "www" one gets "http://" in front.
                    if (item.startsWith("http") || item.startsWith("www")) {
                        url = item.startsWith("www") ? "http://" + item : item;
                    } else {
                        url = "";
                    }
                    Glide.with(ImageDisplayActivity.this).applyDefaultRequestOptions(requestOptions).load(url).into(imgView);
                }
            }

            imgView.setBackgroundColor(getResources().getColor(R.color.black));
            // A single tap on the image closes the viewer.
            imgView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });

            imgView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only network entries can be downloaded ("www" ones with "http://" in
                    // front). Returning false for the others leaves the long press unconsumed.
                    if (item.startsWith("http") || item.startsWith("www")) {
                        downloadImage(item.startsWith("www") ? "http://" + item : item);
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
    /**
     * 下载图片并保存到相册
     * @param image
     */
    private void downloadImage(String image){
        String basePath = "";
        if (getExternalFilesDir(null)==null){
            basePath = getFilesDir().getAbsolutePath()+"/download/img";
        }else {
            basePath = getExternalFilesDir(null)+"/download/img";
        }
        String fileName = image.substring(image.lastIndexOf("/"));
        FileDownloadUtil.downLoadFile(image, new FileCallback(basePath,fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                if (response.isSuccessful()){
                    ToastUtil.show("图片下载成功");
                    BitmapUtil.saveImageToGallery(response.body().getAbsolutePath());
                }else {
                    ToastUtil.show(response.message());
                }
            }
        });

    }

    public static class PhotoItem {
        public String image;
        public String thumb;
        public String text;
    }
}
