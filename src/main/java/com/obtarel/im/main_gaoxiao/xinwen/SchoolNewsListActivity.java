/*
 * Shows news categories as tabs, each backed by its own NewsFragment page. main runs initBase,
 * then initView, then getTitleList, which fetches the categories. On a non-empty result it shows
 * the tab strip and passes ViewPagerUtils a set of callbacks. These callbacks supply the pager and
 * tab views, turn each category into a ConfigDataBean holding its numeric id and name, and build
 * one NewsFragment per bean from that id. A null or empty result hides the tabs and sets up no
 * pages.
 */
package com.obtarel.im.main_gaoxiao.xinwen;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.model.Category;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolNewsListActivity extends BaseActivity {


    private TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_news_list;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();

        getTitleList();
    }

    private void initView() {
        // Same view that findTabLayout hands to ViewPagerUtils; kept here only to toggle its
        // visibility.
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
    }

    /**
     * 获取新闻栏目列表
     */
    private void getTitleList() {

        MyHttputils.getCategoryList(this, new MyHttputils.CommonCallback<List<Category>>() {
            @Override
            public void callback(List<Category> result) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(result));
                if (result != null && result.size() > 0) {
                    mTabLayout.setVisibility(View.VISIBLE);

                    //初始化viewpager
                    ViewPagerUtils.getInstance().initViewpager(SchoolNewsListActivity.this, getSupportFragmentManager(), new ViewPagerUtils.setViewPagerData() {
                        @Override
                        public ViewPager findViewPager() {
                            return findViewById(R.id.myviewPager);
                        }

                        @Override
                        public TabLayout findTabLayout() {
                            return findViewById(R.id.tablayout);
                        }

                        @Override
                        public void setTabTitles(List<ConfigDataBean> datas) {
                            //设置标题
                            datas.clear();
                            // Titles are rebuilt from the fetched result captured by this
                            // callback, after the given list is cleared, so repeated calls do not
                            // duplicate tabs.
                            for (int i = 0; i < result.size(); i++) {
                                // Integer.parseInt throws NumberFormatException for a non-numeric
                                // category id. A numeric id round-trips through int, for example
                                // "07" becomes 7 and later the fragment receives "7".
                                datas.add(new ConfigDataBean(Integer.parseInt(result.get(i).getId()), result.get(i).getCategory_name()));
                            }
                        }

                        @Override
                        public void addFragments(ArrayList<Fragment> mFragments, List<ConfigDataBean> mDatas) {
                            //添加视图
                            mFragments.clear();
                            if (mDatas != null && mDatas.size() > 0) {
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // The int id is turned back into a string with +"" and becomes
                                    // that page's category_id, so page i loads the articles of
                                    // category i.
                                    mFragments.add(new NewsFragment(mDatas.get(i).getWorkId()+""));
                                }
                            }

                        }


                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                        }

                        @Override
                        public int setDefaultSelectPosition() {
                            return 0;
                        }

                        @Override
                        public int setSelectColor() {
                            return R.color.theme;
                        }

                        @Override
                        public int setUnSelectColor() {
                            return R.color.font_1;
                        }

                        @Override
                        public int setSelectFontSize() {
                            return 16;
                        }

                        @Override
                        public int setUnSelectFontSize() {
                            return 14;
                        }

                        @Override
                        public boolean selectTabSetBold() {
                            return true;
                        }


                    });

                } else {
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });

    }

}
