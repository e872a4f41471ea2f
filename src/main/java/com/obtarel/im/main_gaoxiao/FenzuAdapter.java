/*
 * Backs an expandable list in which each FriendGroup is a header row and its child users are the
 * rows beneath it. Every getter reads straight from the list given to the constructor, by
 * position, so changes to that list show on the next refresh. Group and child ids are just
 * positions, and hasStableIds reports false. Each row view keeps its holder in its tag, so
 * recycled views skip the lookups.
 */
package com.obtarel.im.main_gaoxiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.obtarel.im.R;
import com.obtarel.im.model.FriendGroup;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.MyUtils;

import java.util.List;

public class FenzuAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The caller's list itself is stored, not a copy. Every group's getChild() must return a
     * non-null list, because the count and bind methods call size() and get() on it.
     */
    List<FriendGroup> data;

    public FenzuAdapter(List<FriendGroup> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when items move. hasStableIds returning false matches
        // this.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Shared by every group bind and overwritten on each call, so it only refers to the current
     * row within one getGroupView call.
     */
    ViewHolderGroup holderGroup;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when there is no recycled one. A recycled view brings back its
        // holder through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_group, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holderGroup.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        holderGroup.tv_name.setText(data.get(groupPosition).getName());
        // The arrow is set on every bind, because a recycled row may still show the icon for
        // another group's state.
        if (isExpanded) {
            holderGroup.iv_arrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.unfold));
        } else {
            holderGroup.iv_arrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.fold));
        }

        return convertView;
    }

    ViewHolderItem holderItem;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exlist_child, parent, false);
            holderItem = new ViewHolderItem();
            holderItem.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holderItem.tv_nickname = convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(holderItem);
        } else {
            holderItem = (ViewHolderItem) convertView.getTag();
        }
        // The row shows the username, or the remarks if the username is empty. If both are empty,
        // the text is cleared.
        if (!TextUtils.isEmpty(data.get(groupPosition).getChild().get(childPosition).getUsername())) {
            holderItem.tv_nickname.setText(data.get(groupPosition).getChild().get(childPosition).getUsername());
        } else if (!TextUtils.isEmpty(data.get(groupPosition).getChild().get(childPosition).getRemarks())) {
            holderItem.tv_nickname.setText(data.get(groupPosition).getChild().get(childPosition).getRemarks());
        } else {
            holderItem.tv_nickname.setText("");
        }
        // When there is no avatar, clear() stops any Glide load still pending for this recycled
        // ImageView, and the drawable is emptied so an earlier row's avatar does not stay on
        // screen.
        if (data.get(groupPosition).getChild().get(childPosition).getAvatar() != null) {
            MyUtils.showAvatarImage((Activity) mContext, holderItem.iv_avatar, data.get(groupPosition).getChild().get(childPosition).getAvatar());
        } else {
            Glide.with(mContext).clear(holderItem.iv_avatar);
            holderItem.iv_avatar.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks.
        return true;
    }

    private static class ViewHolderGroup {
        TextView tv_name;
        ImageView iv_arrow;
    }

    private static class ViewHolderItem {
        ImageView iv_avatar;
        TextView tv_nickname;
    }
}
