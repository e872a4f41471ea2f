/*
 * Pager adapter that pairs a fragment list and a title list by index. Page i shows
 * fragments.get(i), is labelled with titles.get(i).getWorkName(), and getTabView inflates a header
 * view carrying that same label for use as a custom tab.
 */
package com.obtarel.im.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obtarel.im.R;
import com.obtarel.im.model.ConfigDataBean;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> mFragments;
    private List<ConfigDataBean> mTitles;

    /**
     * Both lists are stored by reference, so later changes to them show in the adapter.
     */
    public TabFragmentAdapter(List<Fragment> fragments, List<ConfigDataBean> titles, FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        mFragments = fragments;
        mTitles = titles;
    }
    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the fragment list needs at least as many
        // entries or getItem throws for the extra positions.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).getWorkName();
    }

    public View getTabView(int position) {
        // Inflated with a null parent, so the root layout parameters of item_header are not
        // applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_header, null);
        TextView tv = view.findViewById(R.id.tv_header);
        tv.setText(mTitles.get(position).getWorkName());
        return view;
    }
}
