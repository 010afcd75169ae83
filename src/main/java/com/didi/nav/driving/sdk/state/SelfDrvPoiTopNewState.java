/*
 * On toPoiTopNewPage, creates PoiTopNewFragment from model.bundle and passes it to INavigation. It
 * sends the model's back-stack, clear-stack and add-transaction flags plus the fragment's simple
 * class name.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.poi.top.newtop.PoiTopNewFragment;

public class SelfDrvPoiTopNewState extends SelfDrivingStateImp {
    public SelfDrvPoiTopNewState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void toPoiTopNewPage(SelfDrivingModel model) {
        super.toPoiTopNewPage(model);
        // model.bundle is passed as is, even when null. The search and POI-detail states instead
        // substitute an empty Bundle.
        PoiTopNewFragment fragment = PoiTopNewFragment.Companion.newInstance(model.bundle);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", PoiTopNewFragment.class.getSimpleName());

        navigation.fragmentTransitioTo(fragment, intent, null);
    }
}
