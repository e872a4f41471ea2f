/*
 * RecyclerView adapter for a list of CommentChild replies, built on BaseQuickAdapter. convert
 * fills each reply row with the same nickname, time, content and avatar rules as the expandable
 * comment list. It also adds an avatar tap that opens UserInfoActivity and a long press that
 * copies the reply text. The list can be collapsed to its first rows: setShowOnlyCount stores a
 * flag and a count and calls notifyDataSetChanged. The overridden getItemCount then reports at
 * most that many rows.
 */
package com.obtarel.im.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.CommentChild;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.ClipboarUtils;
import com.obtarel.im.utils.GetTimeAgo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OpenCloseAdapter extends BaseQuickAdapter<CommentChild, BaseViewHolder> {
    /**
     * Used only while mIsShowOnlyCount is true. The default of 1 matches what setShowOnlyThree
     * passes.
     */
    private int mCount = 1;//item默认显示的条数
    /**
     * False by default, so every reply shows until setShowOnlyCount or setShowOnlyThree turns
     * collapsing on.
     */
    private boolean mIsShowOnlyCount;
    private Activity activity;

    public OpenCloseAdapter(Activity context, List<CommentChild> data) {
        super(R.layout.itme_comment_child, data);
        activity = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final CommentChild dataBean) {
        // "A 回复 B" appears only when both names exist and differ. Otherwise just the username is
        // set.
        if (dataBean.getUsername() != null && dataBean.getReply_user_name() != null
                && !dataBean.getReply_user_name().equals(dataBean.getUsername())) {
            viewHolder.setText(R.id.tv_nickname, dataBean.getUsername() +" 回复 "+ dataBean.getReply_user_name());
        } else {
            viewHolder.setText(R.id.tv_nickname, dataBean.getUsername());
        }
        if (!TextUtils.isEmpty(dataBean.getCreate_time())) {
            String date = GetTimeAgo.getTimeAgo(Long.parseLong(dataBean.getCreate_time()));
            viewHolder.setText(R.id.tv_create_time, date);
        }
        if (dataBean.getContent() != null) {
            viewHolder.setText(R.id.tv_content, dataBean.getContent());
        }
        final CircleImageView iv_avatar = viewHolder.findView(R.id.iv_avatar);
        if (dataBean.getAvatar() != null) {
            Glide.with(activity).load(dataBean.getAvatar()).into(iv_avatar);//用户头像
        } else {
            // Clearing the pending Glide request and the drawable keeps a recycled row from
            // showing another reply's avatar, or having a late load land on it.
            Glide.with(activity).clear(iv_avatar);
            iv_avatar.setImageDrawable(null);
        }

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = new User();
                user.setUser_id(dataBean.getUser_id());
                // Copies the reply's id as well as user_id, username and avatar into the User
                // passed to the profile screen.
                user.setId(dataBean.getId());
                user.setAvatar(String.valueOf(dataBean.getAvatar()));
                user.setUsername(dataBean.getUsername());
                String json = new Gson().toJson(user);
                activity.startActivity(new Intent(activity, UserInfoActivity.class)
                        .putExtra("home_type", "2").putExtra("json", json));
            }
        });
        TextView tvContent = (TextView) viewHolder.getView(R.id.tv_content);
        // A long press copies the trimmed reply text through ClipboarUtils. Returning false
        // reports the long click as not consumed.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboarUtils.clipboarText(activity, tvContent.getText().toString().trim());
                return false;
            }
        });
    }

    /**
     * 设置是否只显示1条
     *
     * @param isShowOnlyThree
     */
    public void setShowOnlyThree(boolean isShowOnlyThree) {
        // Despite the method name, this passes a count of 1, so enabling it shows only the first
        // reply.
        setShowOnlyCount(isShowOnlyThree, 1);
    }

    /**
     * 设置是否显示条数
     *
     * @param isShowOnlyCount
     */
    public void setShowOnlyCount(boolean isShowOnlyCount, int count) {
        // Both values must be set before notifyDataSetChanged, because the list re-reads
        // getItemCount during that refresh.
        this.mIsShowOnlyCount = isShowOnlyCount;
        this.mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with 5 replies and collapsing on with count 1, the list shows 1 row. With
        // collapsing off it shows 5. With no replies it shows 0 either way.
        return mIsShowOnlyCount ? Math.min(super.getItemCount(), mCount) : super.getItemCount();
    }
}
