package com.garmetro.charge.interfaces;

import androidx.fragment.app.Fragment;

import com.garmetro.charge.widget.BottomItem;

/**
 * The screen behind the bottom bar: makes the fragment of a tab the first time it is chosen.
 */
public interface IMainFragmentCreator {

    /**
     * Called the first time a tab is chosen, not on later switches.
     */
    Fragment createFragmentByItemType(BottomItem item);
}
