/*
 * Full-screen dialog whose window holds a tap-catching background view and a RelativeLayout for
 * content. init inflates that frame once through super.setContentView, because the public
 * setContentView overloads and the generic addContentView all throw. Callers add content with the
 * RelativeLayout addContentView overloads or through getContentLayout. The cancelable and
 * canceledOnTouchOutside fields mirror the values handed to the platform so the background click
 * handler can decide whether to cancel. onCreate stretches the window to the whole screen.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

import com.didi.sdk.map.web.R;

public class SelfDrivingBaseDialog extends AppCompatDialog {

    //Whether the dialog can cancel or not.
    private boolean cancelable = true;
    // Whether its can be canceled on touch outside or not.
    private boolean canceledOnTouchOutside = true;
    /**
     * Set once in init; every addContentView overload that works adds into it.
     */
    private RelativeLayout contentLayout;
    /**
     * Fills the window behind the content and receives outside taps, since the window itself is
     * full screen.
     */
    private View outSideBgView;
    private OnDialogBackgroundClickListener listener;

    public SelfDrivingBaseDialog(Context context) {
        super(context, R.style.SelfDrivingBaseDialog);
        init(context);
    }

    private void init(Context context) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup container = (ViewGroup) View.inflate(context, R.layout.selfdriving_base_dialog_view, null);
        contentLayout = container.findViewById(R.id.selfdriving_base_dialog_content_layout);
        outSideBgView = container.findViewById(R.id.selfdriving_base_dialog_out_side_bg_view);
        outSideBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about every background tap, even when the dialog then stays
                // open.
                if(listener != null){
                    listener.onBgClick();
                }
                // Cancels only when both flags allow it and the dialog is showing, so a
                // non-cancelable dialog ignores outside taps.
                if (cancelable && isShowing() && canceledOnTouchOutside) {
                    cancel();
                }
            }
        });
        // Calls the superclass directly because this class's own setContentView overloads throw.
        super.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // A hack to make full screen, so window's size is the biggest
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // The window is matched to the screen so the background view covers the whole display
            // and can catch every outside tap.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Asks for window insets to be dispatched again to the content layout now that the window
        // flags and size have changed.
        ViewCompat.requestApplyInsets(contentLayout);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        if (this.cancelable != flag) {
            this.cancelable = flag;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        super.setCanceledOnTouchOutside(flag);
        // Turning outside-cancel on also makes the dialog cancelable, as the platform Dialog does,
        // so the check in the background click handler stays consistent.
        if (flag && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = flag;
    }

    @Override
    public void setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
        super.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key event goes straight to the caller's listener, and its return value
                // decides whether the event is consumed.
                return onKeyListener.onKey(dialog, keyCode, event);
            }
        });
    }

    /**
     * The content container is a RelativeLayout.
     * So use {@link #addContentView(View, RelativeLayout.LayoutParams)}
     * or {@link #addContentView(View)} instead to make your contentView
     * work .
     */
    @Override
    public void setContentView(View view) {
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }


    @Override
    public void setContentView(int layoutResId) {
        throw new IllegalStateException("Use addContentView(int) for replacement");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }


    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // A call whose argument is statically typed RelativeLayout.LayoutParams binds to the
        // overload below instead, because it is the more specific match; any other params type
        // ends here.
        throw new IllegalStateException("Use addContentView(View, LinearLayout.LayoutParams) for replacement");
    }

    public void addContentView(View view, RelativeLayout.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void addContentView(View view) {
        // Without params the view is wrapped to its content size and, by RelativeLayout defaults,
        // placed at the layout's top-left.
        contentLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addContentView(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(contentLayout.getContext());
        // Inflates with attachToRoot true, so the layout's root gets RelativeLayout params and is
        // added straight to the content layout.
        inflater.inflate(layoutResId, contentLayout, true);
    }

    public void setBackgroundAlpha(float alpha){
        // Values outside 0 to 1 are dropped silently. For example, 1.2 leaves the dim unchanged,
        // while 0.85 sets dimAmount to 0.85.
        if(alpha > 1 || alpha < 0){
            return;
        }
        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = alpha;
            window.setAttributes(lp);
            // dimAmount only darkens the screen while FLAG_DIM_BEHIND is set, so the flag is added
            // along with the new attributes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public RelativeLayout getContentLayout(){
        return contentLayout;
    }

    public interface OnDialogBackgroundClickListener{
        void onBgClick();
    }

    public void setOnDialogBackgroundClickListener(OnDialogBackgroundClickListener listener){
        this.listener = listener;
    }
}
