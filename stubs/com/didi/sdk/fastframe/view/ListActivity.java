/*
 * Stand-in for the fast-frame MVP library's list page: a list in the page's content view with a
 * "no data" line; a refresh starts at once (autoRefresh) and scrolling to the last row asks for
 * the next page until the page says loading is complete.
 */
package com.didi.sdk.fastframe.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class ListActivity extends BaseActivity {

    private ListView mListView;
    private TextView mNoData;
    private boolean mLoading;
    private boolean mLoadComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mNoData = new TextView(this);
        mNoData.setVisibility(View.GONE);
        getContentLayout().addView(mListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getContentLayout().addView(mNoData, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (!mLoading && !mLoadComplete && total > 0 && first + visible >= total) {
                    mLoading = true;
                    onLoadMore();
                }
            }
        });
    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /** Starts a refresh as if the user had pulled the list. */
    public void autoRefresh() {
        mLoading = true;
        mLoadComplete = false;
        onRefresh();
    }

    public void refreshComplete() {
        mLoading = false;
        notifyDataChanged();
    }

    /** No more pages. */
    public void loadComplete() {
        mLoading = false;
        mLoadComplete = true;
    }

    public void setmNoData(String text) {
        mNoData.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void notifyDataChanged() {
        mLoading = false;
        ListAdapter adapter = mListView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        mNoData.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
