/*
 * Contract between fragments and the activity hosting self-driving pages. It covers map access,
 * state switching, results, back handling and back stack counts, plus activity-scoped view model
 * lookup. EmptyImpl is a no-op implementation for when no real host is available.
 */
package com.didi.nav.driving.sdk;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.nav.driving.sdk.model.SelfDrivingModel;

public interface ISelfDrivingBizActivity {

    /**
     * Scoped to the activity, so every fragment of one activity gets the same instance for a given
     * class. Returns null when getActivity is null, as it is in EmptyImpl.
     */
    default <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        FragmentActivity activity = getActivity();
        return activity != null ? ViewModelProviders.of(activity).get(modelClass) : null;
    }

    default SelfDrivingBizViewModel getBizViewModel() {
        return getViewModel(SelfDrivingBizViewModel.class);
    }

    /**
     * 获取SelfDrivingBizActivity 所持有的Activity，来拿到相应的ViewModel
     * @return Activity
     */
    FragmentActivity getActivity();

    void setBackResult(int resultCode);

    void finish();

    void getMapAsync(OnMapReadyCallback onMapReadyCallback);

    MapView getMapView();

    void switchState(SelfDrivingModel selfDrivingModel);

    void onBackPressed();

    int getFragmentCountInStack(String name);

    /**
     * Every method does nothing or returns null or 0, so callers through this path must expect a
     * null map view, a null view model and a count of 0.
     */
    class EmptyImpl implements ISelfDrivingBizActivity {

        @Override
        public FragmentActivity getActivity() {
            return null;
        }

        @Override
        public void setBackResult(int resultCode) {

        }

        @Override
        public void finish() {

        }

        @Override
        public void getMapAsync(OnMapReadyCallback onMapReadyCallback) {

        }

        @Override
        public MapView getMapView() {
            return null;
        }

        @Override
        public void switchState(SelfDrivingModel selfDrivingModel) {

        }

        @Override
        public void onBackPressed() {

        }

        @Override
        public int getFragmentCountInStack(String name) {
            return 0;
        }
    }
}
