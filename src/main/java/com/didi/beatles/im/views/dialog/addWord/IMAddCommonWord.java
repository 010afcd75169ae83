/*
 * Contract for a swappable add-phrase dialog body: layout, binding, release.
 */
package com.didi.beatles.im.views.dialog.addWord;

import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

public interface IMAddCommonWord {

    int layoutRes();

    void bind(IMAddCommonWordDialog dialog);

    void release();

}
