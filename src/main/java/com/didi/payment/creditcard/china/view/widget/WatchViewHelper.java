/*
 * Connects the card-number, expiry and security-code fields to CheckViewHelper so that the titles,
 * card icon, security-code hint and submit button follow the input. watch collects the views by
 * id, then attaches text watchers and one shared focus listener. A field is validated when it
 * reaches full length or loses focus with text in it, and the submit button is re-evaluated on
 * every text change in the three fields. channelId is read only when events fire and decides
 * whether the protocol view takes part in the submit check.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaUtils;

public class WatchViewHelper {
    private Context mContext;
    private CardEditText et_card, et_date, et_cvv;
    private Button btn_commit;
    private ImageView iv_card_icon, iv_protocol;
    private TextView tv_card_no_title, tv_date_title, tv_cvv_title;
    private CheckViewHelper mCheckViewHelper;
    /**
     * The value is read at event time, so setChannel may be called before or after watch; only 192
     * makes protocol clicks toggle and count toward the submit check.
     */
    private int channelId;

    public WatchViewHelper(Context mContext, String apolloName) {
        this.mContext = mContext;
        ICardBinRule binRule = CardBinRuleFactory.createCardBinRule(mContext, apolloName);
        mCheckViewHelper = new CheckViewHelper(mContext, binRule);
    }

    public void watch(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            // Views are matched by id and cast; an unlisted id is ignored, and a later view with
            // the same id overwrites the earlier one.
            final int viewId = view.getId();
            if (viewId == R.id.et_card) {
                et_card = (CardEditText) view;
            } else if (viewId == R.id.et_date) {
                et_date = (CardEditText) view;
            } else if (viewId == R.id.et_cvv) {
                et_cvv = (CardEditText) view;
            } else if (viewId == R.id.btn_commit) {
                btn_commit = (Button) view;
            } else if (viewId == R.id.iv_card_icon) {
                iv_card_icon = (ImageView) view;
            } else if (viewId == R.id.tv_card_no_title) {
                tv_card_no_title = (TextView) view;
            } else if (viewId == R.id.tv_date_title) {
                tv_date_title = (TextView) view;
            } else if (viewId == R.id.tv_cvv_title) {
                tv_cvv_title = (TextView) view;
            } else if (viewId == R.id.iv_protocol) {
                iv_protocol = (ImageView) view;
            }
        }
        // These calls dereference et_card, et_date, et_cvv and iv_protocol, so views with those
        // ids must already have been collected.
        watchEditCard();
        watchEditDate();
        watchEditCvv();
        watchIvProtocol();
    }

    private void watchIvProtocol() {
        iv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (channelId == 192) {
                    // The selected state is the flag that checkCommitButton reads, so it is
                    // flipped before the button is re-evaluated.
                    v.setSelected(!v.isSelected());
                    mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, iv_protocol, btn_commit);
                }
            }
        });
    }

    private TextWatcher mAllEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (channelId == 192) {
                mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, iv_protocol, btn_commit);
            } else {
                mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, btn_commit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 卡号监听
     */
    private void watchEditCard() {
        CardNoWatcher noWatcher = new CardNoWatcher(et_card);
        noWatcher.setCheckListener(mCardBinCheckListener);
        et_card.addTextChangedListener(noWatcher);
        et_card.addTextChangedListener(mAllEditTextWatcher);
        et_card.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private TextWatcher mDateEditTextWatcher = new TextWatcher() {
        private String mPreContent = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text is saved before the edit so that afterTextChanged can compare lengths and
            // tell typing from deleting.
            mPreContent = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // The slash is inserted only while the text grows: typing '0' then '1' gives '01',
            // which becomes '01/'. Deleting back past the slash does not add it again, because the
            // length shrinks.
            if (length >= 2 && (mPreContent.length() < s.length())) {
                String content = s.toString();
                if (!content.contains("/")) {
                    StringBuilder sb = new StringBuilder(content);
                    sb.insert(2, "/");
                    // setText re-enters every watcher on this field; the new text already contains
                    // '/', so the nested call inserts nothing.
                    et_date.setText(sb);
                    et_date.setSelection(et_date.getText().length());
                }
            }
            // Resetting first clears an old error while the user types; at five characters (two,
            // the slash, two more) the date is checked, and focus moves to the security code only
            // if it passes.
            mCheckViewHelper.resetDate(tv_date_title);
            if (s != null) {
                String text = s.toString().trim();
                if (text.length() == 5 && mCheckViewHelper.checkDate(et_date, tv_date_title)) {
                    et_cvv.requestFocus();
                }
            }
        }
    };

    private void watchEditDate() {
        et_date.addTextChangedListener(mAllEditTextWatcher);
        et_date.addTextChangedListener(mDateEditTextWatcher);
        et_date.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditCvv() {
        et_cvv.addTextChangedListener(mAllEditTextWatcher);
        et_cvv.addTextChangedListener(mSafeCodeEditTextWatcher);
        et_cvv.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    public void setChannel(int channelId) {
        this.channelId = channelId;
    }

    private TextWatcher mSafeCodeEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The security code follows the same pattern: reset, then check automatically at four
            // characters, while shorter codes are checked when the field loses focus.
            mCheckViewHelper.resetSafeCode(tv_cvv_title);
            if (s != null) {
                String text = s.toString().trim();
                if (text.length() == 4) {
                    mCheckViewHelper.checkSafeCode(et_card, et_cvv, tv_cvv_title);
                }
            }
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final int viewId = v.getId();
            // When focus is lost, a non-empty field is validated; when focus is gained, an
            // analytics event is logged through OmegaUtils.
            if (viewId == R.id.et_card) {
                if (!hasFocus) {
                    if (et_card.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkNumber(et_card, tv_card_no_title);
                    }
                } else {
                    OmegaUtils.event(mContext, "pas_creditcard_cardnumber_ck");
                }
            } else if (viewId == R.id.et_date) {
                if (!hasFocus) {
                    if (et_date.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkDate(et_date, tv_date_title);
                    }
                } else {
                    OmegaUtils.event(mContext, "pas_creditcard_validity_ck");
                }
            } else if (viewId == R.id.et_cvv) {
                if (!hasFocus) {
                    if (et_cvv.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkSafeCode(et_card, et_cvv, tv_cvv_title);
                    }
                } else {
                    OmegaUtils.event(mContext, "pas_creditcard_vcode_ck");
                }
                // This runs on both focus changes of the security-code field, showing a sample
                // code while it is focused and the resource hint otherwise.
                updateEditSafeCodeHint(et_card.getTextWithoutSpace(), hasFocus);
            }
        }
    };

    private CardNoWatcher.CardBinCheckListener mCardBinCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void check(String bin) {
            // CardNoWatcher calls this with the number string; a full check runs only at 19
            // characters, and focus moves to the date when it passes.
            mCheckViewHelper.resetNumber(tv_card_no_title);
            if (bin != null && bin.length() == 19) {
                if (mCheckViewHelper.checkNumber(et_card, tv_card_no_title)) et_date.requestFocus();
            }
            mCheckViewHelper.updateNumberIcon(iv_card_icon, bin);
            updateEditSafeCodeHint(bin,false);
            updateEditSafeCodeTitle(bin);
        }
    };

    private void updateEditSafeCodeHint(String bin,boolean selected) {
        String hitCvv = mContext.getResources().getString(R.string.one_payment_creditcard_code_hint_cvv);
        String hitCid = mContext.getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        // Numbers starting with '34' or '37' get the four-digit sample and the cid strings, and
        // any other or empty number gets the three-digit sample and the cvv strings.
        if (!TextUtils.isEmpty(bin) && (bin.startsWith("34") || bin.startsWith("37"))) {
            if (selected){
                et_cvv.setHint("1234");
            }else {
                et_cvv.setHint(hitCid);
            }
        } else {
            if (selected){
                et_cvv.setHint("123");
            }else {
                et_cvv.setHint(hitCvv);
            }
        }
    }

    private void updateEditSafeCodeTitle(String bin) {
        String titleCurrent = tv_cvv_title.getText().toString().trim();
        String titleCvv = mContext.getResources().getString(R.string.one_payment_creditcard_error_cvv);
        String titleCid = mContext.getResources().getString(R.string.one_payment_creditcard_error_cid);
        if (!TextUtils.isEmpty(bin) && (bin.startsWith("34") || bin.startsWith("37"))) {
            // The title is swapped only while it shows one of the two error strings, so the
            // default title or any other message is left untouched.
            if (titleCurrent.equals(titleCvv)) {
                tv_cvv_title.setText(titleCid);
            }
        } else {
            if (titleCurrent.equals(titleCid)) {
                tv_cvv_title.setText(titleCvv);
            }
        }
    }
}
