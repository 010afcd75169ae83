/*
 * Contract for a recorder bound to the bottom bar's text view that may consume back presses.
 */
package com.didi.beatles.im.views.bottombar.recorder;

import android.widget.TextView;

import com.didi.beatles.im.views.bottombar.IMBaseBottomBar;

public interface IMBtmRecorder {

    boolean interceptBackPressed();

    void bindListener(TextView textView, IMBaseBottomBar bottomBar);
}
