package com.didi.address;

import androidx.fragment.app.FragmentManager;

/**
 * Page switching of the address search (fragments on one back stack), held while paused.
 */
public interface INavigation {

    void resume();

    void pause();

    void setBackStackChangedListener(FragmentManager.OnBackStackChangedListener l);

    int getFragmentCountInStack(String tag);
}
