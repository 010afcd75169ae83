/*
 * Setters only record options; each build call makes a new MBottomSheet from them, so later setter
 * calls don't reach a sheet already built. build adds the title bar first and the subclass's
 * content below it; a null content leaves the title bar alone.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;

/**
 * Builder for a bottom sheet with a title bar (cancel, title, OK) over the content that the
 * subclass makes; T is the subclass type so chained setters keep returning it.
 */
public abstract class MBottomSheetBaseBuilder<T extends MBottomSheetBaseBuilder> {
    private final Context mContext;
    private String mTitle;
    private boolean mAddOkBtn = true;
    private boolean mAddCancelBtn = true;
    private View.OnClickListener mOkButtonClickListener;
    private DialogInterface.OnDismissListener mDismissListener;

    public MBottomSheetBaseBuilder(Context context) {
        this.mContext = context;
    }

    public T setTitle(String title) {
        this.mTitle = title;
        // The cast is unchecked; it returns the right type when the subclass names itself as T.
        return (T) this;
    }

    public T setAddOkBtn(boolean addOkBtn) {
        this.mAddOkBtn = addOkBtn;
        return (T) this;
    }

    public T setAddCancelBtn(boolean addCancelBtn) {
        this.mAddCancelBtn = addCancelBtn;
        return (T) this;
    }

    public T setOkButtonListener(View.OnClickListener listener) {
        this.mOkButtonClickListener = listener;
        return (T) this;
    }

    public T setDismissListener(DialogInterface.OnDismissListener listener) {
        this.mDismissListener = listener;
        return (T) this;
    }

    /**
     * Called inside each build after the title bar is added; the sheet is passed so the content
     * can dismiss it.
     */
    protected abstract View onCreateContentView(MBottomSheet sheet, Context context);

    public MBottomSheet build() {
        final MBottomSheet sheet = new MBottomSheet(mContext);
        View titleBar = LayoutInflater.from(mContext)
                .inflate(R.layout.selfdriving_bottomsheet_tittle_bar, sheet.getRootView(), false);
        TextView cancelView = titleBar.findViewById(R.id.bottom_sheet_title_bar_cancel);
        TextView titleView = titleBar.findViewById(R.id.bottom_sheet_title_bar_title);
        TextView okView = titleBar.findViewById(R.id.bottom_sheet_title_bar_ok);
        titleView.setText(mTitle);
        cancelView.setVisibility(mAddCancelBtn ? View.VISIBLE : View.GONE);
        // Cancel only dismisses; a caller hears of it through the dismiss listener alone.
        cancelView.setOnClickListener(v -> sheet.dismiss());
        okView.setVisibility(mAddOkBtn ? View.VISIBLE : View.GONE);
        // The OK listener runs first and the sheet is dismissed after it in every case, so the
        // listener can't keep it open.
        okView.setOnClickListener(v -> {
            if (mOkButtonClickListener != null) {
                mOkButtonClickListener.onClick(v);
            }
            sheet.dismiss();
        });
        sheet.addContentView(titleBar);
        View content = onCreateContentView(sheet, mContext);
        if (content != null) {
            sheet.addContentView(content);
        }
        // The dismiss listener fires for cancel, OK and any other dismissal of the sheet.
        if (mDismissListener != null) {
            sheet.setOnDismissListener(mDismissListener);
        }
        return sheet;
    }
}
