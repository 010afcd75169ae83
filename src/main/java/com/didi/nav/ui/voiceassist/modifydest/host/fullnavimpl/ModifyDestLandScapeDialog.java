/*
 * Landscape form of the modify-destination prompt: a bottom panel whose width and left margin come
 * from the constructor, added to the activity content view under the same shared id as
 * ModifyDestDialog. Construction inflates the landscape layout and applies two skin backgrounds.
 * create wires the three buttons to the presenter and attaches the view, updateView toggles
 * between the continue button and the select panel, onTick and setContent fill in text, and
 * dismiss detaches the view. No ModifyDestEvent is posted on any path here, unlike the portrait
 * dialog.
 */
package com.didi.nav.ui.voiceassist.modifydest.host.fullnavimpl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.LocateUtil;
import com.didi.nav.ui.voiceassist.modifydest.IModifyDestDialog;
import com.didi.nav.ui.widget.dialog.PassWayDialog;
import com.didi.nav.ui.widget.skin.FullNavDaySkinProvider;
import com.didi.nav.ui.widget.skin.FullNavNightSkinProvider;

public class ModifyDestLandScapeDialog extends RelativeLayout implements IModifyDestDialog {
    /**
     * Logs under the same tag string as ModifyDestDialog, so both dialogs' log lines appear
     * together.
     */
    private static final String TAG = "ModifyDestDialog";

    private TextView mCancelView;
    private TextView mConfirmView;
    private TextView mDialogTitle;
    private TextView mDialogAddress;
    private TextView mDialogEdaValue;
    private TextView mDialogEdaUnit;
    private TextView mContinueNavView;
    private View mDestSelectLayout;
    /**
     * Receives all clicks; each listener skips the call when it is null.
     */
    private ModifyDialogPresenter presenter;
    /**
     * Kept for the color lookups in updateView, which returns early when it is null.
     */
    private Context context;
    private boolean isDark;// 是否为暗黑模式
    private boolean isFastNavi;// 是否为快速
    private SkinProvider skinProvider;
    /**
     * Added to UtilsFunction.dip(context, 20) to give the panel width in initView.
     */
    private int bigBitmapActualWidthInlandScape;
    /**
     * Used unchanged as the panel's left margin in initView.
     */
    private int bottomDialogleftMarginInlandscape;

    public ModifyDestLandScapeDialog(Context context, boolean isDark, boolean isFastNavi, int bigBitmapActualWidthInlandScape, int bottomDialogleftMarginInlandscape, ModifyDialogPresenter presenter) {
        this(context, null, isDark, isFastNavi, bigBitmapActualWidthInlandScape, bottomDialogleftMarginInlandscape, presenter);
    }

    public ModifyDestLandScapeDialog(Context context, AttributeSet attrs, boolean isDark, boolean isFastNavi, int bigBitmapActualWidthInlandScape, int bottomDialogleftMarginInlandscape, ModifyDialogPresenter presenter) {
        // Passes -1 as defStyleAttr to the full constructor.
        this(context, attrs, -1, isDark, isFastNavi, bigBitmapActualWidthInlandScape, bottomDialogleftMarginInlandscape, presenter);
    }

