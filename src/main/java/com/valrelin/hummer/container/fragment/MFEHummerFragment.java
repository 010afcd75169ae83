/*
 * Shows an MFENavPage. newInstance stores the page in the arguments under MFE_NAVPAGE; the base
 * class's onViewCreated reads it back through getHummerPage and shows it in an MFEHummerView built
 * by createHummerView.
 */
package com.valrelin.hummer.container.fragment;

import android.os.Bundle;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.valrelin.hummer.bean.MFEHummerBasePage;
import com.valrelin.hummer.bean.MFENavPage;
import com.valrelin.hummer.cons.MFEConst;
import com.valrelin.hummer.inter.IHummer;
import com.valrelin.hummer.inter.IMFEConfig;
import com.valrelin.hummer.inter.IMFENetClient;
import com.valrelin.hummer.inter.IMFEPage;
import com.valrelin.hummer.view.MFEHummerBaseView;
import com.valrelin.hummer.view.MFEHummerView;

public class MFEHummerFragment extends MFEHummerBaseFragment implements IHummer, IMFEPage, IMFEConfig, IMFENetClient {
    private static final String TAG = MFEHummerFragment.class.getSimpleName();

    /**
     * Using this factory sets the arguments key that onViewCreated checks. A fragment made with
     * the plain constructor has no arguments and reports a parameter error instead.
     */
    public static MFEHummerFragment newInstance(MFENavPage navPage) {
        MFEHummerFragment fragment = new MFEHummerFragment();
        Bundle args = new Bundle();
        args.putSerializable(MFEConst.MFE_NAVPAGE, navPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    MFEHummerBasePage getHummerPage(Bundle bundle) {
        // The cast assumes the stored value is an MFENavPage; any other serializable throws
        // ClassCastException.
        return (MFENavPage) bundle.getSerializable(MFEConst.MFE_NAVPAGE);
    }

    @Override
    MFEHummerBaseView createHummerView() {
        return new MFEHummerView(getActivity());
    }

    @Override
    protected void registerFunction(HummerContext hummerContext, JSValue jsValue) {

    }

}
