/*
 * Same flow as the plain Hummer fragment, but for an MFEMaitNavPage. newInstance puts the page in
 * the arguments under MFE_NAVPAGE, getHummerPage casts it back in onViewCreated, and
 * createHummerView supplies an MFEHummerMaitView bound to the activity.
 */
package com.valrelin.hummer.container.fragment;

import android.os.Bundle;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFEMaitNavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.hummer.view.MFEHummerMaitView;

public class MFEHummerMaitFragment extends MFEHummerBaseFragment implements IHummer, IMFEPage, IMFEConfig, IMFENetClient {

    private static final String TAG = MFEHummerMaitFragment.class.getSimpleName();

    /**
     * The arguments are set before the fragment is returned, which is what lets the base
     * onViewCreated find the page instead of raising a parameter error.
     */
    public static MFEHummerMaitFragment newInstance(MFEMaitNavPage navPage) {
        Bundle args = new Bundle();
        args.putSerializable(MFEConst.MFE_NAVPAGE, navPage);
        MFEHummerMaitFragment fragment = new MFEHummerMaitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    MFEHummerBasePage getHummerPage(Bundle bundle) {
        // Throws ClassCastException if the stored entry is not an MFEMaitNavPage.
        return (MFEMaitNavPage) bundle.getSerializable(MFEConst.MFE_NAVPAGE);
    }

    @Override
    MFEHummerBaseView createHummerView() {
        return new MFEHummerMaitView(getActivity());
    }

    @Override
    protected void registerFunction(HummerContext hummerContext, JSValue jsValue) {

    }
}
