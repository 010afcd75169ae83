/*
 * Bottom-docked dialog with a message line and a confirm button. The constructor inflates the
 * layout, caches both text views and stretches the window to full width at the bottom of the
 * screen. showAlertDialog builds, fills and shows one dialog in a single call.
 */
package com.didi.nav.sdk.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

public class MapDialog extends Dialog {

    private TextView mContentText;
    private TextView mConfirmText;

    public MapDialog(Context context) {
        super(context, R.style.Mapdialog);
        initViews();
    }

    /**
     * Both arguments are string resource ids, passed on to TextView.setText(int).
     */
    public static void showAlertDialog(Context context, int mTitle, int mConfirm) {
        MapDialog dialog=new MapDialog(context);
        dialog.setContentText(mTitle);
        dialog.setConfirmText(mConfirm);
        dialog.show();
    }

    private void initViews() {
        super.setContentView(R.layout.nav_dialog_view);
        mContentText=(TextView)findViewById(R.id.content_view);
        mConfirmText=(TextView)findViewById(R.id.confirm_view);
        // The listener sits on the surrounding layout, so a tap anywhere in that area dismisses
        // the dialog.
        findViewById(R.id.confirm_view_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The window attributes are read after setContentView and written back with setAttributes
        // so the gravity and width take effect.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Works only because initViews has already run in the constructor and cached the text view.
     */
    public void setContentText(int title){
        mContentText.setText(title);
    }

    public void setConfirmText(int text){
        mConfirmText.setText(text);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
