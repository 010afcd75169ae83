/*
 * Default Hummer container that reads an MFENavPage from its launching intent and hands it to a
 * new MFEHummerFragment. Fragment attachment, configuration, error tracking and lifecycle all come
 * from MFEHummerBaseActivity.
 */
package com.valrelin.hummer.container.activity;

import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.container.fragment.MFEHummerBaseFragment;
import com.valrelin.hummer.container.fragment.MFEHummerFragment;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEAppId;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.inter.IMFERegist;

/**
 * 通用Hummer容器
 */
public abstract class MFEHummerActivity extends MFEHummerBaseActivity implements
        IHummer,IMFEPage,IMFEConfig,IMFERegist,IMFENetClient,IMFEAppId{
    @Override
    public MFEHummerBaseFragment createHummerFragment() {
        //建议子类重写
        return MFEHummerFragment.newInstance(getNavPage());
    }

    protected MFENavPage getNavPage(){
        // The intent must carry a serializable MFENavPage under MFE_NAVPAGE; if the extra is
        // absent, the next line throws NullPointerException.
        MFENavPage page = (MFENavPage) getIntent().getSerializableExtra(MFEConst.MFE_NAVPAGE);
        // A page already marked as a test page stays so; otherwise the container's isTestPage()
        // decides.
        page.isTestPage = page.isTestPage||isTestPage();
        return page;
    }
}
