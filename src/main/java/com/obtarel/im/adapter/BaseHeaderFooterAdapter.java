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
 * RecyclerView adapter over a list of data rows (D); H, F and E name the header, footer and empty row types of
 * its subclasses' signatures.
 * <p>
 * The data list is kept by reference, not copied: callers fill their own list, hand it to setData and later
 * index into it with the positions they stored at bind time. State lives in private fields on purpose:
 * subclasses are mostly anonymous classes inside activities, where an inherited field named like one of the
 * activity's own fields (data, list, ...) would silently take its place.
 */
public abstract class BaseHeaderFooterAdapter<H, D, F, E> extends RecyclerView.Adapter<BaseHeaderFooterAdapter.BaseViewHolder> {

    private List<D> mDataRows = new ArrayList<>();

    /**
     * Layout resource of a data row.
     */
    protected abstract int getDataLayoutId();

    /**
     * Sets this adapter on the RecyclerView and returns the adapter itself, typed as whatever the caller assigns
     * it to, e.g. {@code SimpleAdapter3<User> a = new SimpleAdapter3<User>(..){..}.bindRecyclerView(rv);}
     */
    @SuppressWarnings("unchecked")
    public <A extends BaseHeaderFooterAdapter<H, D, F, E>> A bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return (A) this;
    }

    /**
     * Shows the given list (null counts as empty). The list itself is kept, so later changes to it show after
     * notifyDataSetChanged; this call already notifies.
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

    /**
     * Binds one data row. position is the index of item in the list given to setData.
     */
    protected void onBindDataViewHolder(BaseViewHolder holder, int position, D item) {
    }

    @Override
    public int getItemCount() {
        return mDataRows.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(getDataLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindDataViewHolder(holder, position, mDataRows.get(position));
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
         * The view with this id inside the row (the row itself for its own id), or null. Typed like
         * View.findViewById, so it can be assigned to the view's own class.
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
