/*
 * A settings-style row that reads texts, flags, a text color, a background and horizontal padding
 * from XML attributes, then inflates its layout and applies that state through init and resetText.
 * Later setters change single children directly, and empty text hides a text view instead of
 * clearing it. The right icon has two modes: a flag image from setRightIcon, or a 16dp check box
 * drawn as background by setRightIconChooseAble. The check box state lives in isRightIconChecked
 * and is flipped by the listener from setSelectStateCallback.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.password.PsdUtil;

public class DidipayPayItemView extends RelativeLayout {
    private TextView mLeftText;
    private TextView mRightText;
    private TextView mDescText;

    private ImageView mRightIcon;
    private View mBottomLine;
    private RelativeLayout rootLayout;

    /**
     * Values read from XML attributes; they are kept so resetText can reapply them after the
     * setters have changed the children.
     */
    private String leftText;
    private String rightText;
    private String descText;
    private boolean showRightIcon;
    private boolean isRightIconChecked;
    private boolean showBottomLine;
    private int textColor;
    private Drawable backgroundDrawable;
    private int paddingStart;
    private int paddingEnd;


    public DidipayPayItemView(Context context) {
        this(context, null, 0);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because init applies the background and padding, and
        // then resetText reads the texts and flags.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DidipayPayItemView);
        leftText = array.getString(R.styleable.DidipayPayItemView_leftText);
        rightText = array.getString(R.styleable.DidipayPayItemView_rightText);
        descText = array.getString(R.styleable.DidipayPayItemView_descText);
        showRightIcon = array.getBoolean(R.styleable.DidipayPayItemView_showRightIcon, false);
        showBottomLine = array.getBoolean(R.styleable.DidipayPayItemView_showBottomLine, false);
        textColor = array.getColor(R.styleable.DidipayPayItemView_textColor, 0);
        backgroundDrawable = array.getDrawable(R.styleable.DidipayPayItemView_itemBackground);
        // Each padding defaults to PsdUtil.dp2px(context, 16) when the attribute is absent, and is
        // truncated to whole pixels.
        paddingStart = (int)array.getDimension(R.styleable.DidipayPayItemView_itemPaddingStart,PsdUtil.dp2px(getContext(),16));
        paddingEnd = (int)array.getDimension(R.styleable.DidipayPayItemView_itemPaddingEnd,PsdUtil.dp2px(getContext(),16));
        array.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_pay_item, this);
        mLeftText = findViewById(R.id.didipay_pay_item_left_text);
        mRightText = findViewById(R.id.didipay_pay_item_right_text);
        mDescText = findViewById(R.id.didipay_pay_item_desc_text);

        mRightIcon = findViewById(R.id.didipay_pay_item_right_icon);
        mBottomLine = findViewById(R.id.didipay_pay_item_bottom_line);
        rootLayout = findViewById(R.id.didipay_root_layout);
        if(backgroundDrawable!=null){
            rootLayout.setBackground(backgroundDrawable);
        }
        // Only start and end padding are set; top and bottom padding are forced to 0.
        rootLayout.setPadding(paddingStart, 0, paddingEnd, 0);
        resetText();
    }

    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mLeftText.setText(text);
            mLeftText.setVisibility(VISIBLE);
        } else {
            mLeftText.setVisibility(GONE);
        }
    }

    /**
     * The color argument is a color resource id resolved through getResources().getColor, not a
     * packed color value.
     */
    public void setLeftText(String text, int color) {
        setLeftText(text);
        mLeftText.setTextColor(getResources().getColor(color));
    }

    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mRightText.setText(text);
            mRightText.setVisibility(VISIBLE);
        } else {
            mRightText.setVisibility(GONE);
        }
    }

    public void setDescText(String text, int color) {
        setDescText(text);
        mDescText.setTextColor(getResources().getColor(color));
    }

    private void setDescText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mDescText.setText(text);
            mDescText.setVisibility(VISIBLE);
        } else {
            mDescText.setVisibility(GONE);
        }
    }

    public void setRightText(String text, int color) {
        setRightText(text);
        mRightText.setTextColor(getResources().getColor(color));
    }

    /**
     * Resolves color as a resource id for the left and right text only. An exception is caught and
     * printed, so a failure on the left text leaves the right one unchanged.
     */
    public void setTextColor(int color){
        try {
            mLeftText.setTextColor(getResources().getColor(color));
            mRightText.setTextColor(getResources().getColor(color));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setTextSize(float size){
        try {
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the icon with the highlight or normal flag as its image source, leaving its size and
     * background as they are.
     */
    public void setRightIcon(boolean isHighLevel) {
        mRightIcon.setVisibility(VISIBLE);
        if (isHighLevel) {
            mRightIcon.setImageResource(R.drawable.didipay_ic_flag_right_highlight);
        } else {
            mRightIcon.setImageResource(R.drawable.didipay_ic_flag_right_normal);
        }
    }

    public void setBottomLine(boolean flag) {
        mBottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Resizes the icon to a ddpay_16dp square and draws the box as its background, behind any
     * image set by setRightIcon; the stored state and the drawn box stay in step.
     */
    public void setRightIconChooseAble(boolean isChecked) {
        this.isRightIconChecked = isChecked;
        mRightIcon.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = mRightIcon.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        mRightIcon.setLayoutParams(layoutParams);
        mRightIcon.setBackgroundResource(isRightIconChecked ?
                R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);
    }

    public boolean isRightIconChecked(){
        return isRightIconChecked;
    }

    /**
     * Rebuilds the row from the stored attributes: left text in color_666666, right text in
     * color_333333, then a nonzero textColor overrides both. The flag icon is shown only when
     * showRightIcon is true; a false flag does not hide an icon shown earlier.
     */
    public void resetText() {
        setLeftText(leftText, R.color.color_666666);
        setRightText(rightText, R.color.color_333333);
        setDescText(descText);
        if(textColor!=0){
            setTextColor(textColor);
        }
        if (showRightIcon) {
            setRightIcon(false);
        }
    }

    public void setItemBackgroundDrawable(Drawable backgroundDrawable){
        this.backgroundDrawable = backgroundDrawable;
        rootLayout.setBackground(backgroundDrawable);
    }

    /**
     * Shares the view's single click listener with setSelectStateCallback, so whichever of the two
     * is called last wins.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

    /**
     * Installs a toggle as the row's click listener: each click flips the state, redraws the box
     * background, then reports the new state. For example, an unchecked box clicked once gives
     * checked true and isRightIconSelected(true). A null callback still toggles.
     */
    public void setSelectStateCallback(final SelectStateCallback callback) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isRightIconChecked = !isRightIconChecked;
                mRightIcon.setBackgroundResource(isRightIconChecked ?
                        R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);
                if (callback != null) {
                    callback.isRightIconSelected(isRightIconChecked);
                }
            }
        });
    }

    public interface SelectStateCallback {
        void isRightIconSelected(boolean isSelected);
    }
}
