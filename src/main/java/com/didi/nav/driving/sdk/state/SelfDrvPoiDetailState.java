/*
 * On destConfirm, opens PoiDetailDolphinFragment with the model's arguments. It passes the
 * standard stack-flag and fragment-name extras, with a null animation argument.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.poi.detail.PoiDetailDolphinFragment;

public class SelfDrvPoiDetailState extends SelfDrivingStateImp {
    public SelfDrvPoiDetailState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void destConfirm(SelfDrivingModel model) {
        super.destConfirm(model);
        Bundle args = model.bundle;
        // A missing bundle is replaced by an empty one, so the fragment always receives a non-null
        // Bundle. model.bundle itself stays null.
        if (args == null) {
            args = new Bundle();
        }
        Fragment fragment = PoiDetailDolphinFragment.Companion.newInstance(args);
        Intent intent = new Intent();

        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", PoiDetailDolphinFragment.class.getSimpleName());

        // The animation argument is null, unlike SelfDrvSearchState, which passes its own
        // TransactionAnimation.
        navigation.fragmentTransitioTo(fragment, intent, null);
    }
}
