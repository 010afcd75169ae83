/*
 * On toMapThemePage, builds MapThemeWebFragment from model.bundle and asks INavigation to show it
 * with a null animation argument. The model's stack flags and the fragment's simple class name go
 * in as Intent extras.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.mapweb.MapThemeWebFragment;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public class SelfDrvMapThemeState extends SelfDrivingStateImp {

    public SelfDrvMapThemeState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void toMapThemePage(SelfDrivingModel model) {
        super.toMapThemePage(model);

        MapThemeWebFragment fragment = MapThemeWebFragment.newInstance(model.bundle);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", model.clearStack);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        // SelfDrvPoiSearchState uses this same simple name as its pop-to target, so renaming the
        // class affects both.
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", MapThemeWebFragment.class.getSimpleName());

        navigation.fragmentTransitioTo(fragment, intent, null);

    }
}
