package com.garmetro.charge.ui.fm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmetro.charge.databinding.FragmentThanosTabBinding;
import com.garmetro.charge.interfaces.IThanosParent;
import com.garmetro.charge.thanos.ThanosFragment;

/**
 * A bottom tab whose page is a Thanos page: a {@link ThanosFragment} in the tab's container
 * (fragment_thanos_tab). The bottom bar pauses and resumes the page through {@link IThanosParent}.
 */
public abstract class ThanosTabFragment extends Fragment implements IThanosParent {

    private FragmentThanosTabBinding mBinding;
    private ThanosFragment mThanosFragment;

    /** The address of the tab's page. */
    protected abstract String getPageUrl();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = FragmentThanosTabBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager has already restored the page into the
        // container, so that page is reused and a second one is not added.
        mThanosFragment = (ThanosFragment) getChildFragmentManager()
                .findFragmentById(mBinding.flFragmentContainer.getId());
        if (mThanosFragment == null) {
            // The page address is passed as both arguments.
            mThanosFragment = ThanosFragment.newInstance(getPageUrl(), getPageUrl());
            // commitNow adds the page before onViewCreated returns, so refreshPage and the bottom
            // bar reach an attached page straight away.
            getChildFragmentManager().beginTransaction()
                    .replace(mBinding.flFragmentContainer.getId(), mThanosFragment)
                    .commitNow();
        }
    }

    @NonNull
    @Override
    public ThanosFragment getThanosFragment() {
        // If this runs before onViewCreated, the page made here is not added to the container.
        // onViewCreated then replaces the field with a new page when the container holds none.
        if (mThanosFragment == null) {
            mThanosFragment = ThanosFragment.newInstance(getPageUrl(), getPageUrl());
        }
        return mThanosFragment;
    }

    /** Loads the page again, e.g. after login or when the tab is chosen from outside. */
    @Override
    public void refreshPage() {
        // Does nothing until the page exists and its view is created.
        if (mThanosFragment != null && mThanosFragment.getThanosView() != null) {
            mThanosFragment.reloadUrl();
        }
    }
}
