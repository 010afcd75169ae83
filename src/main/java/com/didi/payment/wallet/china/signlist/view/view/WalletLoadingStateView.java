/*
 * Displays a loading bar with an optional caption and switches the bar between its loading look
 * and its success look. changeState remembers the last state so the bar is told to change only
 * when the state actually differs.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.didi.payment.wallet.R;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

public class WalletLoadingStateView extends FrameLayout {
    private DidipayLoadingBar progressBar;
    private TextView loadingTv;
    private State mState;

    public WalletLoadingStateView(Context context) {
        super(context);
        initView();
    }

    public WalletLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.wallet_loading_state_layout, this);
        progressBar = view.findViewById(R.id.wallet_loading_state_layout_bar);
        loadingTv = (TextView) view.findViewById(R.id.wallet_loading_state_layout_text);
    }

    /**
     * Null or empty text hides the caption instead of leaving a blank line.
     */
    public void setText(String text){
        if (TextUtils.isEmpty(text)) {
            loadingTv.setVisibility(GONE);
        } else {
            loadingTv.setText(text);
            loadingTv.setVisibility(VISIBLE);
        }
    }

    /**
     * The resource variant always shows the caption, even when the resource text is empty.
     */
    public void setText(@StringRes int strRes){
        loadingTv.setText(strRes);
        loadingTv.setVisibility(VISIBLE);
    }

    /**
     * mState starts as null, so the first call always updates the bar. Repeating a state does
     * nothing: SUCCESS followed by SUCCESS calls changeToSuccess only once.
     */
    public void changeState(State state) {
        if (this.mState != state) {
            if (state == State.SUCCESS_STATE) {
                progressBar.changeToSuccess();
            } else {
                progressBar.changeToLoading();
            }
        }
        this.mState = state;
    }

    public enum State{
        LOADING_STATE,
        SUCCESS_STATE
    }
}
