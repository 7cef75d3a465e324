/*
 * Replacement of BaseRecyclerViewAdapterHelper (com.chad.library) for this project: a
 * RecyclerView touch listener that reports taps and long presses on the data rows of a
 * BaseQuickAdapter (data positions). A touch that lands on a clickable view inside the row is
 * left to that view.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Watches touches without consuming them, since onInterceptTouchEvent returns false, and uses a
 * GestureDetector that is rebuilt whenever a different RecyclerView is seen. A tap or long press
 * goes to the row under the finger, at its layout position minus the header count, and is dropped
 * when getItem gives null or a clickable descendant lies under the touch.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mRecyclerView != rv) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View row = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = mRecyclerView.getChildViewHolder(row).getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (adapter.getItem(position) == null
                || onClickableChild(row, e.getX() - row.getLeft(), e.getY() - row.getTop(), true)) {
            return;
        }
        if (longPress) {
            onItemLongClick(adapter, row, position);
        } else {
            onSimpleItemClick(adapter, row, position);
        }
    }

    /** Whether (x, y), in the view's coordinates, falls on a clickable view below the row. */
    private static boolean onClickableChild(View view, float x, float y, boolean isRow) {
        if (!isRow && view.isClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()) {
                    return onClickableChild(child, cx, cy, false);
                }
            }
        }
        return false;
    }
}
