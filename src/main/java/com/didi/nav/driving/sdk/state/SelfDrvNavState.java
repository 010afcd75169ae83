/*
 * On drivingNav, creates SelfDrvNavFragment from model.bundle and hands it to INavigation. It
 * passes the model's back-stack, replace and add flags plus the fragment's simple name, and no
 * animation object.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.fragment.SelfDrvNavFragment;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public class SelfDrvNavState extends SelfDrivingStateImp {


    public SelfDrvNavState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void drivingNav(SelfDrivingModel model) {
        // The base method is empty; the transition itself happens below.
        super.drivingNav(model);
        SelfDrvNavFragment fragment = SelfDrvNavFragment.newInstance(model.bundle);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", SelfDrvNavFragment.class.getSimpleName());

        navigation.fragmentTransitioTo(fragment, intent, null);
    }
}
