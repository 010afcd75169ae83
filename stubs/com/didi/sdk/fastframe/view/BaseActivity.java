/*
 * Stand-in for the fast-frame MVP library's page base (package com.didi.sdk.fastframe.view has no
 * first-commit source): the library's page frame is the first commit's copy of it,
 * com.didi.address.fastframe.BaseActivity; this class adds only what the payment pages call and
 * that copy lacks: a page that may not be left with back, the dialog with chosen buttons, and
 * presenters made with the page as context and view.
 */
package com.didi.sdk.fastframe.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.address.R;
import com.didi.sdk.login.view.CommonDialog;

import java.lang.reflect.Constructor;

public abstract class BaseActivity extends com.didi.address.fastframe.BaseActivity {

    private boolean mCanBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy holds its bar as a RelativeLayout under this id, the library's pages look it up
        // as a Toolbar (only to colour it white, as the bar already is); no one view is both, so the
        // id is taken off after the copy has its bar and the pages' lookup finds none.
        findViewById(R.id.toolbar_main).setId(View.NO_ID);
    }

    /** The library's pages report no page time (the copy's frame times its own pages). */
    @Override
    public boolean isReportOmega() {
        return false;
    }

    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    public String getReferPageId() {
        return "";
    }

    public void setTitleViewVisible(boolean visible) {
        ViewGroup title = getTitleLayout();
        if (title != null) {
            title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the page may be left with the title bar's back button or the back key. */
    public void setNavigationBack(boolean canBack) {
        mCanBack = canBack;
        findViewById(R.id.image_title_default).setVisibility(canBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mCanBack) {
            super.onBackPressed();
        }
    }

    /**
     * A dialog with the given title and message; the first button answers submit (submitOnly when
     * it is the only one), the second cancel.
     */
    public void showDialog(String title, String content, String first, String second,
                           CommonDialog.ButtonType type, final CommonDialog.CommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                .setCancelable(false);
        final boolean one = type == CommonDialog.ButtonType.ONE;
        builder.setPositiveButton(first, (dialog, which) -> {
            if (listener != null) {
                if (one) {
                    listener.submitOnly();
                } else {
                    listener.submit();
                }
            }
        });
        if (!one) {
            builder.setNegativeButton(second, (dialog, which) -> {
                if (listener != null) {
                    listener.cancel();
                }
            });
        }
        builder.show();
    }

    /** The page's presenter: made with this page as its context and view. */
    @SuppressWarnings("unchecked")
    protected <T> T getPresenter(Class<T> presenter) {
        for (Constructor<?> constructor : presenter.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0] == Context.class && types[1].isInstance(this)) {
                try {
                    return (T) constructor.newInstance(this, this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + presenter.getName(), e);
                }
            }
        }
        throw new IllegalStateException("no page constructor in " + presenter.getName());
    }
}
