/*
 * Replacement of BaseRecyclerViewAdapterHelper (com.chad.library) for this project: the layout
 * of BaseQuickAdapter's load-more row and the ids of its loading, failed and end views.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** Shows the loading view, or the end view once paging has ended. */
    public void convert(BaseViewHolder holder, boolean end) {
        // Unlike the library, never shows the failed view.
        holder.getView(getLoadingViewId()).setVisibility(end ? View.GONE : View.VISIBLE);
        holder.getView(getLoadFailViewId()).setVisibility(View.GONE);
        holder.getView(getLoadEndViewId()).setVisibility(end ? View.VISIBLE : View.GONE);
    }
}
