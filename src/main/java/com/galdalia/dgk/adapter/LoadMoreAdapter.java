/*
 * Wraps another RecyclerView adapter and adds a footer row whose single holder shows a status text
 * and a progress bar. Count, view type and binding go to the wrapped adapter except at the last
 * position, which becomes the footer while load-more is enabled. In grid mode, invisible filler
 * cells pad out the wrapped items' last row so that the footer starts a new row. The caller sets
 * the layout mode and span count, and switches the footer between its loading and idle looks
 * through setLoading.
 */
package com.galdalia.dgk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;

/**
 * RecyclerView上拉加载更多的adapter包装类
 * 可添加加载更多的尾部视图
 */
public class LoadMoreAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * View type reserved for the footer; a wrapped view type equal to this value would also be
     * handled as the footer in onCreateViewHolder.
     */
    private static final int TYPE_LOAD_MORE = 0x3fffffff;

    /**
     * Starts enabled, so a new adapter already counts the footer in getItemCount.
     */
    private boolean loadMoreEnabled =true;
    /**
     * The one footer holder, created on first demand and then returned for every footer request;
     * setLoading writes into it.
     */
    private LoadMoreHolder loadMoreHolder;
    public static final int MODE_LINEAR = 1;
    public static final int MODE_GRID = 2;
    // 当前使用的布局模式
    private int layoutMode = MODE_LINEAR;
    //layoutMode为MODE_GRID时所需设置的属性，当前root view为几列多行
    private int spanCount;

    public LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Unlike setLoadMoreEnabled, this does not call notifyDataSetChanged, so a change only shows
     * in getItemCount from then on.
     */
    public void setLayoutMode(int layoutMode) {
        if (this.layoutMode != layoutMode){
            this.layoutMode = layoutMode;
        }
    }

    /**
     * Used only in grid mode with load-more enabled, as the divisor in getItemCount, so it must be
     * positive there.
     */
    public void setSpanCount(int spanCount) {
        if (spanCount != this.spanCount){
            this.spanCount = spanCount;
        }
    }

    class LoadMoreHolder extends RecyclerView.ViewHolder{
        TextView textView;
        ProgressBar progressBar;
        LoadMoreHolder(View itemView) {
            super(itemView);
            // Both views are looked up in the item_load_more layout that onCreateViewHolder
            // inflates.
            textView = (TextView) itemView.findViewById(R.id.item_load_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_load_pb);
        }

        void setText(CharSequence text){
            textView.setText(text);
        }

        void setProgressVisible(boolean visible){
            progressBar.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The footer is inflated only once, with no parent; later footer requests get the same
        // cached holder.
        if(viewType == TYPE_LOAD_MORE){
            if (loadMoreHolder ==null){
                loadMoreHolder = new LoadMoreHolder(View.inflate(parent.getContext(),R.layout.item_load_more,null));
            }
            viewHolder = loadMoreHolder;
        }else{
            viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips only the footer position while load-more is enabled; the footer's content comes
        // from setLoading, not from binding.
        if (!loadMoreEnabled || position != getItemCount()-1 ){
            //最后一项为"加载更多"
            if (position<wrappedAdapter.getItemCount()){
                // Reset to VISIBLE because a recycled holder may have been hidden earlier as a
                // filler cell.
                holder.itemView.setVisibility(View.VISIBLE);
                wrappedAdapter.onBindViewHolder(holder, position);
            }else {
                //填充其余的空项
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        int itemCount;
        // Linear mode adds one footer row when enabled; for example, 5 wrapped items give 6, and
        // the footer sits at position 5.
        if (layoutMode == MODE_LINEAR) {
            itemCount = loadMoreEnabled? wrappedAdapter.getItemCount() + 1: wrappedAdapter.getItemCount();
        }else {
            if (!loadMoreEnabled)
                itemCount = wrappedAdapter.getItemCount();
            else {
                // Grid example with spanCount 3: 7 wrapped items leave 1 over, so the count is
                // 7+1+2=10, positions 7 and 8 are hidden fillers and 9 is the footer; with 6 items
                // the remainder is 0 and the count is 7.
                int leftCount = wrappedAdapter.getItemCount()%spanCount;
                if (leftCount ==0)
                    itemCount = wrappedAdapter.getItemCount()+1;
                else
                   itemCount = wrappedAdapter.getItemCount()+1+(spanCount - leftCount);
            }
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is whatever position is last in getItemCount, so in grid mode it comes after
        // the fillers; filler positions take the wrapped adapter's type and are then bound hidden.
        return (loadMoreEnabled && position == getItemCount()-1)?TYPE_LOAD_MORE: wrappedAdapter.getItemViewType(position);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled){
        if (this.loadMoreEnabled != loadMoreEnabled){
            this.loadMoreEnabled = loadMoreEnabled;
            // Toggling the footer changes the item count and the last position's type, so the
            // whole list is redrawn.
            notifyDataSetChanged();
        }
    }

    /**
     * Writes into the cached footer holder, so the footer must already have been created by
     * onCreateViewHolder.
     */
    public void setLoading(boolean b) {
        if (b){
            loadMoreHolder.setText("正在加载...");
            loadMoreHolder.setProgressVisible(true);
        }else{
            loadMoreHolder.setText("上拉加载更多");
            loadMoreHolder.setProgressVisible(false);
        }
    }
}
