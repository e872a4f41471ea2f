// Stand-in for BGA's BGARecyclerViewHolder (not served): the ViewHolder of BGARecyclerViewAdapter, holding a BGAViewHolderHelper.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {
    private final BGAViewHolderHelper viewHolderHelper;

    public BGARecyclerViewHolder(RecyclerView recyclerView, View itemView) {
        super(itemView);
        viewHolderHelper = new BGAViewHolderHelper(recyclerView, itemView);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return viewHolderHelper;
    }
}
