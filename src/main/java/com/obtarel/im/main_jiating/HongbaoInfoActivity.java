package com.obtarel.im.main_jiating;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.model.HongbaoInfo;
import com.obtarel.im.model.HongbaoLingquData;
import com.obtarel.im.model.HongbaoResult;
import com.obtarel.im.model.QiangHongbao;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

/**
 * 红包详情：发红包的人和祝福语、我领到的金额（刚抢过时取 jieguo 里的结果），以及谁领了多少。
 * extras: hongbaoID 红包编号, jieguo 抢红包结果 QiangHongbao 的 JSON（可无）
 */
public class HongbaoInfoActivity extends BaseActivity {
    private TextView tv_money;
    private SimpleAdapter3<HongbaoResult> recycleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hongbao_info;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        int hongbaoID = Integer.parseInt(getIntent().getStringExtra("hongbaoID"));
        tv_money = findViewById(R.id.tv_money);
        String jieguo = getIntent().getStringExtra("jieguo");
        if (!TextUtils.isEmpty(jieguo)) {
            QiangHongbao result = new Gson().fromJson(jieguo, QiangHongbao.class);
            tv_money.setText("1".equals(result.getIf_rob()) ? result.getWin() : result.getMsg());
        }
        initRecycleView();

        MyHttputils.hongbaoInfo(this, hongbaoID, new MyHttputils.CommonCallback<HongbaoInfo>() {
            @Override
            public void callback(HongbaoInfo info) {
                if (info != null) {
                    MyUtils.showAvatarImage(HongbaoInfoActivity.this, (ImageView) findViewById(R.id.iv_avatar), info.getAvatar());
                    ((TextView) findViewById(R.id.tv_nickname)).setText(info.getUsername() + "的红包");
                    ((TextView) findViewById(R.id.tv_content)).setText(info.getIntro());
                }
            }
        });
        MyHttputils.hongbaoResultList(this, hongbaoID, new MyHttputils.CommonCallback<HongbaoLingquData>() {
            @Override
            public void callback(HongbaoLingquData data) {
                if (data == null || data.getRob_list() == null) {
                    return;
                }
                if (TextUtils.isEmpty(jieguo) && data.getMember_info() != null && !TextUtils.isEmpty(data.getMember_info().getMoney())) {
                    tv_money.setText(data.getMember_info().getMoney());
                }
                ((TextView) findViewById(R.id.tv_count)).setText("已领取" + data.getRob_list().size() + "个红包");
                recycleAdapter.setData(data.getRob_list());
                recycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycleView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recycleAdapter = new SimpleAdapter3<HongbaoResult>(R.layout.item_hongbao_result) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, HongbaoResult item) {
                MyUtils.showAvatarImage(HongbaoInfoActivity.this, (ImageView) holder.findViewById(R.id.iv_avatar), item.getAvatar());
                holder.setText(R.id.tv_nickname, item.getUsername());
                holder.setText(R.id.tv_create_time, item.getCreate_time());
                holder.setText(R.id.tv_money, item.getMoney() + "元");
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }
}
