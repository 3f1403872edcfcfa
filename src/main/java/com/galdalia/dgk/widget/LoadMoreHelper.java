/*
 * Watches a RecyclerView's scroll state and starts a paged load when the list comes to rest with
 * its last item, the footer shown by LoadMoreAdapter, fully visible. The constructor tells the
 * adapter the layout kind and grid span count, then registers the helper on the list. Starting a
 * load marks the helper busy and switches the footer to its loading state. loadMoreComplete()
 * clears both, and setLoadMoreEnabled() turns the check off and passes the flag to the adapter.
 */
package com.galdalia.dgk.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdalia.dgk.adapter.LoadMoreAdapter;

/**
 * @Title: LoadMoreHelper
 * @Description: RecyclerView分页滚动监听类
 */

public class LoadMoreHelper extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private LoadMoreAdapter footerAdapter;
    private boolean isLoading = false;
    private boolean loadEnabled = true;
    private RecyclerView.LayoutManager layoutManager;
    private LoadMoreListener loadMoreListener;

    public LoadMoreHelper(RecyclerView recyclerView, LoadMoreAdapter footerAdapter) {
        layoutManager = recyclerView.getLayoutManager();
        this.footerAdapter = footerAdapter;
        // 2: 网格布局, 1: 线性布局
        if (layoutManager instanceof GridLayoutManager) {
            this.footerAdapter.setLayoutMode(2);
        } else if (layoutManager instanceof LinearLayoutManager) {
            this.footerAdapter.setLayoutMode(1);
        }

        if (layoutManager instanceof GridLayoutManager) {
            this.footerAdapter.setSpanCount(((GridLayoutManager) layoutManager).getSpanCount());
        }
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!loadEnabled) {
            return;
        }
        //判断RecyclerView的状态是 空闲时，同时，是最后一个可见的item，才加载
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Gives the last position, the footer, the full row width while loading is
                        // enabled; every other item takes one span.
                        return loadEnabled && position == layoutManager.getItemCount() - 1
                                ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
            // Grids also pass this check because GridLayoutManager is a LinearLayoutManager, so
            // both layouts use the position test below.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int toPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();// 屏幕中最后一个完全可见子项的position
                // The last fully visible item is the one before the footer, so the footer is at
                // most partly shown.
                if (toPosition == layoutManager.getItemCount() - 2) {
                    int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    View lastView = linearLayoutManager.findViewByPosition(toPosition);
                    if (lastView != null) {
                        // This is the gap between the last item and the list's inner bottom edge.
                        // For example, bottom 1000, padding 20 and item bottom 900 give 80, and
                        // the list scrolls back up 80 px to hide the partial footer unless the
                        // first item is fully visible.
                        int offset = recyclerView.getBottom() - recyclerView.getPaddingBottom() - lastView.getBottom();
                        if (offset > 0 && firstPosition != 0) {
                            recyclerView.smoothScrollBy(0, -offset);
                        }
                    }
                } else if (toPosition == layoutManager.getItemCount() - 1) {
                    // Stays true until loadMoreComplete(), so later idle events do not trigger
                    // another load. Call loadMoreComplete() after each load, whether it succeeds or
                    // fails.
                    isLoading = true;
                    footerAdapter.setLoading(true);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMoreStart();
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public void setLoadMoreEnabled(boolean loadEnabled) {
        // Only an actual change is forwarded to the adapter, so repeated calls with the same value
        // do nothing.
        if (this.loadEnabled != loadEnabled) {
            this.loadEnabled = loadEnabled;
            footerAdapter.setLoadMoreEnabled(loadEnabled);
        }
    }

    public void loadMoreComplete() {
        // Clearing the busy flag lets the next idle stop at the footer start another load.
        isLoading = false;
        footerAdapter.setLoading(false);
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMoreStart();
    }
}
