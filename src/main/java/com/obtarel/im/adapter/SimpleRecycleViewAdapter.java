package com.obtarel.im.adapter;

/**
 * BaseHeaderFooterAdapter whose data rows come from one layout resource, normally given to the constructor.
 * Subclasses (usually anonymous) override onBindDataViewHolder.
 */
public abstract class SimpleRecycleViewAdapter<H, D, F, E> extends BaseHeaderFooterAdapter<H, D, F, E> {

    private int mDataLayoutId;

    public SimpleRecycleViewAdapter() {
    }

    public SimpleRecycleViewAdapter(int layoutResId) {
        mDataLayoutId = layoutResId;
    }

    @Override
    protected int getDataLayoutId() {
        return mDataLayoutId;
    }
}
