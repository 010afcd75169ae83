/*
 * Validates the global add-card fields. A private isValid picks the rule by the field's view id,
 * checkEditText marks a field that fails, and isCommitEnabled runs the same checks without marking
 * anything to decide whether the submit button may be enabled. The credit/debit selector counts
 * only while it is visible, and card type 0 means no choice has been made yet.
 */
package com.didi.payment.creditcard.global.utils;

import android.content.Context;
import android.view.View;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.BlackCardRule;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;

/**
 * Checks the global add-card fields by GlobalCheckUtil and the black-listed bins, and marks a
 * field that fails.
 */
public class CheckViewHelper {

    private final Context mContext;
    private final BlackCardRule mBlackCardRule;

    public CheckViewHelper(Context context, ICardBinRule cardBinRule, BlackCardRule blackCardRule) {
        mContext = context;
        mBlackCardRule = blackCardRule;
    }

    public boolean checkBlackCard(String cardNo) {
        // Without a black-card rule, no card counts as black-listed.
        return mBlackCardRule != null && mBlackCardRule.isBlackCard(cardNo);
    }

    private boolean isValid(View view) {
        // Views that are not a CardEditText, and field ids with no rule, always pass, which also
        // makes the cast in checkEditText hold.
        if (!(view instanceof CardEditText)) {
            return true;
        }
        View root = view.getRootView();
        String text = ((CardEditText) view).getTextString();
        int id = view.getId();
        if (id == R.id.et_card) {
            String cardNo = text.replace(" ", "");
            return GlobalCheckUtil.checkCreditDebitCardNo(mContext, cardNo) && !checkBlackCard(cardNo);
        } else if (id == R.id.et_date) {
            return GlobalCheckUtil.checkDate(text);
        } else if (id == R.id.et_cvv) {
            // The CVV rule depends on the card number, so the number field is looked up from the
            // same root view; without it, the CVV is checked as if for a non-Amex card.
            CardEditText card = root.findViewById(R.id.et_card);
            return GlobalCheckUtil.checkCvv(card == null ? "" : card.getTextString(), text);
        }
        return true;
    }

    /** Checks a field and marks it when it fails. */
    public boolean checkEditText(View view) {
        boolean ok = isValid(view);
        if (!ok) {
            ((CardEditText) view).showError();
        }
        return ok;
    }

    public void resetEditText(View view) {
        if (view instanceof CardEditText) {
            ((CardEditText) view).resetError();
        }
    }

    /** The credit/debit choice, when shown, must be made. */
    public boolean checkSelectView(CardTypeSelectView selectView, CardEditText etCard) {
        if (selectView.getVisibility() == View.VISIBLE && selectView.getCardType() == 0) {
            selectView.showError();
            return false;
        }
        return true;
    }

    /** A date that is complete and valid again loses its error mark. */
    public void resetDateEditText(CardEditText etDate) {
        // Only clears a mark already shown, so a date that becomes valid loses its error while
        // incomplete input is left alone.
        if (etDate.isError() && GlobalCheckUtil.checkDate(etDate.getTextString())) {
            etDate.resetError();
        }
    }

    public boolean isCommitEnabled(CardEditText etCard, CardEditText etDate, CardEditText etCvv,
                                   CardTypeSelectView selectView) {
        // Unlike checkEditText, this marks nothing, so it can run on every text change.
        return isValid(etCard) && isValid(etDate) && isValid(etCvv)
                && (selectView.getVisibility() != View.VISIBLE || selectView.getCardType() != 0);
    }
}
