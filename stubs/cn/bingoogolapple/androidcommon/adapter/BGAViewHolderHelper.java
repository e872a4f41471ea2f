// Stand-in for BGA's BGAViewHolderHelper (not served): finds and fills the views of one RecyclerView row.
package cn.bingoogolapple.androidcommon.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BGAViewHolderHelper {
    private final SparseArray<View> views = new SparseArray<>();
    private final RecyclerView recyclerView;
    private final View convertView;
    private int position;

    public BGAViewHolderHelper(RecyclerView recyclerView, View convertView) {
        this.recyclerView = recyclerView;
        this.convertView = convertView;
    }

    /** The row's view with that id (cached), or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** The adapter position this row was last bound to. */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public View getConvertView() {
        return convertView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
