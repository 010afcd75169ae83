/*
 * Holds navigation parameters in a LiveData that is created on first request and lives as long as
 * the ViewModel.
 */
package com.didi.nav.driving.sdk.fragment.nav;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.didi.nav.ui.data.DidiNaviParams;

public class DidiNaviModel extends ViewModel {
    private MutableLiveData<DidiNaviParams> didiNaviLiveData;
    public MutableLiveData<DidiNaviParams> getDidiNaviLiveData() {
        if (didiNaviLiveData == null) {
            didiNaviLiveData = new MutableLiveData<>();
        }
        return didiNaviLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the field means a later getDidiNaviLiveData call builds a new, empty LiveData
        // instead of returning the old one.
        didiNaviLiveData = null;
    }

}
