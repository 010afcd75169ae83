/*
 * On destRec, opens DestRecFragment through INavigation. The model's back-stack, replace-page and
 * add-transaction flags are passed as Intent extras, with a null animation argument.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.destrec.DestRecFragment;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public class SelfDrvDestRecState extends SelfDrivingStateImp {
    public SelfDrvDestRecState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void destRec(SelfDrivingModel model) {
        super.destRec(model);
        // Unlike the other states, this one does not forward model.bundle and sets no
        // fragment-name extra.
        Fragment fragment = DestRecFragment.Companion.newInstance();
        Intent intent = new Intent();

        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        navigation.fragmentTransitioTo(fragment, intent, null);
    }
}
