/*
 * Shows a two-tab pager, contacts first and group chats second, with one search field above it,
 * and passes each search to the tab that is selected. main gives ViewPagerUtils a callback object
 * that supplies the pager, the tab bar, the titles, the fragments and the tab styling. Its
 * onTabSelected keeps currentPosition in step with the pager. initView wires the field so that
 * both a text change and an editor action store the text and post a SEARCH_CONTACT or SEARCH_GROUP
 * MessageEvent, picked by currentPosition.
 */
package com.obtarel.im.main_gaoxiao;

import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.main_gaoxiao.search_contact.SearchContactFragment;
import com.obtarel.im.main_gaoxiao.search_contact.SearchGroupFragment;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchContactActivity extends BaseActivity{
    private EditText edit_phone;
    /**
     * Latest text handed over by either search callback; it starts empty.
     */
    private String searchContent = "";
    /**
     * Index of the selected tab: 0 is contacts and 1 is groups. It starts at 0 to match
     * setDefaultSelectPosition, and any other value makes the search callbacks post nothing.
     */
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_contacts;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        initBase();
        initView();
        ViewPagerUtils.getInstance().initViewpager(this, getSupportFragmentManager(), new ViewPagerUtils.setViewPagerData() {
            @Override
            public ViewPager findViewPager() {
                return findViewById(R.id.myviewPager);
            }

            @Override
            public TabLayout findTabLayout() {
                return findViewById(R.id.tablayout);
            }

            @Override
            public void setTabTitles(List<ConfigDataBean> tabtitles) {
                // Clearing first leaves exactly two titles even if the list already held entries;
                // ids 0 and 1 match the tab positions.
                tabtitles.clear();
                tabtitles.add(new ConfigDataBean(0,"联系人"));
                tabtitles.add(new ConfigDataBean(1,"群聊"));
            }

            @Override
            public void addFragments(ArrayList<Fragment> mFragments, List<ConfigDataBean> tabtitles) {
                // Fragment order must match the title order, because the index that
                // currentPosition reports picks the event type.
                mFragments.clear();

                mFragments.add(new SearchContactFragment());

                mFragments.add(new SearchGroupFragment());
            }

            @Override
            public int setDefaultSelectPosition() {
                return 0;
            }

            @Override
            public boolean selectTabSetBold() {
                return true;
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
                // The selected and unselected sizes are both 16, so only colour and bold mark the
                // selected tab.
                return 16;
            }

            @Override
            public int setUnSelectFontSize() {
                return 16;
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This is the only place currentPosition changes. Switching tabs does not resend
                // the current text, so the newly shown fragment gets nothing until the user
                // searches again.
                currentPosition = tab.getPosition();
            }
        });
    }

    // 112: 搜索联系人, 113: 搜索群组
    private void initView() {
        edit_phone = findViewById(R.id.edit_phone);
        // Both callbacks have the same body. The event type is chosen from the tab selected when
        // the text arrives, not the tab that was open when typing began.
        MyUtils.setOnSearchActionListener(edit_phone, new MyUtils.TextChangedCallback<String>() {
            @Override
            public void callback(String t) {
                searchContent = t;
                if(currentPosition == 0){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SEARCH_CONTACT, searchContent));
                    Log.e("发送通知", "搜索联系人 content= " + searchContent);
                }else if(currentPosition == 1){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SEARCH_GROUP, searchContent));
                    Log.e("发送通知", "搜索群组 content= " + searchContent);
                }
            }
        }, new MyUtils.onEditorActionCallback<String>() {
            @Override
            public void callback(String t) {
                searchContent = t;
                if(currentPosition == 0){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SEARCH_CONTACT, searchContent));
                    Log.e("发送通知", "搜索联系人 content= " + searchContent);
                }else if(currentPosition == 1){
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SEARCH_GROUP, searchContent));
                    Log.e("发送通知", "搜索群组 content= " + searchContent);
                }
            }
        });
    }
}
