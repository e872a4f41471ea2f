/*
 * Shows the same swipeable viewer as ImageDisplayActivity, but with the activity_image_display02
 * and item_pic_display02 layouts and no long-press download. It reads "images", "local" and
 * "index" from the intent, shows each entry in a ZoomImageView page, keeps an "n/total" counter
 * current, and closes on a single tap. Network entries that begin with "www" are loaded exactly as
 * given, with no scheme added.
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
import com.obtarel.im.R;

import java.io.File;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ImageDisplayWithCommentActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private List<String> dataList;
    private TextView indexText, txtText;
    MyAdapter adapter;
    RequestOptions requestOptions;
    private boolean fromLocalPath = false;//是否是来自本地文件路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display02);

        if (Build.VERSION.SDK_INT >= 23) {  //控制状态栏图标颜色
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);     //代表图标黑色
        }
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        // The extras are read before any view lookup. A null or empty list returns early, so the
        // views stay unbound and the pager has no adapter.
        fromLocalPath = getIntent().getBooleanExtra("local", false);
        dataList = getIntent().getStringArrayListExtra("images");
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        txtText = findViewById(R.id.text);
        indexText = findViewById(R.id.index);
        viewPager = findViewById(R.id.viewPager);
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // Index 0 of 4 images shows "1/4". The counter stays visible even when there is only one
        // image.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);

        indexText.setText(index + 1 + "/" + dataList.size());
        // The placeholder and error drawables apply only to network loads in instantiateItem.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.default_img_grey_light);
        requestOptions.error(R.drawable.default_img_grey_light);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the counter to the newly selected page in 1-based form.
        indexText.setText(position + 1 + "/" + dataList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Builds one page per dataList entry. Each page view is also its own key, which destroyItem
     * and isViewFromObject depend on.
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
            View view = LayoutInflater.from(ImageDisplayWithCommentActivity.this).inflate(R.layout.item_pic_display02, container, false);
            final ZoomImageView imgView = view.findViewById(R.id.img);
            String item = dataList.get(position);
            // Local paths load from disk with the default options. A non-local entry that starts
            // with neither "http" nor "www" is loaded as an empty address instead of the entry.
            if (imgView.getDrawable() == null) {
                if (fromLocalPath) {
                    Glide.with(ImageDisplayWithCommentActivity.this).load(new File(item)).into(imgView);
                } else {
                    String url = "";
                    if (item.startsWith("http") || item.startsWith("www")) {
                        url = item;
                    } else {
                        url = "";
                    }
                    Glide.with(ImageDisplayWithCommentActivity.this).applyDefaultRequestOptions(requestOptions).load(url).into(imgView);
                }
            }
            imgView.setBackgroundColor(getResources().getColor(R.color.black));
            // Tapping the image finishes the activity.
            imgView.setOnPhotoTapListener(new ZoomImageView.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the view itself.
            return view == object;
        }
    }

    public static class PhotoItem {
        public String image;
        public String thumb;
        public String text;
    }
}
