/*
 * Adapter for the picked-media grid. Each LocalMedia in the list gets one cell. When showAdd is
 * set and fewer than selectMax items are held, an extra add cell follows at index list.size().
 * getItemCount, getItemViewType and isAddCell all apply that same rule, so a change to one has to
 * be matched in the others. Delete buttons remove from the list in place and notify the view. Add
 * and picture clicks only reach the listeners. The list is shared by reference through setList and
 * getData, and setList does not notify by itself.
 */
package com.obtarel.im.adapter_nine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格：已选的图片/视频，每格可删除；未满 selectMax 时最后一格是“添加”
 */
public class GridImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Example with the default 9: holding 3 items gives 4 cells with the add cell at index 3,
     * while holding 9 gives 9 cells and no add cell.
     */
    private int selectMax = 9;
    private final boolean showAdd;
    private final boolean showDel;
    private final onAddPicClickListener mOnAddPicClickListener;
    private final onDelPicClickListener mOnDelPicClickListener;
    private onItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface onDelPicClickListener {
        /** position: 被删的那一格（删除前的下标） */
        void onDelPicClick(int position);
    }

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * @param type 调用方传 0（发帖）或 1（反馈、举报），两者格子一样
     * @param showAdd 是否有“添加”格
     * @param showDel 每格是否有删除键
     */
    public GridImageAdapter(Context context, int type, boolean showAdd, boolean showDel,
                            onAddPicClickListener addListener, onDelPicClickListener delListener) {
        this.mInflater = LayoutInflater.from(context);
        this.showAdd = showAdd;
        this.showDel = showDel;
        this.mOnAddPicClickListener = addListener;
        this.mOnDelPicClickListener = delListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    private boolean isAddCell(int position) {
        // True only for the single slot right after the last picture, and only while there is room
        // left.
        return showAdd && list.size() < selectMax && position == list.size();
    }

    @Override
    public int getItemCount() {
        // Same condition as isAddCell: one extra cell for "add" while below selectMax, otherwise
        // exactly one cell per item.
        return showAdd && list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isAddCell(position) ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout; the add cell differs only in its image, its content
        // description and its hidden delete button.
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (getItemViewType(position) == TYPE_ADD) {
            viewHolder.mImg.setImageResource(R.mipmap.upload);
            viewHolder.mImg.setContentDescription(viewHolder.mImg.getContext().getString(R.string.grid_image_add));
            viewHolder.mDel.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is used when the library compressed the media. Otherwise the Android
        // Q copy path is used when it is non-empty, and the original path last.
        String path = media.isCompressed() ? media.getCompressPath()
                : TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();
        viewHolder.mImg.setContentDescription(null);
        Glide.with(viewHolder.itemView.getContext())
                .load(PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                .centerCrop()
                .placeholder(R.drawable.default_img_grey_light)
                .into(viewHolder.mImg);
        viewHolder.mDel.setVisibility(showDel ? View.VISIBLE : View.GONE);
        viewHolder.mDel.setOnClickListener(v -> {
            // The position is read at click time because earlier removals shift the rows. The
            // bounds check keeps a stale click from removing the wrong item or reaching past the
            // list.
            int index = viewHolder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds every cell from the removed index on, so their click handlers and
                // pictures match the shifted positions.
                notifyItemRangeChanged(index, getItemCount());
                if (mOnDelPicClickListener != null) {
                    mOnDelPicClickListener.onDelPicClick(index);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position is passed on as read, so a click during a layout change can deliver
                // RecyclerView.NO_POSITION (-1).
                mItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mDel;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.tv_del);
        }
    }
}
