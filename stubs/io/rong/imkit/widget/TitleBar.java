// Stand-in for RongCloud IMKit's TitleBar (not served): back, a left text, the title and a right "details" button.
package io.rong.imkit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.im.R;

public class TitleBar extends LinearLayout {
    private final TextView back;
    private final TextView left;
    private final TextView title;
    private final TextView right;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        back = add(R.id.rc_title_back, context.getString(R.string.rc_back), 0);
        left = add(R.id.rc_title_left, "", 0);
        title = add(R.id.rc_title, "", 1);
        // The right button is a text labelled from rc_details, where IMKit's TitleBar shows an
        // icon.
        right = add(R.id.rc_title_right, context.getString(R.string.rc_details), 0);
    }

    private TextView add(int id, String text, int weight) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftText(String text) {
        left.setText(text);
    }

    public void setRightVisible(boolean visible) {
        right.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        back.setOnClickListener(v -> listener.onBackClick());
    }

    public void setOnRightIconClickListener(final OnRightIconClickListener listener) {
        right.setOnClickListener(listener::onRightIconClick);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View v);
    }
}
