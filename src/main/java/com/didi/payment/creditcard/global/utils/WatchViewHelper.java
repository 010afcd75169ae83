/*
 * Connects the add-card form's card number, expiry and CVV fields and its credit/debit selector to
 * validation, error display and tracking. Callers build it with a bin rule and a check helper,
 * call initView to hand over the views, and then call watch to attach listeners; resetView clears
 * the form. Each text change recomputes whether the commit button is enabled. Losing focus
 * validates a field and gaining focus clears its error. Card-number edits also pass through a
 * CardNoWatcher whose bin callback shows or hides the card type selector.
 */
package com.didi.payment.creditcard.global.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardNoWatcher;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.ToastHelper;

public class WatchViewHelper {

    private ICardBinRule mCardBinRule;
    private CheckViewHelper mCheckViewHelper;
    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;
    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;
    private TextView btnCommit;

    /**
     * Views are not set here, so initView must run before watch or resetView, or the view fields
     * are still null.
     */
    public WatchViewHelper(ICardBinRule cardBinRule, CheckViewHelper checkViewHelper) {
        this.mCardBinRule = cardBinRule;
        this.mCheckViewHelper = checkViewHelper;
    }

    public void initView(CardEditText etCard, CardEditText etDate, CardEditText etCvv,
                         CardTypeSelectView svCardTypeSelect, View lineCardTypeSelect, TextView btnCommit) {
        this.etCard = etCard;
        this.etDate = etDate;
        this.etCvv = etCvv;
        this.svCardTypeSelect = svCardTypeSelect;
        this.lineCardTypeSelect = lineCardTypeSelect;
        this.btnCommit = btnCommit;
    }

    public void resetView() {
        etCard.setText("");
        etCard.resetError();

        etDate.setText("");
        etDate.resetError();

        etCvv.setText("");
        etCvv.resetError();

        mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
        // Disabling comes last so it overrides any enabled state recomputed by the text watchers
        // while the fields were being cleared.
        btnCommit.setEnabled(false);
    }

    public void watch() {
        watchEditCard();
        watchEditDate();
        watchEditCvv();
        watchCardTypeSelect();
    }

    private void watchEditCard() {
        // This watcher is added before the shared one, so the bin check runs before the commit
        // state is recomputed for the same edit.
        CardNoWatcher cardNoWatcher = new CardNoWatcher(etCard);
        cardNoWatcher.setCheckListener(mCardBinCheckListener);
        etCard.addTextChangedListener(cardNoWatcher);
        etCard.addTextChangedListener(mEditTextWatcher);
        // All three fields share one focus listener, which branches on the view id.
        etCard.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditDate() {
        etDate.addTextChangedListener(mEditTextWatcher);
        etDate.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditCvv() {
        etCvv.addTextChangedListener(mEditTextWatcher);
        etCvv.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchCardTypeSelect() {
        svCardTypeSelect.setOnCardTypeSelectChangeListener(mCardTypeSelectChangeListener);
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recomputed from every field, whichever field changed.
            boolean enable = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(enable);

            // Runs after an edit to any of the three fields, not only the date.
            mCheckViewHelper.resetDateEditText(etDate);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Leaving a field validates it, and entering it clears its error.
            if (!hasFocus) {
                mCheckViewHelper.checkEditText(v);
            } else {
                mCheckViewHelper.resetEditText(v);
            }

            int id = v.getId();
            if (id == R.id.et_card) {
                GlobalOmegaUtils.trackAddCardPageCardNumberCK(v.getContext());
            } else if (id == R.id.et_date) {
                GlobalOmegaUtils.trackAddCardPageExpirationCK(v.getContext());
            } else if (id == R.id.et_cvv) {
                GlobalOmegaUtils.trackAddCardPageCvvCK(v.getContext());
            }
        }
    };

    private CardTypeSelectView.OnCardTypeSelectChangeListener mCardTypeSelectChangeListener = new CardTypeSelectView.OnCardTypeSelectChangeListener() {
        @Override
        public void onCardTypeSelect(int position) {
            // Choosing a type re-checks the card number and shows an error if it fails, but never
            // clears an existing one.
            if (!GlobalCheckUtil.checkCreditDebitCardNo(etCard.getContext(), etCard.getTextString())) {
                etCard.showError();
            }

            boolean enable = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(enable);

            // Position 0 is tracked as credit and 1 as debit; other positions send no tracking.
            if (position == 0) {
                GlobalOmegaUtils.trackAddCardPageCreditCK(etCard.getContext());
            } else if (position == 1) {
                GlobalOmegaUtils.trackAddCardPageDebitCK(etCard.getContext());
            }
        }
    };

    private CardNoWatcher.CardBinCheckListener mCardBinCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void check(String cardNo) {
            // card type 1 lets the user pick credit or debit
            if (mCardBinRule.getCardType(cardNo) == 1) {
                etCard.resetError();
                mCardTypeViewAnimator.showCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
            } else {
                // Any other card type hides the selector and clears the errors on both the card
                // field and the selector.
                reset();
            }

            // Runs whatever the type branch did, so an error shown here replaces the resetError
            // from the type-1 branch for the same input.
            if (mCheckViewHelper.checkBlackCard(cardNo)) {
                etCard.showError();

                // toast only once, when exactly six digits have been entered
                if (cardNo.length() == 6) {
                    ToastHelper.showShortInfo(etCard.getContext(), etCard.getContext().getString(R.string.one_payment_creditcard_global_error_not_support));
                }
            }
        }

        @Override
        public void reset() {
            // Also part of the listener interface, so CardNoWatcher may call it directly, not only
            // through check.
            etCard.resetError();
            svCardTypeSelect.resetError();
            mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
        }
    };

    /**
     * Declared last but assigned during construction, before any listener can run, so the
     * listeners that refer to it find it set.
     */
    private CardTypeViewAnimator mCardTypeViewAnimator = new CardTypeViewAnimator();

}
