/*
 * Drives the on-screen prompts of a liveness check. detectionTypeInit turns an int array into a
 * list of Detector.DetectionType steps and appends one animated image per step to a ViewFlipper.
 * changeType then advances the flipper and shows that step's prompt text, which checkFaceTooLarge
 * can swap for a warning and later restore. restartActionAnims rewinds the flipper to child 0, and
 * onDestroy clears the context so later changeType and checkFaceTooLarge calls return early.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.didichuxing.diface.R;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;

public class IDetection {
    private Context mContext;
    private ViewFlipper actionContainer;
    TextView detectionNameText;
    TextView tvVoice;
    TextView tvTimeout;
    String detectionNameStr;

    /**
     * Kept in step with the flipper. restartActionAnims resets it to 0, and each changeType adds
     * 1.
     */
    private int mCurShowIndex = 0;
    public ArrayList<Detector.DetectionType> mDetectionSteps;

    public IDetection(Context context, View view) {
        mContext = context;
        actionContainer = view.findViewById(R.id.face_action_container);
        detectionNameText = view.findViewById(R.id.face_note2);
        tvVoice = view.findViewById(R.id.face_voice_ctr);
        tvTimeout = view.findViewById(R.id.tv_timeout);
    }

    public void restartActionAnims() {
        mCurShowIndex = 0;
        tvVoice.setVisibility(View.INVISIBLE);
        actionContainer.setDisplayedChild(mCurShowIndex);
        detectionNameText.setText(R.string.meglive_detect_start);
    }


    /**
     * ViewFlipper.showNext wraps back to child 0 after the last child. The prompt is kept in
     * detectionNameStr so checkFaceTooLarge can put it back after a warning.
     */
    public void changeType(Detector.DetectionType type, long detectTime) {
        if (mContext == null)
            return;
        tvVoice.setVisibility(View.VISIBLE);
        actionContainer.showNext();
        mCurShowIndex++;
        detectionNameStr = getDetectionName(type);
        detectionNameText.setText(detectionNameStr);
    }

    public void checkFaceTooLarge(boolean isFaceTooLarge) {
        if (mContext == null)
            return;
        // 检查人脸过大的时候，因为用到detectionNameStr,需要判空
        if (detectionNameStr == null || detectionNameText == null)
            return;
        // Comparing the shown text with the warning string means a repeated true call does not
        // reset the text. A false call only restores the prompt when the warning is actually
        // showing.
        if (isFaceTooLarge && !detectionNameText.getText().toString().equals(mContext.getString(R.string.face_too_large))) {
            detectionNameText.setText(R.string.face_too_large);
        } else if (!isFaceTooLarge && detectionNameText.getText().toString().equals(mContext.getString(R.string.face_too_large))) {
            detectionNameText.setText(detectionNameStr);
        }
    }


    /**
     * Types not listed here, for example any other enum constant, yield an empty string, and that
     * empty path is still passed to the image loader.
     */
    private String getDrawRes(Detector.DetectionType type) {
        String assetsDirPath = "file:///android_asset/";
        String drawableRes = "";
        switch (type) {
            case POS_PITCH:
            case POS_PITCH_UP:
            case POS_PITCH_DOWN:
                drawableRes = assetsDirPath + "liveness_head_pitch.gif";
                break;
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
            case POS_YAW:
                drawableRes = assetsDirPath + "liveness_head_yaw.gif";
                break;
            case MOUTH:
                drawableRes = assetsDirPath + "liveness_mouth_open_closed.gif";
                break;
            case BLINK:
                drawableRes = assetsDirPath + "liveness_eye_open_closed.gif";
                break;
        }
        return drawableRes;
    }

    /**
     * Returns "" once onDestroy has cleared the context. It returns null for types without a case,
     * such as POS_PITCH_UP or POS_PITCH_DOWN.
     */
    private String getDetectionName(Detector.DetectionType detectionType) {
        if (mContext == null) {
            return "";
        }
        String detectionName = null;
        switch (detectionType) {
            case BLINK:
                detectionName = mContext.getString(R.string.meglive_eye_open_closed);
                break;
            case MOUTH:
                detectionName = mContext.getString(R.string.meglive_mouth_open_closed);
                break;
            case POS_YAW:
                detectionName = mContext.getString(R.string.meglive_yaw);
                break;
            case POS_PITCH:
                detectionName = mContext.getString(R.string.meglive_pitch);
                break;
            case POS_YAW_LEFT:
                detectionName = mContext.getString(R.string.meglive_pos_yaw_left);
                break;
            case POS_YAW_RIGHT:
                detectionName = mContext.getString(R.string.meglive_pos_yaw_right);
                break;
        }
        return detectionName;
    }

    public void detectionTypeInit(int[] detectionTypeArray) {
        // A null or empty array falls back to a single step with ordinal 3.
        if (detectionTypeArray == null || detectionTypeArray.length == 0) {
            detectionTypeArray = new int[1];
            detectionTypeArray[0] = 3;
        }
        int size = detectionTypeArray.length;
        mDetectionSteps = new ArrayList<>(size);
        for (int index : detectionTypeArray) {
            // Each entry is used as an enum ordinal, so a value outside values() throws
            // ArrayIndexOutOfBoundsException. For example, {1, 3} adds values()[1] and then
            // values()[3], and appends two images to the flipper in that order.
            Detector.DetectionType type = Detector.DetectionType.values()[index];
            mDetectionSteps.add(type);
            ImageView imageView = new ImageView(mContext);
            DiSafetyImageLoader.with(mContext).load(getDrawRes(type)).into(imageView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Each image is centred at its natural size inside the flipper's frame, one child per
            // step.
            actionContainer.addView(imageView, layoutParams);
        }
        // flip animation
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.liveness_rightin);
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.liveness_leftout);
        // These animations apply to every later showNext and setDisplayedChild call on the
        // flipper.
        actionContainer.setInAnimation(in);
        actionContainer.setOutAnimation(out);
    }



    public void onDestroy(){
        // Only the context is cleared. The view references stay set, and the null checks in the
        // other methods rely on this field.
        mContext = null;
    }
}
