/*
 * Shows a bottom-anchored, non-focusable prompt built from a VerificationEventParam, with two
 * answer buttons, a close icon and a countdown that closes it on its own. The buttons, the close
 * icon, the countdown ending and dissmissDialog all go through handleEventUpload. That method
 * writes the shown duration and the result code into the param, sends it through ReportUtil, logs
 * begin and end events through MapVerifyTrack and dismisses the dialog. show must be called first:
 * its super call runs onCreate, which builds the views and the timer, before day/night styling is
 * applied and the timer starts. onShow records the start time, and onDismiss hands the stored
 * result to the listener and then resets it.
 */
package com.didi.sdk.keyreport.verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * desc: 导航横幅验证弹窗
 */
public class MapVerifyDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public static final String TAG = "MapVerifyDialog";

    //自动关闭倒计时时长（毫秒）
    private static long CLOSE_INSTNANT_TIME = 12 * 1000;

    /**
     * These codes are written into param.result and passed to onDialogDismiss; button clicks use
     * the param's buttonValue instead of a constant.
     */
    public static final int USER_CLOSE_RESULT = 4; //用户点击关闭键
    public static final int AUTO_CLOSE_RESULT = 5; //倒计时结束
    public static final int FORCE_CLOSE_RESULT = 6; //dialog强制关闭

    private TextView mLeftButton = null;
    private TextView mRightButton = null;
    private TextView mContentTextView = null;
    private ImageView mCloseView = null;
    private ImageView mTitleView = null;

    /**
     * -1 means no result yet; handleEventUpload sets it before dismissing so onDismiss can report
     * it, and onDismiss puts it back to -1.
     */
    private int mResult = -1;

    private Activity mActivity = null;

    private MapVerifyCallBack mapVerifyCallBackListener;

    /**
     * 弹窗的数据源
     */
    private VerificationEventParam mapVerifyDialogParam; //弹窗传入的数据源都在这

    /**
     * 自动关闭弹窗计时器
     */
    private CountDownTimer timer;


    /**
     * 弹窗展示的时间
     */
    private long dialogShowTime = 0;

    /**
     * 横幅验证对话框
     *
     * @param activity            activity instance
     */
    public MapVerifyDialog(Activity activity, VerificationEventParam dialogParam) {
        super(activity, R.style.verifyDialog);
        this.mActivity = activity;
        this.mapVerifyDialogParam = dialogParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment leaves FLAG_NOT_FOCUSABLE as the only flag in these attributes, so the
        // dialog window does not take key focus.
        lp.flags = lp.FLAG_NOT_FOCUSABLE;
        getWindow().getAttributes().windowAnimations = R.style.verifyDialog;
        // Outside taps must not close the prompt, because closing should go through a path that
        // uploads a result.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        setOnShowListener(this);

        initView();
    }

    public void updateMapVerifyDialogParam(VerificationEventParam params) {
        mapVerifyDialogParam = params;
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.report_map_verify_dialog, null);
        setContentView(view);

        mLeftButton = view.findViewById(R.id.left_button);
        mRightButton = view.findViewById(R.id.right_button);
        mCloseView = view.findViewById(R.id.close_image_view);
        mTitleView = view.findViewById(R.id.title_image_view);
        mContentTextView = view.findViewById(R.id.title_content_name);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mCloseView.setOnClickListener(this);

        // The layout root's background must be a GradientDrawable or this cast throws; handleView
        // recolours it for day or night.
        mBackgroundGradDrawable = (GradientDrawable)view.getBackground();


        // With 13000 ms and 1000 ms ticks, the first tick sees just under 13000 ms, which
        // integer-divides to 12, matching the "(12s)" label set in handleView; later ticks count
        // down from there.
        timer = new CountDownTimer(CLOSE_INSTNANT_TIME + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mLeftButton != null) {
                    String string = mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle + "(" + millisUntilFinished / 1000 + "s)";
                    mLeftButton.setText(string);
                }
            }

            @Override
            public void onFinish() {
                // Timeout counts as AUTO_CLOSE_RESULT and runs the same upload-and-dismiss path as
                // a click.
                handleEventUpload(AUTO_CLOSE_RESULT);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Button clicks tell the listener the buttonValue before uploading it; the close icon
        // uploads USER_CLOSE_RESULT and skips onButtonClick.
        if (v.getId() == R.id.left_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getLeftButton(getContext()).buttonValue);
        } else if (v.getId() == R.id.right_button) {
            if (mapVerifyCallBackListener != null) {
                mapVerifyCallBackListener.onButtonClick(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
            }
            handleEventUpload(mapVerifyDialogParam.getRightButton(getContext()).buttonValue);
        } else if (v.getId() == R.id.close_image_view) {
            handleEventUpload(USER_CLOSE_RESULT);
        }
    }

    /**
     * Mutates the current param object in place, so anyone holding the same object sees the new
     * duration and result. Example: shown at 1000 ms and clicked at 4500 ms gives a duration of
     * 3500.
     */
    private void handleEventUpload(int result) {
        VerificationEventParam dialogParam = mapVerifyDialogParam;
        dialogParam.duration = (int) (System.currentTimeMillis() - dialogShowTime);
        mResult = result;
        dialogParam.result = result;

        MapVerifyTrack.trackMapVerificationRequestBegin(dialogParam);

        // The callbacks read the field mapVerifyDialogParam when they run, not the local
        // dialogParam; a success is tracked with 1 and a failure with 2.
        ReportUtil.verificationEventRequest(getContext(), dialogParam, new RpcService.Callback<VerificationEventResult>() {
            @Override
            public void onSuccess(VerificationEventResult verificationEventResult) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, verificationEventResult, 1);
            }

            @Override
            public void onFailure(IOException e) {
                MapVerifyTrack.trackMapVerificationRequestEndResult(mapVerifyDialogParam, null, 2);
            }
        });
        // Cancelling stops onFinish from starting a second upload after a manual close.
        if (timer != null) {
            timer.cancel();
        }
        // Dismissing only while the activity is not destroyed avoids touching a window that has
        // been torn down; the upload is still sent either way.
        if (mActivity != null && !mActivity.isDestroyed()) {
            dismiss();
        }
    }

    /**
     * Filled in initView and recoloured in handleView.
     */
    GradientDrawable mBackgroundGradDrawable = null;
    /**
     * Texts are replaced only when non-empty, otherwise the layout's defaults stay. The title
     * image follows param.isNightMode, while the colours follow the isNight argument.
     */
    private void handleView(boolean isNight) {
        if (!TextUtils.isEmpty(mapVerifyDialogParam.mDialogTitilValue)) {
            mContentTextView.setText(mapVerifyDialogParam.mDialogTitilValue);
        }
        if (!TextUtils.isEmpty(mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle)) {
            String string = mapVerifyDialogParam.getLeftButton(getContext()).buttonTitle + "(" + CLOSE_INSTNANT_TIME / 1000 + "s)";
            mLeftButton.setText(string);
        }

        if (!TextUtils.isEmpty(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle)) {
            mRightButton.setText(mapVerifyDialogParam.getRightButton(getContext()).buttonTitle);
        }

        mTitleView.setImageResource(CommonUtil.getDrawableId(mapVerifyDialogParam.isNightMode, String.valueOf(mapVerifyDialogParam.mType)));

        //白天黑夜 style
        mBackgroundGradDrawable.setColor(getContext().getResources().getColor(isNight ? R.color.driver_key_report_road_night_bg : R.color.driver_key_report_road_bg));
        mRightButton.setTextColor(getContext().getResources().getColor(isNight?R.color.driver_key_report_button_night_text_color:R.color.driver_key_report_button_text_color));
        mRightButton.setBackgroundResource(isNight?R.drawable.driver_report_night_submit_agree_or_not_button_selector:R.drawable.driver_report_submit_agree_or_not_button_selector);
        mLeftButton.setBackgroundResource(isNight?R.drawable.driver_report_night_submit_agree_or_not_button_selector:R.drawable.driver_report_submit_agree_or_not_button_selector);
        mLeftButton.setTextColor(getContext().getResources().getColor(isNight?R.color.driver_key_report_button_night_text_color:R.color.driver_key_report_button_text_color));
        mContentTextView.setTextColor(getContext().getResources().getColor(isNight?R.color.driver_key_report_title_night_text_color:R.color.driver_key_report_title_text_color));
        mCloseView.setImageResource(isNight?R.drawable.driver_report_verify_dialog_night_close:R.drawable.driver_report_verify_dialog_day_close);
    }

    /**
     * Same effect as updateMapVerifyDialogParam: later ticks and uploads use the new param, but
     * the texts and styling change only on the next show.
     */
    public void upDateMapVerifyDialogParam(VerificationEventParam params) {
        mapVerifyDialogParam = params;
    }

    @Override
    public void show() {
        // The first super.show runs onCreate, so the views and timer exist before handleView and
        // timer.start; it also fires onShow.
        super.show();
        handleView(mapVerifyDialogParam.isNightMode);
        // Starting again restarts the countdown from the full length on every show.
        timer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mapVerifyCallBackListener != null) {
            mapVerifyCallBackListener.onDialogDismiss(mResult);
        }
        if (timer != null) {
            timer.cancel();
        }
        mResult = -1;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Base time for the duration that handleEventUpload computes.
        dialogShowTime = System.currentTimeMillis();
        if (mapVerifyCallBackListener != null) {
            mapVerifyCallBackListener.onDialogShow();
        }
        MapVerifyTrack.trackMapVerificationShow(mapVerifyDialogParam);
    }

    public void setMapVerifyCallBackListener(MapVerifyCallBack callBackListener) {
        mapVerifyCallBackListener = callBackListener;
    }

    /**
     * Acts only while showing, so a hidden dialog sends nothing; the upload always uses
     * FORCE_CLOSE_RESULT.
     */
    public void dissmissDialog(int closeResult) {
        if (isShowing()) {
            handleEventUpload(FORCE_CLOSE_RESULT);
        }
    }
}
