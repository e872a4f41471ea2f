/*
 * Four callbacks, one for each row kind (header, data, footer and empty), each handed a
 * BaseHeaderFooterAdapter.BaseViewHolder for that kind.
 */
package com.obtarel.im.adapter;

public interface OnCreateViewHolderListener {

    /** 头 **/
    void onCreateHeaderViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder);

    /** 中 **/
    void onCreateDataViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder);

    /** 脚 **/
    void onCreateFooterViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder);

    /** 空 **/
    void onCreateEmptyViewHolder(BaseHeaderFooterAdapter.BaseViewHolder baseViewHolder);
}
