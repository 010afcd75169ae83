/*
 * Validates the card number, expiry date and security code typed into the card form, and shows
 * each result on a title TextView. A failing field gets a red error message and a passing one gets
 * its default black title. Each check hands the rule to CheckUtil and returns whether the field
 * passed, and the matching reset method restores the default title without validating. The tag on
 * each title records its last state, and the tag on the icon records the last organisation shown,
 * so views are rewritten only when that changes. checkCommitButton enables the submit button only
 * when CheckUtil.checkAll accepts every field.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.utils.CheckUtil;
import com.didi.sdk.util.TextUtil;

public class CheckViewHelper {
    /**
     * These are the title-tag values; a title's tag is null until a check or reset first runs on
     * it, and isEquals treats null as matching neither value.
     */
    private static final int TAG_FAILURE = 0;
    private static final int TAG_SUCCESS = 1;
    /**
     * The BIN rule is passed to CheckUtil and used for the organisation lookup; when it is null,
     * updateNumberIcon shows the default icon.
     */
    private ICardBinRule mBinRule;
    private int errorTitleColor;
    private int correctTitleColor;
    private Context mContext;

    public CheckViewHelper(Context context, ICardBinRule mBinRule) {
        mContext = context;
        this.mBinRule = mBinRule;
        // Both colours are resolved once here, so the checks only assign stored ints to the title
        // views.
        correctTitleColor = ContextCompat.getColor(context, R.color.one_payment_creditcard_text_black);
        errorTitleColor = ContextCompat.getColor(context, R.color.one_payment_creditcard_text_red);
    }

    /**
     * 不同的卡号展示不同的icon
     */
    public void updateNumberIcon(ImageView imageView, String cardNo) {
        if (mBinRule == null || TextUtils.isEmpty(cardNo)) {// 当卡号置空等情况时应该显示默认的icon
            imageView.setImageResource(R.drawable.one_payment_creditcard_bank_default);
            imageView.setTag(null);
            return;
        }
        // The rule maps the number to an organisation code; codes outside 1 to 11, including 0,
        // get the default drawable.
        int cardOrg = mBinRule.getCardOrg(cardNo);
        // The icon is reloaded only when the card organisation changes; the tag caches the last
        // organisation shown. The empty-number branch above clears the tag, so a re-entered
        // number always loads its organisation's icon.
        if (isEquals(imageView, cardOrg)) return;
        imageView.setTag(cardOrg);
        switch (cardOrg) {
            case 1:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_visa);
                break;
            case 2:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_mastercard);
                break;
            case 3:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_elo);
                break;
            case 4:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_amex);
                break;
            case 5:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_unipay);
                break;
            case 6:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_diners);
                break;
            case 7:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_discover);
                break;
            case 8:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_jcb);
                break;
            case 9:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_hipercard);
                break;
            case 10:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_hiper);
                break;
            case 11:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_maestro);
                break;
            case 0:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_default);
                break;
            default:
                imageView.setImageResource(R.drawable.one_payment_creditcard_bank_default);
                break;
        }
    }

    /**
     * 判断卡号是否可用，提示错误信息
     */
    public boolean checkNumber(CardEditText etCard, TextView tvTitle) {
        // CheckUtil returns an empty message when the number, with spaces stripped, passes, and an
        // error text otherwise.
        String message = CheckUtil.getCardNoCheckMsg(mContext, etCard.getTextWithoutSpace(), mBinRule);
        if (!TextUtil.isEmpty(message)) {
            // The error text is rewritten on every failing call, so a new error replaces the old
            // one, while colour and tag change only when the title enters the failure state.
            tvTitle.setText(message);
            if (!isEquals(tvTitle, TAG_FAILURE)) {
                tvTitle.setTextColor(errorTitleColor);
                tvTitle.setTag(TAG_FAILURE);
            }
            return false;
        }
        // On a pass, the default title and colour are set only if the title is not already marked
        // as successful.
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_number_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
        return true;
    }

    /**
     * The watchers call this before re-checking, so a stale error disappears while the user edits.
     */
    public void resetNumber(TextView tvTitle) {
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_number_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
    }

    /**
     * 判断日期是否可用，提示错误信息
     */
    public boolean checkDate(CardEditText etDate, TextView tvTitle) {
        String message = CheckUtil.getDateCheckMsg(mContext, etDate.getTextWithoutSpace());
        if (!TextUtil.isEmpty(message)) {
            // Unlike checkNumber, the message here is written only when entering the failure
            // state; while the title is already failed, its text stays until a reset or success
            // changes the tag.
            if (!isEquals(tvTitle, TAG_FAILURE)) {
                tvTitle.setText(message);
                tvTitle.setTextColor(errorTitleColor);
                tvTitle.setTag(TAG_FAILURE);
            }
            return false;
        }
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_date_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
        return true;
    }

    public void resetDate(TextView tvTitle) {
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_date_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
    }

    /**
     * 判断安全码是否可用，提示错误信息
     */
    public boolean checkSafeCode(CardEditText etCard, CardEditText etSafeCode, TextView tvTitle) {
        // CheckUtil receives both the card number and the code, with spaces stripped, so the code
        // is judged against the number.
        String message = CheckUtil.getSafeCodeCheckMsg(mContext, etCard.getTextWithoutSpace(), etSafeCode.getTextWithoutSpace());
        if (!TextUtil.isEmpty(message)) {
            tvTitle.setText(message);
            if (!isEquals(tvTitle, TAG_FAILURE)) {
                tvTitle.setTextColor(errorTitleColor);
                tvTitle.setTag(TAG_FAILURE);
            }
            return false;
        }
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_code_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
        return true;
    }

    public void resetSafeCode(TextView tvTitle) {
        if (!isEquals(tvTitle, TAG_SUCCESS)) {
            tvTitle.setText(R.string.one_payment_creditcard_code_title);
            tvTitle.setTextColor(correctTitleColor);
            tvTitle.setTag(TAG_SUCCESS);
        }
    }

    /**
     * 判断提交按钮的状态
     */
    public void checkCommitButton(CardEditText etCard, CardEditText etDate, CardEditText etCvv, Button btnCommit) {
        // Without a protocol view, the agreement argument is fixed to true, and only the three
        // fields decide the button state.
        checkCommitButton(etCard, etDate, etCvv, null, btnCommit);
    }

    public void checkCommitButton(CardEditText etCard, CardEditText etDate, CardEditText etCvv, ImageView iv_protocol,
                                  Button btnCommit) {
        if (iv_protocol != null) {
            // The protocol view's selected state serves as the agreement flag, so while it is
            // unselected checkAll receives false.
            btnCommit.setEnabled(CheckUtil.checkAll(mContext, etCard.getTextWithoutSpace(),
                    etDate.getTextWithoutSpace(), etCvv.getTextWithoutSpace(), mBinRule,
                    iv_protocol.isSelected()));
        } else {
            btnCommit.setEnabled(CheckUtil.checkAll(mContext, etCard.getTextWithoutSpace(),
                    etDate.getTextWithoutSpace(), etCvv.getTextWithoutSpace(), mBinRule, true));
        }
    }

    /**
     * The tag is read as an int; a null tag fails to unbox and a non-Integer tag fails to cast,
     * and both are caught and count as not equal, so an untagged view always gets its first
     * update.
     */
    private boolean isEquals(View view, int value) {
        try {
            int tag = (int) view.getTag();
            if (tag == value) return true;
        } catch (Exception ignore) {
        }
        return false;
    }
}
