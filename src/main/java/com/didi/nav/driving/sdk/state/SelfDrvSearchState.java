/*
 * On search, opens SearchAddressFragment with the model's arguments, the usual stack flags, the
 * fragment name and a hide-top-fragment flag. It is the only state here that passes a
 * TransactionAnimation rather than null.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.address.search.SearchAddressFragment;
import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public class SelfDrvSearchState extends SelfDrivingStateImp {
    public SelfDrvSearchState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void search(SelfDrivingModel model) {
        super.search(model);
        Bundle args = model.bundle;
        // A missing bundle becomes an empty one, so SearchAddressFragment always receives a
        // Bundle.
        if (args == null) {
            args = new Bundle();
        }
        Fragment fragment = SearchAddressFragment.Companion.newInstance(args);
        Intent intent = new Intent();

        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", SearchAddressFragment.class.getSimpleName());
        // Only this state sends model.hideTopFragment; the other states never set this extra.
        intent.putExtra("BUNDLE_KEY_HIDE_TOP_FRAGMENT", model.hideTopFragment);

        // The first two arguments are the bottom in and out animation resources, and the remaining
        // two are passed as 0.
        INavigation.TransactionAnimation animation = new INavigation.TransactionAnimation(R.anim.poi_one_address_bottom_in, R.anim.poi_one_address_bottom_out, 0, 0);
        navigation.fragmentTransitioTo(fragment, intent, animation);
    }
}
