// Stand-in for PickerView's OptionsPickerView (not served): a dialog with up to three linked option columns that reports the pick.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's content is either the built-in one (cancel and submit buttons over the columns)
 * or the app's layout from {@code setLayoutRes}, handed to the CustomListener when built. In an
 * app layout the columns are the WheelViews with ids options1..options3, else the first three
 * WheelViews in it; with none, the columns are added below the layout. A column's list items
 * show their toString(). Picking in column 1 refills column 2 (and 3) from the linked lists.
 */
public class OptionsPickerView<T> {
    private static final int COLUMNS = 3;

    private final PickerOptions options;
    private final Context context;
    private final View contentView;
    private final List<WheelView> wheels = new ArrayList<>();
    private Dialog dialog;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        if (options.layoutRes != 0) {
            contentView = inflateCustomLayout();
        } else {
            contentView = buildDefaultLayout();
        }
        contentView.setBackgroundColor(options.bgColor != 0 ? options.bgColor : Color.WHITE);
        for (int i = 0; i < wheels.size(); i++) {
            final int column = i;
            WheelView wheel = wheels.get(i);
            wheel.setVisibleItemCount(options.itemsVisibleCount);
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (column == 0) {
                        refreshColumn(1);
                        refreshColumn(2);
                    } else if (column == 1) {
                        refreshColumn(2);
                    }
                }
            });
        }
        if (options.layoutRes != 0 && options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
    }

    private View inflateCustomLayout() {
        FrameLayout holder = new FrameLayout(context);
        View custom = LayoutInflater.from(context).inflate(options.layoutRes, holder, false);
        for (int i = 1; i <= COLUMNS; i++) {
            int id = context.getResources().getIdentifier("options" + i, "id", context.getPackageName());
            View v = id == 0 ? null : custom.findViewById(id);
            if (v instanceof WheelView) {
                wheels.add((WheelView) v);
            }
        }
        if (wheels.isEmpty()) {
            collectWheels(custom);
        }
        if (!wheels.isEmpty()) {
            return custom;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(custom);
        root.addView(buildColumns());
        return root;
    }

    private void collectWheels(View view) {
        if (wheels.size() >= COLUMNS) {
            return;
        }
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i));
            }
        }
    }

    private View buildDefaultLayout() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = makeButton("取消", options.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = makeButton("确定", options.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A blank spacer stands where PickerView's top bar has its title text.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buildColumns());
        return root;
    }

    private TextView makeButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(color != 0 ? color : Color.BLUE);
        return button;
    }

    private View buildColumns() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COLUMNS; i++) {
            WheelView wheel = new WheelView(context);
            wheels.add(wheel);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (!wheels.isEmpty()) {
            wheels.get(0).setItems(options1Items);
        }
        refreshColumn(1);
        refreshColumn(2);
    }

    /** Refills column 1 or 2 from the lists linked to the current picks of the columns before it. */
    private void refreshColumn(int column) {
        if (column >= wheels.size()) {
            return;
        }
        WheelView wheel = wheels.get(column);
        List<?> items = null;
        boolean used;
        if (column == 1) {
            used = options2Items != null;
            int i = current(0);
            if (used && i < options2Items.size()) {
                items = options2Items.get(i);
            }
        } else {
            used = options3Items != null;
            int i = current(0);
            int j = current(1);
            if (used && i < options3Items.size() && options3Items.get(i) != null && j < options3Items.get(i).size()) {
                items = options3Items.get(i).get(j);
            }
        }
        wheel.setVisibility(used ? View.VISIBLE : View.GONE);
        wheel.setItems(items);
    }

    private int current(int column) {
        return column < wheels.size() ? wheels.get(column).getCurrentItem() : 0;
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            // Both modes use a Dialog here; PickerView shows the non-dialog picker as a view added
            // to the activity's decor view, sliding in from the bottom.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (options.isDialog) {
                    window.setGravity(Gravity.CENTER);
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Reports the current picks to the OnOptionsSelectListener (nothing when there are no options). */
    public void returnData() {
        if (options.optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        // The view reported is the picker's content view here, while PickerView passes the view
        // that was handed to show(View).
        options.optionsSelectListener.onOptionsSelect(current(0),
                options2Items != null ? current(1) : 0,
                options3Items != null ? current(2) : 0,
                contentView);
    }
}
