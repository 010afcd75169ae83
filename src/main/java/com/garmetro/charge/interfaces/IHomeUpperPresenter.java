package com.garmetro.charge.interfaces;

import com.garmetro.charge.presenters.HomeUpperPresenter;

import java.util.Set;

/**
 * What the home page tells HomeUpperPresenter: location and login are ready, the search word,
 * the searched or scrolled-to position and the chosen filters changed.
 */
public interface IHomeUpperPresenter {

    void onLocationComplete();

    void onLoginComplete();

    void triggerPreWordsAction(String words);

    /**
     * The searched position and its search word.
     */
    void triggerSearchLocationActionAndPreWords(double lat, double lng, String words);

    /**
     * The same inputs, for a position reached by scrolling rather than by a search.
     */
    void scrollLocationActionAndPreWords(double lat, double lng, String words);

    void triggerFilterLabelChanged(Set<String> bottomLabels, Set<String> topPPLabels, int big, int sort);

    void triggerFilterLabelChanged(Set<String> bottomLabels, Set<String> labels);

    void clearSearchPreWords();

    void clearSearchLocation();

    void refreshChargeAndOccupyOrderStatus(HomeUpperPresenter.OnRefreshOrderAndOccupyListener onRefreshOrderAndOccupyListener);
}
