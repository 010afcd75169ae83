/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by Maven Central): a
 * header drawn above the content while it is pulled, told when a refresh starts and ends.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** The pull has reached the point where letting go refreshes. */
    void onReleaseToRefresh(boolean ready);

    void onRefreshing(boolean refreshing);
}
