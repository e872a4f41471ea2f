/*
 * Shows the articles of one news category: the first article as a featured cover card, and the
 * rest as a vertical list. Tapping the card or a row opens NewsInfoActivity with that article's
 * id. onCreateView inflates the layout only once and caches the root, so later calls reuse the
 * same views and adapter and do not fetch again. It runs initView and initRecycleView before
 * getData, because the request callback writes to the card views and to recycleAdapter. getData
 * puts the full result in data, binds index 0 to the card and gives indices 1..n to the list
 * through dataOther.
 */
package com.obtarel.im.main_gaoxiao.xinwen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obtarel.im.R;
import com.obtarel.im.adapter.BaseHeaderFooterAdapter;
import com.obtarel.im.adapter.CompatResourceUtils;
import com.obtarel.im.adapter.SimpleAdapter3;
import com.obtarel.im.adapter.SpaceItemDecoration;
import com.obtarel.im.model.Article;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
    private View rootview;


    /**
     * Category id sent with the article request; the constructor sets it, and onCreateView then
     * replaces it with the "category_id" argument.
     */
    private String category_id = "";

    private RecyclerView recyclerView;
    private View layout01;
    private RoundedImageView iv_news_cover;
    private TextView tv_news_title;

    /**
     * data holds the whole last result, while dataOther holds everything after index 0; dataOther
     * is what the list shows and what row clicks index into.
     */
    private List<Article> data = new ArrayList<>();
    private List<Article> dataOther = new ArrayList<>();

    private SimpleAdapter3<Article> recycleAdapter = null;


    public static NewsFragment instance;

    public NewsFragment() {
    }

    /**
     * The id is stored in the arguments Bundle as well as in the field, because the framework
     * re-creates fragments with the no-arg constructor and restores only the arguments.
     */
    public NewsFragment(String  category_id) {
        this.category_id = category_id;
        Bundle args = new Bundle();
        args.putString("category_id", category_id);
        setArguments(args);
        Log.e("新闻categoryid", "新闻categoryid========" + category_id);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; the cached root keeps the loaded list, so a
        // re-created view does not refetch.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_news, null);
            instance = this;
            category_id = getArguments().getString("category_id");
            initView();


            initRecycleView();
            getData();
        }
        // A cached root can still be attached to the container of an earlier view, and a view may
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView() {
        layout01 = rootview.findViewById(R.id.layout01);
        // The featured card stays hidden until getData receives at least one article.
        layout01.setVisibility(View.GONE);
        iv_news_cover = (RoundedImageView)  rootview.findViewById(R.id.iv_news_cover);
        tv_news_title = (TextView)  rootview.findViewById(R.id.tv_news_title);


    }

    /**
     * 获取数据
     */
    public void getData() {
        MyHttputils.getArticleList(getActivity(), category_id, new MyHttputils.CommonCallback<List<Article>>() {
            @Override
            public void callback(List<Article> result) {
                // A null result changes nothing; a non-null result replaces data, and an empty one
                // hides the card.
                if (result != null) {
                    data.clear();
                    if (result.size() > 0) {
                        layout01.setVisibility(View.VISIBLE);
                        data.addAll(result);

                        // Index 0 is shown on the card and left out of the list below.
                        Article article = data.get(0);
                        if (!TextUtils.isEmpty(article.getTitle())) {
                            tv_news_title.setText(article.getTitle());
                        }
                        if (!TextUtils.isEmpty(article.getImage())) {
                            MyUtils.showImage(getActivity(), iv_news_cover, article.getImage());
                        }

                        // The listener reads data.get(0) when clicked, so it opens whichever
                        // article is first in the latest result; each non-empty load sets it
                        // again.
                        layout01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Article article = data.get(0);
                                String newid = article.getId();
                                if (!TextUtils.isEmpty(article.getTitle())) {
                                    tv_news_title.setText(article.getTitle());
                                }
                                if (!TextUtils.isEmpty(article.getImage())) {
                                    MyUtils.showImage(getActivity(), iv_news_cover, article.getImage());
                                }
                                startActivity(new Intent(getActivity(), NewsInfoActivity.class).putExtra("id", newid));
                            }
                        });
                    } else {
                        layout01.setVisibility(View.GONE);
                    }
                    dataOther.clear();
                    // Example: with 4 articles, the card shows index 0 and dataOther gets indices
                    // 1, 2 and 3, so list positions 0..2 map to them.
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (i != 0) {
                                dataOther.add(data.get(i));
                            }
                        }
                        recycleAdapter.setData(dataOther);
                        recycleAdapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }


    private void initRecycleView() {
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0), CompatResourceUtils.getDimensionPixelSize(this, R.dimen.space_0)));
        recycleAdapter = new SimpleAdapter3<Article>(R.layout.item_new) {
            @Override
            protected void onBindDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder holder, int position, Article item) {
                RoundedImageView iv_avatar = (RoundedImageView) holder.findViewById(R.id.iv_avatar);
                // With no image, the pending Glide request and the drawable are cleared, so a
                // recycled row neither keeps nor later receives the image of an article it showed
                // before.
                if (item != null && !TextUtils.isEmpty(item.getImage())) {
                    MyUtils.showImage(getActivity(), iv_avatar, item.getImage());
                } else {
                    Glide.with(getActivity()).clear(iv_avatar);
                    iv_avatar.setImageDrawable(null);
                }

                // Title and time are set only when non-null; otherwise the row's text view is left
                // as it was.
                if (item != null && item.getTitle() != null) {
                    holder.setText(R.id.tv_content, item.getTitle());
                }
                if (item != null && item.getCreate_time() != null) {
                    holder.setText(R.id.tv_create_time, item.getCreate_time());
                }

                View itemView = holder.findViewById(R.id.layout01);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the adapter position set at bind time (below), which
                        // indexes dataOther because the adapter was given that list.
                        int position = (int) view.getTag();
                        Article col = dataOther.get(position);
                        startActivity(new Intent(getActivity(), NewsInfoActivity.class).putExtra("id", col.getId()));
                    }
                });
                itemView.setTag(holder.getAdapterPosition());
            }
        };
        recycleAdapter.bindRecyclerView(recyclerView);
    }


}
