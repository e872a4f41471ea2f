/*
 * Backs a grid of picked images: a list of entries of any type T, read through toString(), plus an
 * optional trailing "add" tile. getView picks each cell's image source in priority order: the host
 * prefix, then a network address, then a "/public" path on HOME, and otherwise a local file. Each
 * cell's delete button removes its entry through onClick. setDeleteAble and setAddAble redraw at
 * once, while setMax and setHost take effect at the next redraw.
 */
package com.obtarel.im.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择列表适配器
 */
public class ImagePickerAdapter<T> extends BaseAdapter implements View.OnClickListener {
    public static final String HOME = "http://images.example";
    private Activity context;
    private List<T> paths = new ArrayList<>();
    private boolean deleteAble = true;
    private boolean addAble = true;
    /**
     * -1 means no limit. Otherwise addPath ignores new entries once paths reaches this size, and
     * the add tile disappears.
     */
    private int max = -1;
    /**
     * When set, it is put in front of every entry and overrides the other source rules in getView.
     */
    private String host = null;
    /**
     * 0 puts R.mipmap.upload on the add tile and 1 puts upload02; no other value loads either
     * icon.
     */
    private int defaultMode = 0;
    RequestOptions requestOptions;

    public ImagePickerAdapter(Activity context,int defaultMode) {
        this.context = context;
        this.defaultMode = defaultMode;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.error_img);
        requestOptions.error(R.mipmap.error_img);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDeleteAble(boolean deleteAble) {
        this.deleteAble = deleteAble;
        this.notifyDataSetChanged();
    }

    public void setAddAble(boolean addAble) {
        this.addAble = addAble;
        this.notifyDataSetChanged();
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Returns the live list, so changes made by callers show up after the next
     * notifyDataSetChanged.
     */
    public List<T> getPaths() {
        return paths;
    }

    public void addPath(T path) {
        // When max is set and already reached, the path is dropped without notice.
        if (max != -1 && paths.size() >= max) {

        } else {
            paths.add(path);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With max 3, two paths give 3 cells, the last being the add tile; three paths give 3
        // cells and no add tile. With addAble false the count is just paths.size().
        if (addAble && (max == -1 || paths.size() < max)) {//判断时否需要添加
            return paths.size() + 1;
        } else {
            return paths.size();
        }

    }

    public void clear() {
        paths.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_image_pick, null);
            holder.img = view.findViewById(R.id.image);
            holder.img.setImageResource(R.mipmap.upload);
            holder.delete = view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only the extra cell counted by getCount reaches this branch, since entries occupy
        // positions 0 to size-1.
        if (position == paths.size()) {//判断是否是图片添加item
            holder.delete.setVisibility(View.INVISIBLE);
            if (defaultMode==0){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load(R.mipmap.upload).into(holder.img);//显示placeholder
            }else if (defaultMode==1){
                Glide.with(context).setDefaultRequestOptions(requestOptions).load(R.mipmap.upload02).into(holder.img);//显示placeholder
            }

        } else {
            holder.delete.setVisibility(View.VISIBLE);
            T t = paths.get(position);
            // Priority order: the host prefix, then an address as given, then HOME + "/public…",
            // then a local file.
            if (host != null) {
                Glide.with(context).setDefaultRequestOptions(requestOptions).load(host + t.toString()).into(holder.img);
            } else {
                if (t.toString().startsWith("http")||t.toString().startsWith("www")){
                    Glide.with(context).setDefaultRequestOptions(requestOptions).load(t.toString()).into(holder.img);
                }else {
                    if (t.toString().startsWith("/public")){
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(HOME+t.toString()).into(holder.img);
                    }else {
                        Glide.with(context).setDefaultRequestOptions(requestOptions).load(new File(t.toString())).into(holder.img);
                    }
                }
            }
            // The tag is rewritten on every bind, so a recycled cell's button carries its current
            // position to onClick.
            holder.delete.setOnClickListener(this);
            holder.delete.setTag(position);
            if (deleteAble) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }

        }

        return view;
    }

    public void delete(int position) {
        paths.remove(position);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RoundedImageView img;
        View delete;
    }

    @Override
    public void onClick(View v) {
        // Reads the position that getView stored in the button's tag. Removing the entry shifts
        // the later entries down, and the redraw re-tags their cells.
        final int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.delete:
                paths.remove(position);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
