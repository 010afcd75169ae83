/*
 * A ThanosTabFragment whose page is AppConfig.ORDER_LIST, created and reloaded by the base class.
 */
package com.garmetro.charge.ui.fm;

import androidx.fragment.app.Fragment;

import com.garmetro.charge.config.AppConfig;

/**
 * The orders tab: the user's charging orders.
 */
public class OrderTabsFragment extends ThanosTabFragment {

    public static Fragment newInstance() {
        return new OrderTabsFragment();
    }

    @Override
    protected String getPageUrl() {
        return AppConfig.ORDER_LIST;
    }
}
