/*
 * Shows the degraded home as a ThanosFragment kept in the binding's main container, passing
 * AppConfig.DEGRADE_HOME as both of newInstance's arguments. onViewCreated reuses a child the
 * fragment manager already holds in that container and adds a new one only when none is there. The
 * parent reads the page through getThanosFragment and asks for a reload through refreshPage.
 */
package com.garmetro.charge.ui.fm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.databinding.DegradeFragmentHomeBinding;
import com.garmetro.charge.interfaces.IThanosParent;
import com.garmetro.charge.thanos.ThanosFragment;

/**
 * The home tab for an app version that Apollo lists as degraded: the home as a Thanos page in
 * place of the native map, in the container of degrade_fragment_home.
 */
public class DegradeHomeFragment extends Fragment implements IThanosParent {

    private DegradeFragmentHomeBinding mBinding;
    private ThanosFragment mThanosFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = DegradeFragmentHomeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a configuration change or restore, the child manager may already hold the page in
        // the container; looking it up first avoids stacking a second page.
        mThanosFragment = (ThanosFragment) getChildFragmentManager()
                .findFragmentById(mBinding.mainContainer.getId());
        if (mThanosFragment == null) {
            mThanosFragment = ThanosFragment.newInstance(AppConfig.DEGRADE_HOME, AppConfig.DEGRADE_HOME);
            getChildFragmentManager().beginTransaction()
                    .replace(mBinding.mainContainer.getId(), mThanosFragment)
                    .commitNow();
        }
    }

    @NonNull
    @Override
    public ThanosFragment getThanosFragment() {
        // An instance made here before onViewCreated is not added to the container; onViewCreated
        // then overwrites the field with the one it finds or adds.
        if (mThanosFragment == null) {
            mThanosFragment = ThanosFragment.newInstance(AppConfig.DEGRADE_HOME, AppConfig.DEGRADE_HOME);
        }
        return mThanosFragment;
    }

    @Override
    public void refreshPage() {
        // Before the page's view exists, this does nothing.
        if (mThanosFragment != null && mThanosFragment.getThanosView() != null) {
            mThanosFragment.reloadUrl();
        }
    }
}
