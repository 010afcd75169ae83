/*
 * Supplies the body of an add-phrase dialog. bind stores the host dialog, makes its window
 * full-screen and transparent, wires the views, and then focuses the input. A text watcher keeps
 * the counter, the warning highlight and the confirm button in step with the typed length, which
 * is capped at 60. Confirming checks the text, posts an IMAddCustomWordEvent on the default
 * EventBus carrying the cleaned text and the dialog's resource, and then dismisses the dialog. The
 * close button only dismisses.
 */
package com.didi.beatles.im.views.dialog.addWord;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.beatles.im.R;
import com.didi.beatles.im.event.IMAddCustomWordEvent;
import com.didi.beatles.im.resource.IMResource;
import com.didi.beatles.im.utils.IMTextUtil;
import com.didi.beatles.im.views.dialog.IMAddCommonWordDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class IMAddCommonWordGlobalPsg implements IMAddCommonWord {

    private IMAddCommonWordDialog dialog;

    private View mPageVi;
    private View mLayoutVi;
    private View mLineVi;
    private View mCloseVi;
    private TextView mCountTv;
    private TextView mConfirmTv;
    private EditText mCommonWordEt;

    @Override
    public int layoutRes() {
        return R.layout.im_add_common_word_view_global_psg;
    }

    @Override
    public void bind(IMAddCommonWordDialog dialog) {
        this.dialog = dialog;

        // The dialog must be stored first because both init steps read it. Focus is requested only
        // after initView has looked up the edit text.
        initWindow();
        initView();
        mCommonWordEt.requestFocus();
    }

    private void initWindow() {
        Window window = dialog.getWindow();
        // With no dimming, a transparent background and match-parent size, the layout's own page
        // view fills the screen and takes taps around the content.
        window.setDimAmount(0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        mPageVi = dialog.findViewById(R.id.im_add_common_word_parent);
        mLayoutVi = dialog.findViewById(R.id.im_add_common_word_layout);
        mLineVi = dialog.findViewById(R.id.im_add_common_word_confirm_line);
        mCloseVi = dialog.findViewById(R.id.im_add_common_word_confirm_close);
        mCommonWordEt = dialog.findViewById(R.id.im_add_common_word_et);
        mCountTv = dialog.findViewById(R.id.im_word_count);
        mCountTv.setText(String.format(dialog.getString(R.string.im_word_count_string), 0));
        mConfirmTv = dialog.findViewById(R.id.im_add_common_word_confirm_btn);
        // The watcher is attached before the text is prefilled, so preset text runs onTextChanged
        // and sets the counter and confirm state right away.
        setTextWatcher();

        if (!TextUtils.isEmpty(dialog.mContentText)) {
            mCommonWordEt.setText(dialog.mContentText);
            String text = mCommonWordEt.getText().toString();
            mCommonWordEt.setSelection(text.length());
        }

        mPageVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.closeSoftInput();
            }
        });

        // Making the content clickable lets it consume taps inside it, so only taps on the
        // surrounding page close the keyboard.
        mLayoutVi.setClickable(true);

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    EventBus.getDefault().post(new IMAddCustomWordEvent(
                            new IMAddCommonWordDialog.CustomWord(getInputWordString(), dialog.mResource)));
                    dialog.dismiss();
                }
            }
        });

        mCloseVi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setTextWatcher() {
        mCommonWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int num = 0;
                if (!TextUtils.isEmpty(s)) {
                    num = IMTextUtil.getTextNum(s.toString());
                }
                mCountTv.setText(String.format(dialog.getString(R.string.im_word_count_string), num));
                // Above 60, the counter and the line turn selected as a warning. Confirm stays
                // enabled only for counts from 1 to 60.
                mCountTv.setSelected(num > 60);
                mLineVi.setSelected(num > 60);
                mConfirmTv.setEnabled(num > 0 && num <= 60);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String trimString(String text) {
        // Empty or whitespace-only input gives null.
        if (TextUtils.isEmpty(text)) return null;
        String inputStr = text.trim();
        if (TextUtils.isEmpty(inputStr)) {
            return null;
        }
        // Removes each newline together with any whitespace before it, and every carriage return.
        // For example, "hi \n there" becomes "hi there".
        String regEx = "\\s*\n|\r";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.replaceAll("");
    }

    private String getInputWordString() {
        return trimString(mCommonWordEt.getText().toString());
    }

    private boolean checkInput() {
        String text = mCommonWordEt.getText().toString();
        // Whitespace-only text is rejected with a toast, so text that passes this check never
        // trims to null in getInputWordString.
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) < 1) {
            dialog.showToast(IMResource.getString(R.string.im_content_cant_null));
            return false;
        }
        return true;
    }

    @Override
    public void release() {

    }

}
