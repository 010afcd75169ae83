/*
 * Variant container that reads an MFEMaitNavPage from its launching intent and passes it to a new
 * MFEHummerMaitFragment. Configuration, tracking and lifecycle are inherited from
 * MFEHummerBaseActivity.
 */
package com.valrelin.hummer.container.activity;

import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;
import com.valrelin.hummer.container.fragment.MFEHummerMaitFragment;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEAppId;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

/**
 * 通用Hummer容器
 */
public abstract class MFEHummerMaitActivity extends MFEHummerBaseActivity implements
        IHummer,IMFEPage,IMFERegist,IMFEConfig,IMFENetClient,IMFEAppId{
    /**
     * Holds the page from the most recent getNavPage call; null until that first call.
     */
    private MFEMaitNavPage navPage;
    @Override
    public MFEHummerBaseFragment createHummerFragment() {
        //建议子类重写
        return MFEHummerMaitFragment.newInstance(getNavPage());
    }

    protected MFEMaitNavPage getNavPage(){
        // Reads the intent again on each call. A missing extra makes the next line throw
        // NullPointerException, and an extra of another type throws ClassCastException.
        navPage = (MFEMaitNavPage) getIntent().getSerializableExtra(MFEConst.MFE_NAVPAGE);
        // A page already marked as a test page stays so; otherwise the container's isTestPage()
        // decides.
        navPage.isTestPage = navPage.isTestPage||isTestPage();
        return navPage;
    }
}
