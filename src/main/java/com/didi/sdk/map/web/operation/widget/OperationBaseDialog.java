/*
 * Shared lifecycle for the operation dialogs. showDialog checks its input, stores the info,
 * creates a SelfDrivingBaseDialog and calls initDialogView, which runs the subclass's onInitDialog
 * and then marks the instance inited. release runs onReleaseDialog and then marks it released.
 * Subclasses share mContext, mInfo, mDialog and mCallback, and report user actions through the
 * callback set with setDialogClickCallback.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.map.web.operation.model.OperationDialogShowInfo;

public abstract class OperationBaseDialog {

    protected Context mContext;

    protected OperationDialogShowInfo mInfo;

    protected SelfDrivingBaseDialog mDialog;

    protected OperationDialogCallback mCallback;

    private boolean mInited = false;
    private boolean mReleased = false;

    public OperationBaseDialog(Context context) {
        mContext = context;
    }

    // 创建弹窗
    public boolean showDialog(OperationDialogShowInfo info) {
        // 检查参数是否有效
        if (mContext == null || info==null || info.data==null) {
            // Only data is required here; id and type are not checked. mContext is null after a
            // subclass's release, so a released instance also ends up here.
            return false;
        }
        // 保存弹窗信息
        mInfo = info;
        // 创建弹窗
        mDialog = new SelfDrivingBaseDialog(mContext);
        // 初始化view
        initDialogView();
        return true;
    }

    /**
     * Returns "" both when no info is held and when its id is null or empty.
     */
    public String getInfoId() {
        if (mInfo!=null && !TextUtils.isEmpty(mInfo.id)) {
            return mInfo.id;
        }
        return "";
    }
    
    /**
     * mInited is set only after onInitDialog returns, so an exception thrown there leaves it
     * false.
     */
    public final void initDialogView() {
        onInitDialog();
        mInited = true;
    }
    
    protected abstract void onInitDialog();

    public final boolean isInited() {
        return mInited;
    }
    
    /**
     * mReleased is set only after onReleaseDialog returns normally.
     */
    public final void release() {
        onReleaseDialog();
        mReleased = true;
    }
    
    protected abstract void onReleaseDialog();

    public final boolean isReleased() {
        return mReleased;
    }

    public void setDialogClickCallback(OperationDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Every method receives the info id, or "" when the dialog no longer holds its info.
     */
    public interface OperationDialogCallback {    // 运营弹窗点击回调(点击事件回调接口)

        void onOkBtnClick(String infoId);
        void onDenyBtnClick(String infoId);
        void onCancelBtnClick(String infoId);
        void onCloseClick(String infoId);
        void onBackClick(String infoId);
        void onBgClick(String infoId);

    }

    protected View.OnClickListener ignoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {}
    };

    /**
     * A visible view gets the no-op listener, which makes it clickable, so its taps are consumed
     * there instead of reaching the views behind it. Any other view has its listener cleared
     * instead. Because the choice depends on the view's current visibility, call this after the
     * visibility is set.
     */
    protected void ignoreClick(View view) {
        // 如果View的显示状态为可见，重置点击事件，点击事件为空
        if (view.getVisibility() == View.VISIBLE) {
            view.setOnClickListener(ignoreClickListener);
        } else {
            view.setOnClickListener(null);
        }
    }
}
