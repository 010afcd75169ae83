/*
 * Base state in which every transition method has an empty body, so calling a method a subclass
 * does not override does nothing. It holds the INavigation that subclasses use to run fragment
 * transitions.
 */
package com.didi.nav.driving.sdk.state;

import com.didi.nav.driving.sdk.INavigation;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public class SelfDrivingStateImp implements SelfDrivingState {

    /**
     * Set by the constructor. Subclasses call fragmentTransitioTo on it to perform their
     * transition.
     */
    public INavigation navigation;

    public SelfDrivingStateImp(INavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void search(SelfDrivingModel model) {

    }

    @Override
    public void destConfirm(SelfDrivingModel model) {

    }

    @Override
    public void searchResult(SelfDrivingModel model) {

    }

    @Override
    public void multiRouteSel(SelfDrivingModel model) {

    }

    @Override
    public void drivingNav(SelfDrivingModel model) {

    }

    @Override
    public void tripFinish(SelfDrivingModel model) {

    }

    @Override
    public void destRec(SelfDrivingModel model) {
    }

    @Override
    public void toMapThemePage(SelfDrivingModel model) {

    }

    @Override
    public void toPoiTopNewPage(SelfDrivingModel model) {

    }
}
