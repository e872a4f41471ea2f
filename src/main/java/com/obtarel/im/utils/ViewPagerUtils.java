/*
 * Wires a ViewPager and TabLayout from a callback that supplies the views, fills the title and
 * fragment lists and gives the default index, colours, font sizes and bold flag. initViewpager
 * builds a TabFragmentAdapter over those lists and gives each tab the adapter's header view. It
 * then restyles headers as the selection changes, and after layout selects and styles the default
 * tab. Each getInstance call returns a new object, so lists and settings belong to one setup.
 */
package com.obtarel.im.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtarel.im.R;
import com.obtarel.im.model.ConfigDataBean;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerUtils {
    private TabFragmentAdapter mTabFragmentAdapter;

    /**
     * Filled in place by the callback's addFragments, and the adapter then keeps this same list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Filled by setTabTitles before being passed to addFragments, so the fragments can be built to
     * match the titles.
     */
    private List<ConfigDataBean> titles = new ArrayList<>();
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private int defaultSelectPosition;
    /**
     * Colour resource ids, resolved through getResources().getColor each time a tab is styled.
     */
    private int selectColor;
    private int unSelectColor;
    /**
     * Passed to TextView.setTextSize(float), so they are read as sp.
     */
    private int selectFontSize;
    private int unSelectFontSize;
    private boolean selectSetBold;

    /**
     * Read once by initViewpager. The set-prefixed methods act as getters for styling values, and
     * onTabSelected runs before the built-in header restyling.
     */
    public interface setViewPagerData {

        //addFragment
        void addFragments(ArrayList<Fragment> fragments, List<ConfigDataBean> titles);

        //findViewPager
        ViewPager findViewPager();

        //findTabLayout
        TabLayout findTabLayout();

        //setTabTitles
        void setTabTitles(List<ConfigDataBean> titles);

        //设置默认选中Position
        int setDefaultSelectPosition();

        //设置选中的颜色
        int setSelectColor();

        //设置未选中的颜色
        int setUnSelectColor();

        //设置选中的字体大小
        int setSelectFontSize();

        //设置未选中的字体大小
        int setUnSelectFontSize();

        //选中时是否加粗
        boolean selectTabSetBold();

        //TabLayout 点击事件
        void onTabSelected(TabLayout.Tab tab);


    }

    private static ViewPagerUtils sInstance;

    public static ViewPagerUtils getInstance() {
        // A new object replaces sInstance on every call, so two pagers set up in turn never share
        // lists or settings.
        sInstance = new ViewPagerUtils();
        return sInstance;
    }

    public void initViewpager(Activity activity, FragmentManager fragmentManager, setViewPagerData callback) {
        mViewPager = callback.findViewPager();
        mTabLayout = callback.findTabLayout();

        // Titles are filled before fragments so that addFragments already sees the complete title
        // list.
        callback.setTabTitles(titles);
        callback.addFragments(mFragments, titles);

        defaultSelectPosition = callback.setDefaultSelectPosition();
        selectColor = callback.setSelectColor();
        unSelectColor = callback.setUnSelectColor();
        selectFontSize = callback.setSelectFontSize();
        unSelectFontSize = callback.setUnSelectFontSize();
        selectSetBold = callback.selectTabSetBold();

        mTabFragmentAdapter = new TabFragmentAdapter(mFragments, titles, fragmentManager, activity);

        // Keeps two pages on each side of the current one alive instead of the default one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mTabFragmentAdapter);
        mViewPager.setCurrentItem(0);

        // setupWithViewPager recreates the tabs from the adapter, so custom views can only be
        // attached after it. The tab count then equals the title count.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mTabFragmentAdapter.getTabView(i));
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The callback runs first, then the new tab's header takes the selected colour,
                // size and, if enabled, bold style. The custom view exists because every tab
                // received one above.
                callback.onTabSelected(tab);
                View customView = tab.getCustomView();
                TextView tv = customView.findViewById(R.id.tv_header);
                tv.setTextColor(activity.getResources().getColor(selectColor));
                if (selectSetBold) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                tv.setTextSize(selectFontSize);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView tv = customView.findViewById(R.id.tv_header);
                // Bold is reset only when the bold option is on, since the typeface is changed
                // only in that case.
                if (selectSetBold) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                tv.setTextSize(unSelectFontSize);
                tv.setTextColor(activity.getResources().getColor(unSelectColor));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Posted so that it runs after the current layout pass. Tab 0 is already selected by
        // setupWithViewPager, so select() on it fires onTabReselected rather than onTabSelected,
        // and the styling is therefore applied directly here too. defaultSelectPosition must lie
        // within the tab count.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(defaultSelectPosition).select();
                TextView tv = mTabLayout.getTabAt(defaultSelectPosition).getCustomView().findViewById(R.id.tv_header);
                tv.setTextColor(activity.getResources().getColor(selectColor));
                if (selectSetBold) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                tv.setTextSize(selectFontSize);
            }
        });
    }

}
