/*
 * On searchResult, shows PoiSearchFragment built from model.bundle. It always requests page
 * replacement and names MapThemeWebFragment as the fragment to pop back to.
 */
package com.didi.nav.driving.sdk.state;

import android.content.Intent;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.mapweb.MapThemeWebFragment;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;
import com.didi.nav.driving.sdk.poi.search.view.PoiSearchFragment;

public class SelfDrvPoiSearchState extends SelfDrivingStateImp {
    public SelfDrvPoiSearchState(INavigation navigation) {
        super(navigation);
    }

    @Override
    public void searchResult(SelfDrivingModel model) {
        super.searchResult(model);
        PoiSearchFragment fragment = PoiSearchFragment.Companion.newInstance(model.bundle);
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_BACKSTACK", model.backStack);
        // The target is the map theme page's simple class name, the same value
        // SelfDrvMapThemeState sends as its fragment name.
        intent.putExtra("BUNDLE_KEY_POP_TO_TARGET_FRAGMENT", MapThemeWebFragment.class.getSimpleName());

        // This is hard-coded to true, so model.clearStack is ignored for this transition, unlike
        // in the other states.
        intent.putExtra("BUNDLE_KEY_REPLACE_PAGE", true);
        intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", model.transactionAdd);
        intent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", PoiSearchFragment.class.getSimpleName());

        navigation.fragmentTransitioTo(fragment, intent, null);
    }
}
