/*
 * Connects a SearchView to an ISearchAbility, so that clicks on the search area call doSearch. The
 * other methods pass visibility and hint changes through to the view, and they do nothing, or
 * return null, when the view is null.
 */
package com.didi.nav.driving.sdk.widget;

import android.graphics.Rect;
import android.view.View;

import com.didi.map.sdk.assistant.orange.defaultimpl.DefaultAssistantOrangeView;

public class SearchPresenter {

    private SearchView mSearchView;
    private ISearchAbility mAbility;

    public interface ISearchAbility {
        void doSearch();
    }

    public SearchPresenter(SearchView searchView, ISearchAbility ability) {
        mSearchView = searchView;
        mAbility = ability;
        // The listener is wired only when both the view and the ability are non-null.
        init();
    }

    private void init() {
        if (mSearchView == null || mAbility == null) {
            return;
        }
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAbility.doSearch();
            }
        });
    }

    public SearchView getView() {
        return mSearchView;
    }

    public void show() {
        if (null != mSearchView) {
            mSearchView.show();
        }
    }

    public void hide() {
        if (null != mSearchView) {
            mSearchView.hide();
        }
    }

    public String getSearchHint() {
        if (null != mSearchView) {
            return mSearchView.getSearchHint();
        }
        // null signals that no view was supplied.
        return null;
    }

    public void setSearchHint(String searchHint) {
        if (null != mSearchView) {
            mSearchView.setSearchHint(searchHint);
        }
    }

    public void resetSearchHint() {
        if (null != mSearchView) {
            mSearchView.resetSearchHint();
        }
    }

    /**
     * Packs the view's four shadow insets into a Rect in left, top, right, bottom order; this
     * method requires a non-null view.
     */
    public Rect getShadowSize() {
        return new Rect(mSearchView.getShadowLeft(), mSearchView.getShadowTop(),
                mSearchView.getShadowRight(), mSearchView.getShadowBottom());
    }

    public DefaultAssistantOrangeView getAssistOrangeView() {
        return mSearchView.getAssistantOrangeView();
    }
}
