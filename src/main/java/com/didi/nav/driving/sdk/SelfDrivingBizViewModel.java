/*
 * Activity-scoped view model holding one public flag, false by default, shared through
 * getBizViewModel.
 */
package com.didi.nav.driving.sdk;

import android.app.Application;

import com.didi.address.BaseViewModel;

public class SelfDrivingBizViewModel extends BaseViewModel {
    public boolean isPopSelfWhenNavFragmentOnShow = false;

    public SelfDrivingBizViewModel(Application application) {
        super(application);
    }
}
