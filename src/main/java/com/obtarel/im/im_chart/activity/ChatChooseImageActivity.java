/*
 * The activity fills a 4-column grid from a MediaStore query, newest DATE_ADDED first, and keeps
 * one ChatChooseImageBean for each row whose path is an existing file. Tapping a cell makes it the
 * only checked bean. Send returns the first checked file through putResult and finishes.
 * Subclasses change what is listed and returned by overriding mediaUri and putResult, as
 * VideoChooseActivity does.
 */
package com.obtarel.im.im_chart.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.im_chart.model.ChatChooseImageBean;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture of the device's gallery, newest first, for the chat: its path goes back as
 * "selectedImagePath". VideoChooseActivity does the same for videos.
 */
public class ChatChooseImageActivity extends BaseActivity {
    /**
     * The beans shown by the grid. The tap handler and send() both scan it for the checked item.
     */
    private final List<ChatChooseImageBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_choose_image;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        SimpleAdapter3<ChatChooseImageBean> adapter = new SimpleAdapter3<ChatChooseImageBean>(R.layout.item_chat_choose_image) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, ChatChooseImageBean item) {
                MyUtils.showImage(mContext, holder.findViewById(R.id.iv_image), item.getImageFile().getAbsolutePath());
                ((ImageView) holder.findViewById(R.id.iv_check)).setImageResource(item.isChecked() ? R.drawable.ic_check_on : R.drawable.ic_check_off);
                holder.itemView.setOnClickListener(v -> {
                    // The tapped bean becomes checked and every other one is cleared, so at most
                    // one is ever checked. The full refresh redraws every check icon.
                    for (ChatChooseImageBean bean : mList) {
                        bean.setChecked(bean == item);
                    }
                    notifyDataSetChanged();
                });
            }
        }.bindRecyclerView(recyclerView);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
        // The DATA column holds the file's absolute path. A null cursor, for example when the
        // query fails, leaves the list empty.
        Cursor cursor = getContentResolver().query(mediaUri(), new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            // Rows whose path no longer points to a regular file are skipped.
            if (file.isFile()) {
                mList.add(new ChatChooseImageBean(file));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // The data goes to the adapter only after the whole cursor has been read.
        adapter.setData(mList);
    }

    /**
     * Subclasses override this to list other media.
     */
    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * This is the only place the result extras are written, so overriding it changes what the
     * caller receives.
     */
    protected void putResult(Intent data, File file) {
        data.putExtra("selectedImagePath", file.getAbsolutePath());
    }

    private void send() {
        for (ChatChooseImageBean bean : mList) {
            // The first checked bean wins. Because of the tap handler there is at most one.
            if (bean.isChecked()) {
                Intent data = new Intent();
                putResult(data, bean.getImageFile());
                setResult(RESULT_OK, data);
                finish();
                return;
            }
        }
        // If nothing is checked, the activity stays open with a hint.
        ToastUtil.show("请先选择");
    }
}
