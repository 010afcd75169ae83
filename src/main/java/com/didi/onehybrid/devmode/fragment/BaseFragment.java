/*
 * Gives list fragments a shared CommunicationInterface that stays null until a caller sets it
 * through the setter.
 */
package com.didi.onehybrid.devmode.fragment;

import androidx.fragment.app.ListFragment;

import com.didi.onehybrid.devmode.interfaces.CommunicationInterface;

public class BaseFragment extends ListFragment {
    protected CommunicationInterface mInterface;

    public void setChangeToTargetFragment(CommunicationInterface face){
        this.mInterface = face;
    }
}
