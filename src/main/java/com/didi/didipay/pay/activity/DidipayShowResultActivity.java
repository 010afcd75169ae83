/*
 * Builds a white page with a title and a loading view, then asks DidipayShowResultViewModel for
 * the order's result. The first state that is not a cancel goes to the callback stored in
 * DidipayCallbackManger under the intent's code, and the page finishes. mCompleted makes sure that
 * callback fires only once, whether the result or a back press comes first.
 */
package com.didi.didipay.pay.activity;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.manger.DidipayCallbackManger;
import com.didi.didipay.pay.model.DidipayStatusModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.presenter.impl.DidipayShowResultViewModel;
import com.didi.didipay.pay.view.widget.DidipayTitleView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

/**
 * The pay result page of DidipayPageSDK.openResultPageWithParams: queries the order's result
 * ("extraPageParams") and completes the callback kept under "extra_callback_code".
 */
public class DidipayShowResultActivity extends DidipayBaseActivity {

    /**
     * This is the callback's key in DidipayCallbackManger; it is 0 when the intent carries none.
     */
    private int mCallbackCode;
    private boolean mCompleted;

    @Override
    void initContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        DidipayTitleView title = new DidipayTitleView(this);
        String text = getIntent().getStringExtra("ddp_result_page_title");
        // A null or empty title extra shows an empty title.
        title.setTitle(TextUtils.isEmpty(text) ? "" : text);
        layout.addView(title);
        final DidipayLoadingStateView loading = new DidipayLoadingStateView(this);
        layout.addView(loading);
        setContentView(layout);

        mCallbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        DidipayShowResultViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(DidipayShowResultViewModel.class);
        viewModel.getLoadingLiveData().observe(this, state -> {
            // Null loading states are skipped.
            if (state != null) {
                loading.changeState(state);
            }
        });
        viewModel.getStateLiveData().observe(this, this::onState);
        viewModel.getData((DDPSDKPayParams) getIntent().getSerializableExtra("extraPageParams"));
    }

    private void onState(DidipayStatusModel model) {
        // Cancel codes are ignored and the page stays open. Once the page has completed, every
        // later state, including a back press, is dropped.
        if (model == null || model.getCode() == DDPSDKCode.DDPSDKCodeCancel || mCompleted) {
            return;
        }
        mCompleted = true;
        DiDiPayCompleteCallBack callBack = DidipayCallbackManger.getCallBack(mCallbackCode);
        // The callback is removed before it is called, so the manager does not keep it after this
        // page ends.
        DidipayCallbackManger.removeCallBack(mCallbackCode);
        if (callBack != null) {
            callBack.onComplete(model.getCode(), model.getMessage(), model.getInfo());
        }
        finish();
    }

    @Override
    boolean isRegisterEvent() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back reports DDPSDKCodeFail with the message "cancel", not DDPSDKCodeCancel. onState
        // ignores cancel codes, so a cancel code here would not close the page.
        onState(new DidipayStatusModel(DDPSDKCode.DDPSDKCodeFail, "cancel", null));
    }
}
