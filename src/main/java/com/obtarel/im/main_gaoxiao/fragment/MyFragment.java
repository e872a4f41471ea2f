/*
 * Shows the signed-in user's profile page. It inflates one cached view and fills the nickname,
 * signature and avatar from MyHttputils.getUserInfo. It shows or hides the wallet row based on
 * MyHttputils.isShowWallet. Profile data is fetched when the view is first built and again on
 * every onResume, and each fetch also pushes the name and avatar into IMManager's user cache. Taps
 * on the menu rows all go through onClick, which opens the matching screen or the dialer.
 */
package com.obtarel.im.main_gaoxiao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtarel.im.R;
import com.obtarel.im.album.MyAlbumActivity;
import com.obtarel.im.feedback.FeedbackListActivity;
import com.obtarel.im.main_gaoxiao.ModifyUser02Activity;
import com.obtarel.im.main_gaoxiao.MyCollectListGroupActivity;
import com.obtarel.im.main_gaoxiao.MyPostGroupActivity;
import com.obtarel.im.main_jiating.SettingActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.my_wallet.MyWalletActivity;
import com.obtarel.im.rong_im.IMManager;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Static handle set to this instance when its view is first inflated, so other code can reach
     * the fragment; nothing in this class clears it.
     */
    public static MyFragment instance;
    private View rootview;

    private View btn_zhanghu;
    private TextView tv_nickname, tv_introduce;
    private CircleImageView iv_avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once and reused on later onCreateView calls, so view lookup, listener
        // wiring and the wallet check run only on the first call.
        if (rootview == null) {
            // Inflated with no parent; the caller's container attaches the returned view.
            rootview = inflater.inflate(R.layout.fragment_my, null);
            instance = this;
            initView();
            IsShowWallet();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;

    }

    /**
     * Result "0" hides the wallet row and "1" shows it; null or any other string leaves the row's
     * visibility as it was.
     */
    private void IsShowWallet() {
        MyHttputils.isShowWallet(getActivity(), new MyHttputils.CommonCallback<String>() {
            @Override
            public void callback(String result) {
                if (result != null) {
                    if (result.equals("0")) {
                        btn_zhanghu.setVisibility(View.GONE);
                    } else if (result.equals("1")) {
                        btn_zhanghu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initView() {

        btn_zhanghu = rootview.findViewById(R.id.btn_zhanghu);
        tv_nickname = (TextView) rootview.findViewById(R.id.tv_nickname);
        tv_introduce = (TextView) rootview.findViewById(R.id.tv_introduce);
        iv_avatar = (CircleImageView) rootview.findViewById(R.id.iv_avatar);

        // Every row shares this fragment as its listener, and onClick tells the rows apart by view
        // id.
        rootview.findViewById(R.id.btn_modify_user).setOnClickListener(this);
        rootview.findViewById(R.id.btn_zhanghu).setOnClickListener(this);
        rootview.findViewById(R.id.btn_my_post).setOnClickListener(this);
        rootview.findViewById(R.id.btn_xiangce).setOnClickListener(this);
        rootview.findViewById(R.id.btn_dianzan).setOnClickListener(this);
        rootview.findViewById(R.id.btn_setting).setOnClickListener(this);
        rootview.findViewById(R.id.btn_help).setOnClickListener(this);
        rootview.findViewById(R.id.tv_mobile).setOnClickListener(this);

        // Together with the call in onResume, the first display requests user info twice.
        updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    //更新用户信息
    private void updateUserInfo() {
        MyHttputils.getUserInfo(getActivity(), new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User mUser) {
                if (mUser != null) {
                    if (!TextUtils.isEmpty(mUser.getUsername())) {
                        tv_nickname.setText(mUser.getUsername());
                    }
                    if (!TextUtils.isEmpty(mUser.getSignature())) {
                        tv_introduce.setText(mUser.getSignature());
                    }
                    if (mUser.getAvatar() != null && mUser.getAvatar().length() > 0) {
                        MyUtils.showAvatarImage(getActivity(), iv_avatar, mUser.getAvatar());
                    }

                    // The IM cache is updated for every non-null user, even one with an empty
                    // name. A null avatar is turned into an empty string so Uri.parse gets a
                    // non-null value, and the last argument is always an empty string.
                    IMManager.getInstance().updateUserInfoCache(mUser.getId(), mUser.getUsername(), Uri.parse(mUser.getAvatar() != null ? mUser.getAvatar() : ""), "");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zhanghu:
                //我的钱包
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.btn_modify_user:
                startActivity(new Intent(getActivity(), ModifyUser02Activity.class));
                break;
            case R.id.btn_my_post:
                //我的动态
                startActivity(new Intent(getActivity(), MyPostGroupActivity.class));
                break;
            case R.id.btn_dianzan:
                //点赞动态
                startActivity(new Intent(getActivity(), MyCollectListGroupActivity.class));
                break;
            case R.id.btn_xiangce:
                //个人相册
                startActivity(new Intent(getActivity(), MyAlbumActivity.class));
                break;
            case R.id.btn_setting:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.btn_help:
                //帮助
                startActivity(new Intent(getActivity(), FeedbackListActivity.class));
                break;

            case R.id.tv_mobile:
                // ACTION_DIAL only fills the dialer with the fixed number; the call is placed only
                // if the user presses call there.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "00000000000");
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

}
