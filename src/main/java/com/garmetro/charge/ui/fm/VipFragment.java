package com.garmetro.charge.ui.fm;

import com.garmetro.charge.config.AppConfig;

/**
 * The member (VIP) tab: the membership page.
 */
public class VipFragment extends ThanosTabFragment {

    /**
     * This tab has no newInstance factory and is made with the default constructor.
     */
    @Override
    protected String getPageUrl() {
        return AppConfig.MEMBER;
    }
}
