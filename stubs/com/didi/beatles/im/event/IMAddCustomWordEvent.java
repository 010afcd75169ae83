/*
 * Stand-in for the IM SDK's event of a common word the user added (posted on EventBus).
 */
package com.didi.beatles.im.event;

import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

public class IMAddCustomWordEvent {

    public final IMAddCommonWordDialog.CustomWord word;

    public IMAddCustomWordEvent(IMAddCommonWordDialog.CustomWord word) {
        this.word = word;
    }
}
