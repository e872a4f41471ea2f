package com.obtarel.im.adapter;

/**
 * BaseHeaderFooterAdapter whose rows come from fixed layout resources: one per row kind. The data
 * layout is normally given to the constructor; header, footer and empty layouts are optional.
 * Subclasses (usually anonymous) only override onBindDataViewHolder, plus the other bind hooks
 * for the kinds they use.
 */
public abstract class SimpleRecycleViewAdapter<H, D, F, E> extends BaseHeaderFooterAdapter<H, D, F, E> {

    private int mHeaderLayoutId;
    private int mDataLayoutId;
    private int mFooterLayoutId;
    private int mEmptyLayoutId;

    /**
     * No layout yet: setDataLayoutId must be called before the adapter creates rows.
     */
    public SimpleRecycleViewAdapter() {
    }

    public SimpleRecycleViewAdapter(int layoutResId) {
        mDataLayoutId = layoutResId;
    }

    public void setHeaderLayoutId(int layoutResId) {
        mHeaderLayoutId = layoutResId;
    }

    public void setDataLayoutId(int layoutResId) {
        mDataLayoutId = layoutResId;
    }

    public void setFooterLayoutId(int layoutResId) {
        mFooterLayoutId = layoutResId;
    }

    /**
     * Layout of the single row shown while the data list is empty; 0 (the default) shows nothing.
     */
    public void setEmptyLayoutId(int layoutResId) {
        mEmptyLayoutId = layoutResId;
    }

    @Override
    protected int getLayoutIdOfRowType(int rowType) {
        switch (rowType) {
            case ROW_TYPE_HEADER:
                return mHeaderLayoutId;
            case ROW_TYPE_DATA:
                return mDataLayoutId;
            case ROW_TYPE_FOOTER:
                return mFooterLayoutId;
            case ROW_TYPE_EMPTY:
                return mEmptyLayoutId;
            default:
                return 0;
        }
    }
}
