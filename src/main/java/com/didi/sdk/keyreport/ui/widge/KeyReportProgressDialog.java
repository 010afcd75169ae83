/*
 * Loading dialog that uses the Dialog style and inflates its layout once, in the constructor. Each
 * showDialog sets whether an outside touch cancels it and then shows it, printing any exception
 * that show throws. The overload that takes a string sets the loading_text view first.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class KeyReportProgressDialog extends Dialog {

    private Context mContext;
    private View mRootView;

    public KeyReportProgressDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.report_progress_dialog_layout, null);
        super.setContentView(view);
        mRootView = view;
    }

    /**
     * 显示进度dialog
     */
    public void showDialog(boolean cancel, String loadingString) {
        if(mRootView!=null){
            TextView layoutView =   (TextView)mRootView.findViewById(R.id.loading_text);
            layoutView.setText(loadingString);
        }
        // The text is set before showing, so the dialog appears with the new message.
        showDialog(cancel);
    }

    public void showDialog(boolean cancel) {
        try {
            setCanceledOnTouchOutside(cancel);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
