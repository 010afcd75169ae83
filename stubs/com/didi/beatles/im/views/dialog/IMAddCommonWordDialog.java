/*
 * Stand-in for the IM SDK's add-common-word dialog: shows the layout of its style
 * (IMAddCommonWord), which binds itself to it; carries the text it opens with and the word's
 * source. Only one style is in the tree (IMAddCommonWordGlobalPsg), so every common-word type
 * opens it.
 */
package com.didi.beatles.im.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.didi.beatles.im.views.dialog.addWord.IMAddCommonWord;
import com.didi.beatles.im.views.dialog.addWord.IMAddCommonWordGlobalPsg;

public class IMAddCommonWordDialog extends Dialog {

    public final String mContentText;
    public final int mResource;
    private final IMAddCommonWord mStyle;

    public IMAddCommonWordDialog(Context context, IMAddCommonWord style, String contentText, int resource) {
        super(context);
        mStyle = style;
        mContentText = contentText;
        mResource = resource;
    }

    public static void show(Context context, int businessId, String text, int resource, int commonWordType,
            int customWordNum) {
        new IMAddCommonWordDialog(context, new IMAddCommonWordGlobalPsg(), text, resource).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mStyle.layoutRes());
        mStyle.bind(this);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss() {
        mStyle.release();
        super.dismiss();
    }

    /** A word the user added, with its source. */
    public static class CustomWord {
        public final String word;
        public final int resource;

        public CustomWord(String word, int resource) {
            this.word = word;
            this.resource = resource;
        }
    }
}
