/*
 * A horizontal radio group, built in code, with a credit button followed by a debit button.
 * Picking a button clears the red error colour and reports position 0 for credit or 1 for debit to
 * the listener. getCardType maps the checked button to 1 or 2 instead, and gives 0 when the view
 * is hidden or nothing is checked. showError and resetError recolour both buttons together.
 */
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.didi.payment.creditcard.R;

/**
 * Credit or debit, asked when the card's bin allows both: position 0 is credit (card type 1),
 * 1 is debit (card type 2); 0 while nothing is picked.
 */
public class CardTypeSelectView extends RadioGroup {

    public interface OnCardTypeSelectChangeListener {
        void onCardTypeSelect(int position);
    }

    private final RadioButton credit;
    private final RadioButton debit;
    private OnCardTypeSelectChangeListener listener;

    public CardTypeSelectView(Context context) {
        this(context, null);
    }

    public CardTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These ids are what the checked-change listener and getCardType compare against, so
        // changing them here means changing both places.
        setOrientation(HORIZONTAL);
        credit = new RadioButton(context);
        credit.setId(R.id.rb_card_type_credit);
        credit.setText(R.string.one_payment_creditcard_global_credit);
        debit = new RadioButton(context);
        debit.setId(R.id.rb_card_type_debit);
        debit.setText(R.string.one_payment_creditcard_global_debit);
        addView(credit);
        addView(debit);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 is RadioGroup's id for a cleared check, and clearing reports nothing. The
                // error colour is reset only when a listener is set.
                if (checkedId != -1 && listener != null) {
                    resetError();
                    // This reports a position, not a card type: credit gives 0 here but 1 from
                    // getCardType.
                    listener.onCardTypeSelect(checkedId == R.id.rb_card_type_credit ? 0 : 1);
                }
            }
        });
    }

    public void setOnCardTypeSelectChangeListener(OnCardTypeSelectChangeListener listener) {
        this.listener = listener;
    }

    public int getCardType() {
        // A hidden selector counts as no choice, so a check left over from before it was hidden is
        // ignored.
        if (getVisibility() != VISIBLE) {
            return 0;
        }
        int checked = getCheckedRadioButtonId();
        return checked == R.id.rb_card_type_credit ? 1 : checked == R.id.rb_card_type_debit ? 2 : 0;
    }

    public void showError() {
        credit.setTextColor(Color.RED);
        debit.setTextColor(Color.RED);
    }

    public void resetError() {
        // The buttons go back to plain black, not to their original theme colour.
        credit.setTextColor(Color.BLACK);
        debit.setTextColor(Color.BLACK);
    }
}
