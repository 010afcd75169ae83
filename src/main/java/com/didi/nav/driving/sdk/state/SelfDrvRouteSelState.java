/*
 * On multiRouteSel, creates SelfDrvRoutesSelFragment from model.bundle and passes it to
 * INavigation. It sends the model's back-stack, clear-stack and add-transaction flags and the
 * fragment's simple name as Intent extras.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.multiroutes.SelfDrvRoutesSelFragment;

public class SelfDrvRouteSelState extends SelfDrivingStateImp {

    public SelfDrvRouteSelState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void multiRouteSel(SelfDrivingModel model) {
        super.multiRouteSel(model);
        // model.bundle goes to newInstance unchanged, with no null check in this state.
        SelfDrvRoutesSelFragment fragment = SelfDrvRoutesSelFragment.newInstance(model.bundle);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", SelfDrvRoutesSelFragment.class.getSimpleName());

        // The animation argument is null.
        navigation.fragmentTransitioTo(fragment, intent, null);

    }
}
