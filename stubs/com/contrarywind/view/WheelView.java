// Stand-in for PickerView's WheelView (not served): one column of options, shown as a single-choice list.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items' toString() texts; a tap picks an item. Its height fits the visible item
 * count (5 by default).
 */
public class WheelView extends ListView {
    /**
     * The library declares this listener as com.contrarywind.listener.OnItemSelectedListener, not
     * nested inside WheelView.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private int currentItem;
    private int visibleItemCount = 5;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        // A tap on a row reports the pick. The library's WheelView is a drawn, scrolling wheel
        // that reports the item once a scroll settles, so scrolling this list picks nothing.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
            }
        });
    }

    /** Shows these items and picks the first. */
    public void setItems(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item == null ? "" : item.toString());
            }
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        setCurrentItem(0);
    }

    public int getItemsCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        if (count > 0) {
            setItemChecked(currentItem, true);
            setSelection(currentItem);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int rowHeight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
            int height = rowHeight * visibleItemCount;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
