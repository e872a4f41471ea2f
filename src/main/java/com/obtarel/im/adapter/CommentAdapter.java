/*
 * Two-level expandable list adapter for comments. Each Comment is a group row inflated from
 * item_comment, and the list from its getChild() supplies the reply rows inflated from
 * itme_comment_child. Both row builders reuse convertView through a holder kept in the view tag,
 * then fill nickname, relative time, content and avatar. Each avatar gets a click that packs a
 * User into Gson JSON and opens UserInfoActivity with home_type "2". The list is held by reference
 * and read by position both when binding and when a click fires.
 */
package com.obtarel.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.Comment;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.GetTimeAgo;

import java.util.List;

public class CommentAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, with no null check. The list must be non-null, and every Comment's
     * getChild() must be non-null, because getChildrenCount calls size() on it.
     */
    List<Comment> data;
    private Activity mContext;

    public CommentAdapter(Activity context, List<Comment> data) {
        this.data = data;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a comment with three replies reports 3, and the list shows three child rows
        // under that group when it is expanded.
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

    /**
     * Ids are plain positions and hasStableIds returns false, so an id names a slot in the list,
     * not a particular comment.
     */
    @Override
    public long getGroupId(int groupPosition) {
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

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        final ViewHolderGroup holderGroup;
        // The layout is inflated and its views are looked up only when there is no recycled row.
        // Later binds reuse the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holderGroup.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holderGroup.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holderGroup.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Each field is written only when its value is present. A null value leaves that TextView
        // untouched.
        if (data.get(groupPosition).getUsername() != null) {
            holderGroup.tv_nickname.setText(data.get(groupPosition).getUsername());
        }
        // create_time is a string holding a number. Long.parseLong throws NumberFormatException on
        // text that is not a plain integer, and an empty value skips the time line.
        if (!TextUtils.isEmpty(data.get(groupPosition).getCreate_time())) {
            String date = GetTimeAgo.getTimeAgo(Long.parseLong(data.get(groupPosition).getCreate_time()));
            holderGroup.tv_create_time.setText(date);
        }
        if (data.get(groupPosition).getContent() != null) {
            holderGroup.tv_content.setText(data.get(groupPosition).getContent());
        }
        if (data.get(groupPosition).getAvatar() != null) {
            Glide.with(mContext).load(data.get(groupPosition).getAvatar()).into(holderGroup.iv_avatar);//用户头像
        } else {
            // Loading a null model makes Glide show the placeholder, which also replaces any image
            // this reused row showed before.
            Glide.with(mContext).load((String) null).placeholder(R.drawable.ic_avatar_placeholder).into(holderGroup.iv_avatar);
        }
        // The listener is set again on every bind so that it uses this row's groupPosition. The
        // comment's fields are read when the tap happens, not when the row is bound.
        holderGroup.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User();
                user.setUser_id(data.get(groupPosition).getUser_id());
                // String.valueOf turns a null avatar into the text "null" rather than a null
                // field.
                user.setAvatar(String.valueOf(data.get(groupPosition).getAvatar()));
                user.setUsername(data.get(groupPosition).getUsername());
                String json = new Gson().toJson(user);
                mContext.startActivity(new Intent(mContext, UserInfoActivity.class)
                        .putExtra("home_type", "2").putExtra("json", json));
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem holderItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_comment_child, parent, false);
            holderItem = new ViewHolderItem();
            holderItem.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holderItem.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holderItem.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holderItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holderItem);
        }else{
            holderItem = (ViewHolderItem) convertView.getTag();
        }

        // Shows "A 回复 B" only when both names are present and differ. Example: username Li and
        // reply name Wang gives "Li 回复 Wang". If the reply name is also Li, or is null, only "Li"
        // is shown.
        if (data.get(groupPosition).getChild().get(childPosition).getUsername() != null
                && data.get(groupPosition).getChild().get(childPosition).getReply_user_name() != null
                && !data.get(groupPosition).getChild().get(childPosition).getReply_user_name().equals(data.get(groupPosition).getChild().get(childPosition).getUsername())) {
            holderItem.tv_nickname.setText(data.get(groupPosition).getChild().get(childPosition).getUsername()+" 回复 "+
                    data.get(groupPosition).getChild().get(childPosition).getReply_user_name());
        }else{
            holderItem.tv_nickname.setText(data.get(groupPosition).getChild().get(childPosition).getUsername());
        }

        if (!TextUtils.isEmpty(data.get(groupPosition).getChild().get(childPosition).getCreate_time())) {
            String date = GetTimeAgo.getTimeAgo(Long.parseLong(data.get(groupPosition).getChild().get(childPosition).getCreate_time()));
            holderItem.tv_create_time.setText(date);
        }
        if (data.get(groupPosition).getChild().get(childPosition).getContent() != null) {
            holderItem.tv_content.setText(data.get(groupPosition).getChild().get(childPosition).getContent());
        }
        if (data.get(groupPosition).getChild().get(childPosition).getAvatar() != null) {
            Glide.with(mContext).load(data.get(groupPosition).getChild().get(childPosition).getAvatar()).into(holderItem.iv_avatar);//用户头像
        } else {
            // Unlike the group row, no placeholder is set here, so a reply with no avatar is shown
            // with Glide's empty result.
            Glide.with(mContext).load((String) null).into(holderItem.iv_avatar);
        }
        // Both positions are captured by the listener, so a tap opens the profile of the reply at
        // that exact group and child slot.
        holderItem.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User();
                user.setUser_id(data.get(groupPosition).getChild().get(childPosition).getUser_id());
                user.setAvatar(String.valueOf(data.get(groupPosition).getChild().get(childPosition).getAvatar()));
                user.setUsername(data.get(groupPosition).getChild().get(childPosition).getUsername());
                String json = new Gson().toJson(user);
                mContext.startActivity(new Intent(mContext, UserInfoActivity.class)
                        .putExtra("home_type", "2").putExtra("json", json));
            }
        });
        return convertView;
    }

    /**
     * Returning false keeps child rows from being selected as list items. The avatar click set in
     * getChildView is a separate listener on the image.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the group row's four views so recycled rows skip findViewById.
     */
    private static class ViewHolderGroup {
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_create_time;
        TextView tv_content;
    }

    private static class ViewHolderItem {
        ImageView iv_avatar;
        TextView tv_nickname;
        TextView tv_create_time;
        TextView tv_content;
    }
}
