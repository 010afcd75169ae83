/*
 * Trip-finish state that builds the trip-finish fragment from the model's bundle and asks the
 * shared INavigation to show it.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.tripfinish.SelfDrvTripFinishFragment;

public class SelfDrvTripFinishState extends SelfDrivingStateImp {
    public SelfDrvTripFinishState(INavigation navview) {
        super(navview);
    }

    @Override
    public void tripFinish(SelfDrivingModel model) {
        SelfDrvTripFinishFragment tripFinishFragment = SelfDrvTripFinishFragment.newInstance(model.bundle);
        // The Intent carries only transition options: the model's back-stack, replace-page and
        // add-transaction settings, plus the fragment's simple class name as its identifier.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", SelfDrvTripFinishFragment.class.getSimpleName());
        navigation.fragmentTransitioTo(tripFinishFragment, intent, null);
    }


}
