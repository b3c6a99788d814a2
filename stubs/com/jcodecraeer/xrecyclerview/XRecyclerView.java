// Stand-in for the XRecyclerView library (a RecyclerView with refresh and load-more), which no registry serves.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private String loadingText;
    private String noMoreText;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    /** Texts of the footer: while more is loading, and once the end is reached. */
    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
    }

    /** Refresh: asks the listener for the first page. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    /** Load more: when a scroll comes to rest at the end of the list. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1) && listener != null
                && !refreshing && !loadingMore) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    /** Ends the load-more state. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Ends the refresh state. */
    public void refreshComplete() {
        refreshing = false;
    }

    /** Destroy: no callbacks after this. */
    public void destroy() {
        listener = null;
    }
}
