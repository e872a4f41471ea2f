/*
 * Wraps one static bigkoo OptionsPickerView that all callers share. init builds it with a custom
 * layout and a selection listener, setdata loads a list of ConfigDataBean into it, and show
 * displays it. On selection, the ConfigDataBean at the chosen first-column index goes to the
 * callback given to init. Both the picker and the listener read cardItem, so the list is refilled
 * in place rather than replaced.
 */
package com.obtarel.im.option_picker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obtarel.im.R;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.utils.MyHttputils;

import java.util.ArrayList;
import java.util.List;

public class MyOptionPicker {
    public static OptionsPickerView instance;

    private static String mTitle = "";
    private static TextView tv_title;

    private static List<ConfigDataBean> cardItem = new ArrayList<>();

    public interface OptionPickCallback<T> {
        void callback(T data);
    }

    public static void show() {
        if (instance != null) {
            Log.e("pvCustomOptions", "show -- " + instance.hashCode());
            instance.show();
        }
    }

    public static OptionsPickerView getOptionsPickerView() {
        return instance;
    }

    /**
     * Only drops the reference, while tv_title, mTitle and cardItem keep their values. Until init
     * runs again, show does nothing and setdata only updates the title.
     */
    public static void clear() {
        if (instance != null) {
            Log.e("pvCustomOptions", "clear------------- -- " + instance.hashCode());
            instance = null;
        }
    }

    /**
     * tv_title is assigned only inside init's custom layout callback, so init must have run at
     * least once before this. When no picker exists, back is never called.
     */
    public static void setdata(String title, List<ConfigDataBean> list, MyHttputils.CommonCallback back) {
        mTitle = title;
        tv_title.setText(title);

        if (instance != null) {
            cardItem.clear();
            cardItem.addAll(list);
            Log.e("条件选择器", "当前数据长度======" + cardItem.size());
            Log.e("pvCustomOptions", "setdata -- " + instance.hashCode());

            instance.setPicker(cardItem);
            back.callback("1");
        } else {
            Log.e("pvCustomOptions", "setdata pvCustomOptions为空-- ");
        }
    }

    public static void setdata(String title, List<ConfigDataBean> item) {
        mTitle = title;
        tv_title.setText(title);

        if (instance != null) {
            cardItem.clear();
            cardItem.addAll(item);
            Log.e("条件选择器", "当前数据长度======" + cardItem.size());
            Log.e("pvCustomOptions", "setdata -- " + instance.hashCode());

            instance.setPicker(cardItem);
        }
    }

    public static void init(Context mActivity, OptionPickCallback callback) {
        instance = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first column is used, and options2 and options3 are ignored.
                ConfigDataBean databean = cardItem.get(options1);
                callback.callback(databean);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                tv_title = v.findViewById(R.id.tv_title);
                tv_title.setText(mTitle);
                v.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the current selection to the select listener above
                        // before the picker closes.
                        instance.returnData();
                        instance.dismiss();
                    }
                });
            }
        })
                .setItemVisibleCount(4)
                .setBgColor(mActivity.getResources().getColor(R.color.transparent))
                .isDialog(false)
                .setOutSideCancelable(true)
                .build();
        Log.e("pvCustomOptions", "init -- " + instance.hashCode());

    }
}
