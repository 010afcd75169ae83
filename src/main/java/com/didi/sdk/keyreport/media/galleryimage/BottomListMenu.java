/*
 * Shows a screen-wide popup at the bottom of a parent view with up to two text entries and a
 * cancel action, and reports which entry was picked. The constructor picks one of two layouts by
 * the client flag, fills the entries from the menu array and builds the PopupWindow once.
 * showDialog and dismiss then show and hide that same window, and each starts slide animations on
 * the bottom panel and the backdrop. A picked entry goes to ListMenuListener, and a cancel goes to
 * OnDismissListener.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class BottomListMenu implements View.OnClickListener {

    private Activity mContext;
    private View mParent;
    private PopupWindow mPopupWindow;
    private TextView mCancelView;
    private ListMenuListener mListMenuListener;
    private View mContentView;
    private OnDismissListener mDismissListener;
    private boolean isDriverClient = false;

    public BottomListMenu(Activity context, View parent, String[] menu, boolean dclient) {
        isDriverClient = dclient;
        mContext = context;
        mParent = parent;
        // The chosen layout must contain cancel_text, select_gallery, tack_pic, root and bottom,
        // because every lookup below is used without a null check.
        mContentView = View.inflate(context, dclient ? R.layout.driver_report_v_bottom_list_menu : R.layout.report_v_bottom_list_menu, null);
        mCancelView = mContentView.findViewById(R.id.cancel_text);
        mContentView.findViewById(R.id.select_gallery).setOnClickListener(this);
        mContentView.findViewById(R.id.tack_pic).setOnClickListener(this);
        // Entry text is set by position: menu[0] labels tack_pic, which reports index 0, and
        // menu[1] labels select_gallery, which reports index 1. Further elements are ignored, and
        // a null or one-element array leaves the layout's own text and visibility on the missing
        // entries.
        if (menu != null) {
            if (menu.length >= 1) {
                ((TextView) mContentView.findViewById(R.id.tack_pic)).setText(menu[0]);
                mContentView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);
            }
            if (menu.length >= 2) {
                ((TextView) mContentView.findViewById(R.id.select_gallery)).setText(menu[1]);
                mContentView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }
        // Taps on the backdrop (root) and on the cancel text both go through onCancel, so they
        // hide the menu and also notify the OnDismissListener.
        View.OnClickListener dismissListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        };
        mContentView.findViewById(R.id.root).setOnClickListener(dismissListner);
        mCancelView.setOnClickListener(dismissListner);
        mPopupWindow = newSelectPopupWindow(mContentView);
    }

    @Override
    public void onClick(View view) {
        // Each entry hides the menu first and then reports its fixed index. Unlike onCancel, this
        // path never calls the OnDismissListener.
        if (view.getId() == R.id.select_gallery) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(1);
            }
        } else if (view.getId() == R.id.tack_pic) {
            dismiss();
            if (mListMenuListener != null) {
                mListMenuListener.onItemSelected(0);
            }

        }
    }

    /**
     * The window is as wide as the screen in pixels and as tall as its content, and it takes
     * focus. The non-null background together with outside touch lets a touch outside the window
     * close it directly, and that close does not go through onCancel.
     */
    private PopupWindow newSelectPopupWindow(View view) {
        Context context = view.getContext();
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        PopupWindow selectWindow = new PopupWindow(view, dm.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectWindow.setFocusable(true);
        selectWindow.setBackgroundDrawable(new BitmapDrawable());
        selectWindow.setOutsideTouchable(true);
        selectWindow.update();
        return selectWindow;
    }

    public void dismiss() {
        // The isShowing guard makes repeated calls do nothing, so dismiss is safe to call on an
        // already hidden menu.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            downAnimation(null);
        }
    }

    public void showDialog() {
        // Showing only when the window is hidden keeps a second call from adding the window again.
        // The window is placed in the parent view's window at the bottom with no offset.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            upAnimation(null);
        }
    }

    /**
     * The listener is attached only to the footer animation, so its callbacks follow the panel,
     * not the backdrop. Both callers in this class pass null.
     */
    public void upAnimation(Animation.AnimationListener listener) {
        Animation bgAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation animation = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_in);
        animation.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(animation);
        mContentView.findViewById(R.id.root).startAnimation(bgAnim);
    }

    /**
     * Mirrors upAnimation with the slide-out resources on the same two views.
     */
    public void downAnimation(Animation.AnimationListener listener) {
        Animation bgAnim = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation animation = AnimationUtils.loadAnimation(mContentView.getContext(), R.anim.report_tone_share_footer_slide_out);
        animation.setAnimationListener(listener);
        mContentView.findViewById(R.id.bottom).startAnimation(animation);
        mContentView.findViewById(R.id.root).startAnimation(bgAnim);
    }

    public void setListMenuListener(ListMenuListener mListMenuListener) {
        this.mListMenuListener = mListMenuListener;
    }

    /**
     * Reached from the backdrop and cancel taps, and also public so a host can cancel the menu in
     * code.
     */
    public void onCancel() {
        dismiss();
        if (mDismissListener != null) {
            mDismissListener.dismiss();
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * which is 0 for the tack_pic entry and 1 for the select_gallery entry, as sent by onClick.
     */
    public interface ListMenuListener {
        /**
         * @param which index of the selected item in the list
         */
        void onItemSelected(int which);
    }

    public interface OnDismissListener {
        /**
         * do dismiss operation
         */
        void dismiss();
    }
}
