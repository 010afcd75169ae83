/*
 * Shows the native password check as a presenter stack whose bottom page is the VerifyPwdPresenter
 * built from the intent's params. Activity results go to the top page, and onDestroy destroys the
 * stack. Unlike the pay sheet, it opts out of the base activity's event registration.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.widget.FrameLayout;

import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.presenter.impl.VerifyPwdPresenter;

/** The native pay password check that DidipayPageSDK opens ("extraPageParams"); its result goes to VerifyPwdPresenter's callback. */
public class DidipayVerifyPwdActivity extends DidipayBaseActivity {

    private IPresenter.Stack mPages;
    private VerifyPwdPresenter mPresenter;

    @Override
    void initContentView() {
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        mPages = new IPresenter.Stack(this, container);
        mPresenter = new VerifyPwdPresenter((DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams"));
        mPages.push(mPresenter, 0, null);
    }

    @Override
    boolean isRegisterEvent() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IPresenter top = mPages.top();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // On the password page, back goes through the presenter's onClose. With any other page on
        // top, the activity's default back handling runs instead of popping that page.
        if (mPages.top() == mPresenter) {
            mPresenter.onClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPages.destroy();
        super.onDestroy();
    }
}
