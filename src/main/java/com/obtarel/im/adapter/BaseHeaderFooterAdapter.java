package com.obtarel.im.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with four row kinds, in this order: header rows (H), data rows (D), footer
 * rows (F), and one empty row (E) that stands in for the data rows while there are none.
 * <p>
 * The data list is kept by reference, not copied: callers fill their own list, hand it to
 * setData and later index into it with the positions they stored at bind time. The position
 * passed to onBindDataViewHolder is the index in that list, not the adapter position.
 * <p>
 * State lives in private fields on purpose. Subclasses are mostly anonymous classes inside
 * activities, where an inherited field named like one of the activity's own fields (data, list,
 * ...) would silently take its place.
 */
public abstract class BaseHeaderFooterAdapter<H, D, F, E> extends RecyclerView.Adapter<BaseHeaderFooterAdapter.BaseViewHolder> {

    protected static final int ROW_TYPE_HEADER = 1;
    protected static final int ROW_TYPE_DATA = 2;
    protected static final int ROW_TYPE_FOOTER = 3;
    protected static final int ROW_TYPE_EMPTY = 4;

    private final List<H> mHeaderRows = new ArrayList<>();
    private List<D> mDataRows = new ArrayList<>();
    private final List<F> mFooterRows = new ArrayList<>();
    private E mEmptyRow;

    /**
     * Layout resource for each row kind (one of the ROW_TYPE_* values). 0 means the kind has no
     * layout; an empty row is only shown when it has one.
     */
    protected abstract int getLayoutIdOfRowType(int rowType);

    /**
     * Sets this adapter on the RecyclerView and returns the adapter itself, typed as whatever the
     * caller assigns it to, e.g. {@code SimpleAdapter3<User> a = new SimpleAdapter3<User>(..){..}.bindRecyclerView(rv);}
     */
    @SuppressWarnings("unchecked")
    public <A extends BaseHeaderFooterAdapter<H, D, F, E>> A bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return (A) this;
    }

    /**
     * Shows the given list. The list itself is kept (null counts as empty), so later changes to it
     * show after notifyDataSetChanged; this call already notifies.
     */
    public void setData(List<D> data) {
        mDataRows = data != null ? data : new ArrayList<D>();
        notifyDataSetChanged();
    }

    /**
     * The list last passed to setData (an empty list before that).
     */
    public List<D> getData() {
        return mDataRows;
    }

    public void setHeaderData(List<H> headers) {
        mHeaderRows.clear();
        if (headers != null) {
            mHeaderRows.addAll(headers);
        }
        notifyDataSetChanged();
    }

    public void setFooterData(List<F> footers) {
        mFooterRows.clear();
        if (footers != null) {
            mFooterRows.addAll(footers);
        }
        notifyDataSetChanged();
    }

    /**
     * The item bound to the empty row, shown while there are no data rows.
     */
    public void setEmptyData(E empty) {
        mEmptyRow = empty;
        notifyDataSetChanged();
    }

    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position, H header) {
    }

    /**
     * Binds one data row. position is the index of item in the list given to setData.
     */
    protected void onBindDataViewHolder(BaseViewHolder holder, int position, D item) {
    }

    protected void onBindFooterViewHolder(BaseViewHolder holder, int position, F footer) {
    }

    protected void onBindEmptyViewHolder(BaseViewHolder holder, E empty) {
    }

    private boolean showsEmptyRow() {
        return mDataRows.isEmpty() && getLayoutIdOfRowType(ROW_TYPE_EMPTY) != 0;
    }

    private int dataRowCount() {
        if (showsEmptyRow()) {
            return 1;
        }
        return mDataRows.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderRows.size() + dataRowCount() + mFooterRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderRows.size();
        if (position < headers) {
            return ROW_TYPE_HEADER;
        }
        if (position < headers + dataRowCount()) {
            return showsEmptyRow() ? ROW_TYPE_EMPTY : ROW_TYPE_DATA;
        }
        return ROW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = getLayoutIdOfRowType(viewType);
        if (layoutId == 0) {
            throw new IllegalStateException("no layout for row type " + viewType);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int headers = mHeaderRows.size();
        switch (getItemViewType(position)) {
            case ROW_TYPE_HEADER:
                onBindHeaderViewHolder(holder, position, mHeaderRows.get(position));
                break;
            case ROW_TYPE_DATA:
                int index = position - headers;
                onBindDataViewHolder(holder, index, mDataRows.get(index));
                break;
            case ROW_TYPE_EMPTY:
                onBindEmptyViewHolder(holder, mEmptyRow);
                break;
            default:
                int footer = position - headers - dataRowCount();
                onBindFooterViewHolder(holder, footer, mFooterRows.get(footer));
                break;
        }
    }

    /**
     * Row holder that looks views up by id once and keeps them.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The view with this id inside the row (the row itself for its own id), or null. Typed
         * like View.findViewById, so it can be assigned to the view's own class.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findViewById(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.getId() == viewId ? itemView : itemView.findViewById(viewId);
                if (view != null) {
                    mViews.put(viewId, view);
                }
            }
            return (T) view;
        }

        /**
         * Sets the text of the TextView with this id. Does nothing when the row has no such view.
         */
        public void setText(int viewId, CharSequence text) {
            View view = findViewById(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }
}
