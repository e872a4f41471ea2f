/*
 * Read-only variant of ImagePickerAdapter: one cell per entry, with no add tile, no delete button
 * and no limit. Each cell's image source is chosen from the entry's toString() in the same order:
 * the host prefix if set, an "http"/"www" address as given, a "/public" path appended to HOME, and
 * otherwise a local file.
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
public class ImagePickerAdapter2<T> extends BaseAdapter {
    public static final String HOME = "http://images.example";
    private Activity context;
    private List<T> paths = new ArrayList<>();
    /**
     * When non-null, it is put in front of every entry ahead of the other rules.
     */
    private String host = null;
    private int defaultMode = 0;
    RequestOptions requestOptions;

    public ImagePickerAdapter2(Activity context,int defaultMode) {
        this.context = context;
        this.defaultMode = defaultMode;
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.error_img);
        requestOptions.error(R.mipmap.error_img);
    }


    /**
     * Always appends and redraws, since there is no maximum.
     */
    public void addPath(T path) {
        paths.add(path);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a snapshot.
     */
    public List<T> getPaths() {
        return paths;
    }


    @Override
    public int getCount() {
        return paths.size();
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
            view = inflater.inflate(R.layout.item_image_pick2, null);
            holder.img = view.findViewById(R.id.image);
            // Set once at inflation; the Glide load below replaces it on each bind.
            holder.img.setImageResource(R.mipmap.upload);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The position always indexes an entry because getCount adds no extra cell. For example,
        // "/public/a.png" loads HOME + "/public/a.png".
        T t = paths.get(position);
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

        return view;
    }

    public void delete(int position) {
        paths.remove(position);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RoundedImageView img;
    }

}
