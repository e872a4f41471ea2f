package com.obtarel.im.picker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obtarel.im.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One static month picker (year and month columns, this year first), like MyOptionPicker: init
 * builds it for a screen, show opens it. A pick reports the label ("2024年05月") and the query value
 * ("2024-05").
 */
public class MyTimePicker {
    private static OptionsPickerView<String> instance;

    public interface TimeLoadCallback {
        void callback(String time, String queryTime);
    }

    /**
     * The callers want months only: they pass no start time and false for the day, hour, minute
     * and second columns, which this picker does not have.
     */
    public static void init(Activity activity, String title, String startTime, boolean showDay, boolean showHour,
                            boolean showMinute, boolean showSecond, TimeLoadCallback callback) {
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        List<String> months = new ArrayList<>();
        List<List<String>> monthsOfYears = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        for (int y = year; y > year - 10; y--) {
            years.add(y + "年");
            monthsOfYears.add(months);
        }
        instance = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                callback.callback(String.format(Locale.ROOT, "%d年%02d月", year - options1, options2 + 1),
                        String.format(Locale.ROOT, "%d-%02d", year - options1, options2 + 1));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, v -> {
            ((TextView) v.findViewById(R.id.tv_title)).setText(title);
            v.findViewById(R.id.btn_submit).setOnClickListener(view -> {
                instance.returnData();
                instance.dismiss();
            });
        }).build();
        instance.setPicker(years, monthsOfYears, null);
    }

    public static void show() {
        if (instance != null) {
            instance.show();
        }
    }
}
