/*
 * Hosts one login flow in a single activity: a three-part title bar, a container that shows one
 * page at a time, and a FragmentMessenger that all pages share. The flow scene fixed by
 * setFlowScene decides how onFlowFinish ends the flow. A phone change or a new password tells its
 * single one-shot listener. A login tells every registered login listener, passing the stored
 * token on success. Back presses walk the page back stack first and finish as a cancel once it is
 * empty.
 */
package com.didi.unifylogin.base.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.LoginState;

/**
 * The activity that hosts the login pages: a title bar, one page at a time, the messenger the
 * pages share, and the end of the flow (the host's listeners are told, the activity closes).
 */
public abstract class AbsLoginBaseActivity extends FragmentActivity {

    /**
     * Each page reads this instance in onCreateView, so values one page writes are seen by the
     * pages after it.
     */
    private final FragmentMessenger messenger = new FragmentMessenger();
    /**
     * Kept apart from the messenger's scene: setScene changes only the messenger, while this field
     * alone picks the listeners onFlowFinish calls.
     */
    private LoginScene flowScene = LoginScene.SCENE_LOGIN;
    private boolean forbidBack;
    /**
     * Makes onFlowFinish run once, so a second finish (for example a back press while a success is
     * being reported) calls no listener twice.
     */
    private boolean finished;
    private TextView titleLeft;
    private TextView titleRight;
    private TextView titleCenter;

    /** The first page of this flow. */
    protected abstract LoginState getInitState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the views are
        // inflated without it.
        setTheme(R.style.LoginUnifyTheme);
        super.onCreate(savedInstanceState);
        OneLoginFacade.init(this);
        setContentView(R.layout.login_unify_activity_base);
        titleLeft = findViewById(R.id.tv_title_left);
        titleRight = findViewById(R.id.tv_title_right);
        titleCenter = findViewById(R.id.tv_title_center);
        titleLeft.setOnClickListener(v -> onBackPressed());
        // On recreation the FragmentManager restores the pages itself, so the first page is added
        // only on a fresh start; a null from newFragment leaves the container empty.
        if (savedInstanceState == null) {
            Fragment first = LoginFragmentManager.newFragment(getInitState());
            if (first != null) {
                showPage(first, false);
            }
        }
    }

    public void showPage(Fragment page, boolean addToBackStack) {
        // A page shown after the activity starts closing is dropped.
        if (isFinishing()) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_unify_fragment_container, page);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Commits even after the state is saved instead of throwing, at the cost that such a
        // change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /** What this flow is for (login, change phone, new password); the scene starts there. */
    protected void setFlowScene(LoginScene scene) {
        flowScene = scene;
        messenger.setScene(scene);
        // Flows other than login start from the stored phone of the signed-in user; a login starts
        // with no phone set here.
        if (scene != LoginScene.SCENE_LOGIN) {
            messenger.setCell(OneLoginFacade.getStore().getPhone());
        }
    }

    public FragmentMessenger getMessenger() {
        return messenger;
    }

    public LoginScene getScene() {
        return messenger.getScene();
    }

    public void setScene(LoginScene scene) {
        messenger.setScene(scene);
    }

    public void setForbidBack(boolean forbidBack) {
        this.forbidBack = forbidBack;
    }

    public void setTitleBarLeftVisible(boolean visible) {
        titleLeft.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleBarCenterMsg(String text) {
        titleCenter.setText(text);
    }

    public void setTitleBarCenterVisible(boolean visible) {
        titleCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarRightVisible(boolean visible) {
        titleRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarRightText(String text) {
        titleRight.setText(text);
    }

    public void setTitleBarRightListener(View.OnClickListener listener) {
        titleRight.setOnClickListener(listener);
    }

    /** The activity's own placeholder behind the pages. */
    public void setDefaultViewVisible(boolean visible) {
        findViewById(R.id.login_unify_default_view).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoading(String msg) {
        LoginProgressDialog.showDialog(this, msg, false);
    }

    public void hideLoading() {
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
    }

    @Override
    public void onBackPressed() {
        // While a page forbids back, both the system back key and the title bar's left button do
        // nothing.
        if (forbidBack) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Leaving the first page counts as a cancel of the whole flow.
            onFlowFinish(Activity.RESULT_CANCELED);
        }
    }

    public void onFlowFinish(int resultCode) {
        if (finished) {
            return;
        }
        finished = true;
        // The listener is read and cleared before it is called, so it is told at most once. Any
        // result other than RESULT_OK, RESULT_CANCELED included, counts as a cancel.
        if (flowScene == LoginScene.SCENE_MODIFY_PHONE) {
            LoginListeners.SetCellListener setCellListener = ListenerManager.getSetCellListener();
            ListenerManager.setSetCellListener(null);
            if (setCellListener != null) {
                if (resultCode == Activity.RESULT_OK) {
                    setCellListener.onSuccess(this);
                } else {
                    setCellListener.onCancel();
                }
            }
            setResult(resultCode);
            finish();
            return;
        }
        if (flowScene == LoginScene.SCENE_FORGETPWD) {
            LoginListeners.ModifyPasswordListener passwordListener = ListenerManager.getModifyPasswordListener();
            ListenerManager.setModifyPasswordListener(null);
            if (passwordListener != null) {
                if (resultCode == Activity.RESULT_OK) {
                    passwordListener.onSuccess(this);
                } else {
                    passwordListener.onCancel();
                }
            }
            setResult(resultCode);
            finish();
            return;
        }
        // Login path: the token is read once. Each listener gets onSuccess with it for RESULT_OK,
        // and onCancel for any other result.
        String token = OneLoginFacade.getStore().getToken();
        for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onSuccess(this, token);
            } else {
                listener.onCancel();
            }
        }
        setResult(resultCode);
        finish();
    }
}