    public ModifyDestLandScapeDialog(Context context, AttributeSet attrs, int defStyleAttr, boolean isDark, boolean isFastNavi, int bigBitmapActualWidthInlandScape, int bottomDialogleftMarginInlandscape, ModifyDialogPresenter presenter) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.isDark = isDark;
        this.isFastNavi = isFastNavi;
        this.bigBitmapActualWidthInlandScape = bigBitmapActualWidthInlandScape;
        this.bottomDialogleftMarginInlandscape = bottomDialogleftMarginInlandscape;
        this.presenter = presenter;
        // init runs only after all fields are assigned, since initView reads the width, the margin
        // and the isDark-chosen skin.
        init(context);
    }


    private void init(Context context) {
        // Inflates the landscape layout with this view as the attached root.
        LayoutInflater.from(context).inflate(R.layout.didinavi_modify_dest_dialog_view_landscape, this);
        mDestSelectLayout = findViewById(R.id.didinavi_dest_select_layout);
        mContinueNavView = findViewById(R.id.didinavi_continue_nav_text);
        mDialogTitle = findViewById(R.id.didinavi_modify_dest_dialog_title);
        mDialogAddress = findViewById(R.id.didinavi_modify_dest_dialog_address);
        mDialogEdaValue = findViewById(R.id.didinavi_modify_dest_dialog_eda_value);
        mDialogEdaUnit = findViewById(R.id.didinavi_modify_dest_dialog_eda_unit);
        mCancelView = findViewById(R.id.didinavi_modify_dest_dialog_cancel);
        mConfirmView = findViewById(R.id.didinavi_modify_dest_dialog_action);
        // Must precede initView, which reads two background resources from this provider.
        skinProvider = isDark ? FullNavNightSkinProvider.getInstance() : FullNavDaySkinProvider.getInstance();
        initView(context);
        mContinueNavView.setTextColor(context.getResources().getColor(isDark ? R.color.didi_nav_modify_dest_continue_text_night : R.color.didi_nav_modify_dest_continue_text_day));
    }

    private void initView(Context context) {
        // The inflated view with id root takes the dialog body background, while this outer view
        // takes the matching shadow background.
        findViewById(R.id.root).setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_BG"));
        setBackgroundResource(skinProvider.getResourceInt("NAV_BOTTOM_DIALOG_WITH_LEFT_RIGHT_TOP_SHADOW_BG"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                UtilsFunction.dip(context, 20) + bigBitmapActualWidthInlandScape, FrameLayout.LayoutParams.WRAP_CONTENT);
        // leftMargin and BOTTOM gravity are honored by a FrameLayout parent: the panel sits at the
        // lower edge, shifted right by the margin.
        params.leftMargin = bottomDialogleftMarginInlandscape;
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
    }

    @Override
    public void create(Activity activity) {
        // Both null checks return before any listener is set, so after an early return the buttons
        // have no click handlers.
        if (activity == null) {
            MR2Log.i(TAG, "createDialog, activity is null");
            return;
        }
        ViewGroup rootView = PassWayDialog.getContentView(activity);
        if (rootView == null) {
            MR2Log.i(TAG, "createDialog, rootView is null");
            return;
        }
        MR2Log.i(TAG, "createDialog");
        // Clicks are not logged here; cancel and the continue button both call onCancel(false),
        // and only confirm calls onConfirm.
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onCancel(false);
                }
            }
        });
        mConfirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onConfirm();
                }
            }
        });
        mContinueNavView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onCancel(false);
                }
            }
        });
        // Any direct child of the root with the shared dialog id is removed first; since
        // ModifyDestDialog uses the same id, either dialog displaces the other.
        View viewById = rootView.findViewById(R.id.modify_dest_dialog_id);
        if (viewById != null) {
            rootView.removeView(viewById);
        }
        this.setId(R.id.modify_dest_dialog_id);
        // Added last, after the listeners and id, with the width, margin and gravity set in
        // initView.
        rootView.addView(this);
    }

    @Override
    public void dismiss() {
        MR2Log.i(TAG, "dismiss");
        // The view is hidden before removal; if it was never attached, getParent is null and only
        // the hide happens. Nothing is posted here.
        setVisibility(View.GONE);
        ViewGroup rootView = (ViewGroup) this.getParent();
        if (rootView != null) {
            rootView.removeView(this);
        }
    }

    @Override
    public void onTick(int second) {
        // Both labels change on every tick whatever state is showing; for example, second 3 gives
        // 继续当前导航（3s） on the continue button.
        mContinueNavView.setText("继续当前导航（" + second + "s）");
        mCancelView.setText("取消(" + second + "s)");
    }

    @Override
    public void updateView(boolean isInContinueView) {
        MR2Log.i(TAG, "updateView, isInContinueView:" + isInContinueView);
        // context comes from the constructor argument, so this guard fires only when that was
        // null, leaving the views unchanged.
        if (context == null) {
            MR2Log.i(TAG, "updateView: context is null");
            return;
        }

        // Only the visibility of the two areas changes here; no event is posted for either state.
        if (isInContinueView) {
            // 继续导航页面
            mContinueNavView.setVisibility(VISIBLE);
            mDestSelectLayout.setVisibility(GONE);
        } else {
            // 取消或确认页面
            mContinueNavView.setVisibility(GONE);
            mDestSelectLayout.setVisibility(VISIBLE);

            // title
            mDialogTitle.setTextColor(context.getResources().getColor(isDark ? R.color.didi_nav_modify_dest_title_text_night : R.color.didi_nav_modify_dest_title_text_day));
            // In day mode the address uses the title's day color resource; in night mode it uses
            // the general night text color.
            mDialogAddress.setTextColor(context.getResources().getColor(isDark ? R.color.didi_nav_modify_dest_text_night : R.color.didi_nav_modify_dest_title_text_day));

            // eda
            mDialogEdaValue.setTextColor(context.getResources().getColor(isDark ? R.color.didi_nav_modify_dest_text_night : R.color.didi_nav_modify_dest_text_day));
            mDialogEdaUnit.setTextColor(context.getResources().getColor(isDark ? R.color.didi_nav_modify_dest_text_night : R.color.didi_nav_modify_dest_text_day));

            // btn
            if (isDark) {
                mCancelView.setTextColor(context.getResources().getColor(R.color.didi_nav_modify_dest_btn_text_night));
                mConfirmView.setTextColor(context.getResources().getColor(isFastNavi ? R.color.white : R.color.didi_nav_modify_dest_btn_text_night));
                mCancelView.setBackgroundResource(R.drawable.didinav_modify_dest_btn_night);
                mConfirmView.setBackgroundResource(isFastNavi ? R.drawable.didinav_modify_dest_confirm_btn_night_rapid : R.drawable.didinav_modify_dest_btn_night);
            } else {
                mCancelView.setTextColor(context.getResources().getColor(isFastNavi ? R.color.didi_nav_modify_dest_btn_text_rapid : R.color.didi_nav_modify_dest_btn_text_day));
                mConfirmView.setTextColor(context.getResources().getColor(R.color.white));
                mCancelView.setBackgroundResource(isFastNavi ? R.drawable.didinav_modify_dest_cancel_btn_rapid : R.drawable.didinav_modify_dest_cancel_btn_day);
                mConfirmView.setBackgroundResource(isFastNavi ? R.drawable.didinav_modify_dest_confirm_btn_day_rapid : R.drawable.didinav_modify_dest_confirm_btn_day);
            }
        }
    }

    @Override
    public void setContent(String title, String address, int eda) {
        MR2Log.i(TAG, "showContent, title:" + title + ", address:" + address + ", eda:" + eda);
        mDialogTitle.setText(title);
        mDialogAddress.setText(address);
        // A zero or negative eda blanks both EDA fields instead of formatting them; for example,
        // eda 0 leaves only title and address showing.
        if (eda <= 0) {
            mDialogEdaValue.setText("");
            mDialogEdaUnit.setText("");
        } else {
            // Index 0 of the returned array fills the value field and index 1 the unit field.
            String[] edaTexts = LocateUtil.getEDAText(eda);
            mDialogEdaValue.setText(edaTexts[0]);
            mDialogEdaUnit.setText(edaTexts[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch that reaches the panel, empty areas included, so the touch is not
        // handed on to views beneath it.
        return true;
    }
}
