package com.pelnevo.common.ui.pullToFresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A refresh layout for paged lists: finishLoad ends the refresh or load-more and, when a page
 * comes back short, tells that there is no more.
 */
public class MoreRefreshLayout extends SmartRefreshLayout {

    public MoreRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void finishLoad(List<?> data, int pageSize) {
        boolean noMore = data == null || data.size() < pageSize;
        if (isRefreshing()) {
            finishRefresh();
            setNoMoreData(noMore);
        } else if (noMore) {
            finishLoadMoreWithNoMoreData();
        } else {
            finishLoadMore();
        }
    }

    public void finishLoadFailed() {
        finishRefresh(false);
        finishLoadMore(false);
    }
}
