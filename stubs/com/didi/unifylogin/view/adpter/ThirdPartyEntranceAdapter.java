/*
 * Stand-in for the login SDK's third-party entrance list: only its click callback.
 */
package com.didi.unifylogin.view.adpter;

public class ThirdPartyEntranceAdapter {

    public interface ItemClickListener {
        void OnItemClickListener(int position);
    }
}
