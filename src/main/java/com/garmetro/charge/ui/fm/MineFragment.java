package com.garmetro.charge.ui.fm;

import androidx.fragment.app.Fragment;

import com.garmetro.charge.config.AppConfig;

/**
 * The mine (profile) tab: account, wallet and settings entries.
 */
public class MineFragment extends ThanosTabFragment {

    /**
     * Takes no arguments; the page address comes from getPageUrl.
     */
    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected String getPageUrl() {
        return AppConfig.MINE;
    }
}
