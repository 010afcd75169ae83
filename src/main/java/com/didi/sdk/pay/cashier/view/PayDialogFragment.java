/*
 * Abstract full-screen dialog that lists payment channels as selectable rows and hands the chosen
 * one to a subclass when the open button is pressed. onCreateView reads PRODUCT_LINE, AMOUNT,
 * PROJECT_NAME and the DIALOG_* texts from the arguments, lets the subclass fill the header,
 * creates the presenter, asks it to fetch data and registers a local broadcast receiver. The
 * presenter answers through the view methods: it fills rows with showData, shows or hides loading,
 * opens an external app, requests polling or closes the dialog. mCurrentChannel is the shared
 * selection: row clicks write it, and handleBindClick, onResume polling and the receiver read it.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.log.Logger;
import com.didi.sdk.pay.cashier.PayDialogFacade;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网约车支付弹出层
 */
@Deprecated
public abstract class PayDialogFragment extends DialogFragment implements
        IPayDialogView {
    /**
     * Read from the PROJECT_NAME argument; YCAR recolors the open button and sets the trace source
     * to no1, while any other value, including null, gives didi.
     */
    private ProjectName mProjectName;
    /**
     * A single loading indicator reused by every showLoadingDialog call; showDialog skips it while
     * it is already added.
     */
    final ProgressDialogFragment mProgressDialogFragment = new ProgressDialogFragment();
    private LinearLayout mRootLayout;
    private LinearLayout mListLayout;
    private TextView titleText;
    private TextView subtitleText;
    private RelativeLayout mFeeLayout;
    /**
     * Only displays the amount converted from hundredths; nothing here reads text back from it.
     */
    private TextView mFeeInputEditText;
    private Button openButton;

    /**
     * Stored by setPollingTag and consumed by onResume, which polls the presenter once when it is
     * true.
     */
    private boolean isStartPolling;
    private AlipayBindBackReceiver mAlipayBindBackReceiver;

    /**
     * Holds the checkbox of every row added so far so that a selection can clear all the others;
     * each showData call appends to it.
     */
    public List<ImageView> mCheckBoxList = new ArrayList<>();
    protected CompleteCallback mCompleteCallback;
    public final static String ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";
    /**
     * Channel id of the selected row, written through setCurrentChannel so that subclasses can
     * react to each change.
     */
    protected int mCurrentChannel;
    /**
     * The initial 100 is overwritten in onCreateView by getInt("PRODUCT_LINE"), which yields 0
     * when the argument is missing.
     */
    protected int mProductLine = 100;
    /**
     * Amount in hundredths of the displayed unit; onCreateView divides it by 100 for display, and
     * RechargeDialogFragment passes it unchanged to the presenter.
     */
    protected int mAmount;

    /**
     * Created once in onCreateView by getPresenter unless already set; code that calls it, such as
     * getItemIcon or VerifyDialogFragment.setCurrentChannel, must not run before then.
     */
    protected IPayDialogPresenter mPresenter;

    /**
     * Returns whatever PayDialogFacade builds from the given params and callback.
     */
    public static PayDialogFragment newInstance(Map<String, Object> params,
                                                CompleteCallback callback) {
        return PayDialogFacade.getDialogFragment(params, callback);
    }

    /**
     * Uses a light theme with no title bar; onCreateView then makes the window background
     * transparent so only the inflated layout shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_payment_pay_assist, container,
                false);
        // make the outsome ui be transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mRootLayout = v.findViewById(R.id.root);
        mListLayout = v.findViewById(R.id.ll_pay_way_list);

        titleText = v.findViewById(R.id.title);
        subtitleText = v.findViewById(R.id.subtitle);
        mFeeLayout = v.findViewById(R.id.rl_fee);
        mFeeInputEditText = v.findViewById(R.id.et_fee);
        openButton = v.findViewById(R.id.btn_open);

        final View closeButton = v.findViewById(R.id.iv_close);

        // Missing arguments fall back to Bundle defaults: 0 for the ints and null for
        // PROJECT_NAME, which then takes the non-YCAR paths.
        mProductLine = getArguments()
                .getInt("PRODUCT_LINE");
        mAmount = getArguments().getInt("AMOUNT");
        mProjectName = (ProjectName) getArguments().getSerializable
                ("PROJECT_NAME");

        if (mProjectName == ProjectName.YCAR) {
            openButton.setTextColor(getResources().getColor
                    (R.color.one_payment_pay_ycar_btn_text_color));
            openButton.setBackgroundColor(getResources().getColor
                    (R.color.one_payment_pay_ycar_btn_bg));
        }

        // Converts hundredths to a decimal string. Dividing by 100 always terminates, so no
        // rounding is needed: 1250 gives 12.5, 1205 gives 12.05 and 1200 gives 12, because a whole
        // result keeps scale zero.
        BigDecimal bigDecimal = new BigDecimal(mAmount).divide(BigDecimal
                .valueOf(100));
        mFeeInputEditText.setText(bigDecimal.toString());


        // Header texts are set here, before the presenter exists, so initChannelInfo and
        // refreshText overrides must not use mPresenter.
        initListener(openButton, closeButton);
        initChannel();
        Log.e("uid", "productline " + mProductLine);
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        mPresenter.fetchData(getActivity(), mProductLine);
        // The presenter receives whatever mCompleteCallback holds at this point, so
        // setPayVerifyCallback must run before the view is created for the presenter to see it.
        mPresenter.registerCompleteCallback(mCompleteCallback);
        // Init recv alipay backCall action
        IntentFilter filter = new IntentFilter(ACTION_NAME);
        // Registered through the local broadcast manager, so only in-process broadcasts with
        // ACTION_NAME reach it; onDestroy unregisters it through the same manager.
        mAlipayBindBackReceiver = new AlipayBindBackReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mAlipayBindBackReceiver, filter);
        return v;
    }

    /**
     * Called from onCreateView only when no presenter has been set yet.
     */
    abstract protected IPayDialogPresenter getPresenter();

    /**
     * Sets the default button, title and subtitle texts and may adjust layout; initChannel then
     * lets non-empty DIALOG_* arguments overwrite these defaults.
     */
    abstract protected void initChannelInfo(TextView openBtn, View feeLayout,
            TextView title, TextView subtitle);

    private void initChannel() {
        initChannelInfo(openButton, mFeeLayout, titleText, subtitleText);
        refreshText(getArguments().getString(
                        "DIALOG_TITLE"), getArguments()
                        .getString("DIALOG_SUBTITLE"),
                getArguments()
                        .getString("DIALOG_BUTTON_TEXT"));
    }

    /**
     * Adds a 32 dp top margin above the channel list. The cast requires the list's parent to be a
     * LinearLayout, and the method does nothing once the fragment is detached.
     */
    protected void resetListLayoutParams() {
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListLayout
                .getLayoutParams();
        layoutParams.topMargin = (int) WindowUtil.dip2px(getActivity(), 32);
        mListLayout.setLayoutParams(layoutParams);
    }

    private void initListener(Button openButton, View closeButton) {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the close go through even after the activity has
                // saved its state; the trace and the onFail report follow it.
                dismissAllowingStateLoss();
                traceCloseBtnEvent();
                if (mCompleteCallback != null) {
                    mCompleteCallback.onFail();
                }
            }
        });
        openButton.setOnClickListener(bindListener);
    }

    /**
     * Hook for subclasses to record the close click; it does nothing here.
     */
    protected void traceCloseBtnEvent() {
    }

    /**
     * Returns a new mutable map on every call, so callers can add keys such as option without
     * affecting other events.
     */
    protected Map<String, Object> getTraceEventMap() {
        Map<String, Object> eventParams = new HashMap<>();
        if (mProjectName == ProjectName.YCAR) {
            eventParams.put("source", "no1");
        } else {
            eventParams.put("source", "didi");
        }
        return eventParams;
    }

    /**
     * The guards run in order: no attached activity, no network (which shows an error toast) or a
     * fast repeated click each stop the click before handleBindClick runs.
     */
    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {//关闭按钮之后，异步请求去拿Activity，会出现Crash
                return;
            }
            if (!NetUtil.isAvailable(getActivity())) {
                ToastHelper.showShortError(getActivity(),
                        getString(R.string.one_payment_net_work_fail));
                return;
            }

            if (Utils.isFastDoubleClick()) {
                return;
            }

            handleBindClick();
        }
    };

    /**
     * 处理点击事件
     */
    abstract protected void handleBindClick();

    /**
     * The flag is cleared before poll, so each setPollingTag(true) leads to exactly one poll on
     * the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isStartPolling) {
            isStartPolling = false;
            mPresenter.poll(getActivity(), mCurrentChannel);
        }
    }

    /**
     * The first row starts selected; a row whose channel equals selectedChannel then takes the
     * selection. If none matches, the first row stays selected and its channel becomes current.
     */
    @Override
    public void showData(List<Integer> channelDataList, int selectedChannel) {
        // Rows are added to whatever the list already contains; nothing here removes earlier rows.
        mRootLayout.setVisibility(View.VISIBLE);
        final int size = channelDataList.size();
        for (int i = 0; i < size; i++) {
            final int channel = channelDataList.get(i);
            // If the fragment detaches mid-loop, no more rows are added, but the rows already
            // added stay.
            if (getActivity() == null) {
                return;
            }
            // The row is inflated without a parent, so the XML root's layout params are ignored.
            // The first row gets the container's default params, and each later row gets explicit
            // params with a 19 dp gap above it.
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this
                            .getActivity())
                    .inflate(R.layout.one_payment_pay_check_item, null);

            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) WindowUtil.dip2px(getActivity(), 19);
                item.setLayoutParams(params);
            }

            final ImageView iconImage = (ImageView) item
                    .findViewById(R.id.icon_img);
            final TextView hintText = (TextView) item.findViewById(R.id.tv_name);
            final ImageView checkBox = (ImageView) item.findViewById(R.id.checkbox);
            checkBox.setTag(String.valueOf(channel));
            mCheckBoxList.add(checkBox);

            if (i == 0) {
                checkBox.setSelected(true);
                setCurrentChannel(channel);
            }

            // Example: for channels 3, 5 and 7 with selectedChannel 5, row 3 is selected first,
            // row 5 then clears it and takes the selection, and row 7 changes nothing, so 5 ends
            // up current.
            if (channel == selectedChannel) {
                for (ImageView cb : mCheckBoxList) {
                    cb.setSelected(false);
                }
                checkBox.setSelected(true);
                //更新已选中支付渠道
                setCurrentChannel(selectedChannel);
            }

            setItemText(channel, iconImage, hintText);

            // Each listener captures its own checkbox and channel. It clears every checkbox in
            // mCheckBoxList and then selects only its own.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView cb : mCheckBoxList) {
                        cb.setSelected(false);
                    }
                    //更新已选中支付渠道
                    checkBox.setSelected(true);
                    setCurrentChannel(channel);
                }
            });
            mListLayout.addView(item);

        }
    }

    protected void setCurrentChannel(int channel) {
        mCurrentChannel = channel;
    }

    protected void setOpenBtnText(String text) {
        openButton.setText(text);
    }

    @Override
    public void refreshText(String title, String subTitle, String openBtnTxt) {
        if (!TextUtil.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtil.isEmpty(subTitle)) {
            subtitleText.setText(subTitle);
        }
        if (!TextUtil.isEmpty(openBtnTxt)) {
            openButton.setText(openBtnTxt);
        }

    }

    @Override
    public void enableOpenButton() {
    }

    /**
     * Builds rows the same way as the id-based showData. The selection ends on the last channel
     * whose selectStatus is true, or on the first row if none is.
     */
    @Override
    public void showData(List<RechargeChannelModel.Channel> channelDataList) {
        mRootLayout.setVisibility(View.VISIBLE);
        final int size = channelDataList.size();
        for (int i = 0; i < size; i++) {
            final RechargeChannelModel.Channel channel = channelDataList.get(i);
            if (getActivity() == null) {
                return;
            }
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(this
                            .getActivity())
                    .inflate(R.layout.one_payment_pay_check_item, null);

            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = (int) WindowUtil.dip2px(getActivity(), 19);
                item.setLayoutParams(params);
            }

            final ImageView iconImage = (ImageView) item
                    .findViewById(R.id.icon_img);
            final TextView hintText = (TextView) item.findViewById(R.id.tv_name);
            final ImageView checkBox = (ImageView) item.findViewById(R.id.checkbox);
            checkBox.setTag(String.valueOf(channel));
            mCheckBoxList.add(checkBox);

            if (i == 0) {
                checkBox.setSelected(true);
                setCurrentChannel(channel.channelId);
            }

            if (channel.selectStatus) {
                for (ImageView cb : mCheckBoxList) {
                    cb.setSelected(false);
                }
                checkBox.setSelected(true);
                //更新已选中支付渠道
                setCurrentChannel(channel.channelId);
            }
            // Uses the model's channelName instead of getItemHint, so subclass hint texts do not
            // apply to these rows.
            setItemText(channel.channelId, iconImage, hintText, channel.channelName);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView cb : mCheckBoxList) {
                        cb.setSelected(false);
                    }
                    //更新已选中支付渠道
                    checkBox.setSelected(true);
                    setCurrentChannel(channel.channelId);
                }
            });
            mListLayout.addView(item);

        } // end loop
    }

    /**
     * Takes the subclass hint for the channel; an empty hint leaves the row without icon and text.
     */
    protected void setItemText(int channel, ImageView iconImage,
                               TextView hintText) {
        String text = getItemHint(channel);
        setItemText(channel, iconImage, hintText, text);

    }

    /**
     * Sets the icon and name only when both exist. An id with no known icon (0) or an empty name
     * leaves the inflated defaults untouched.
     */
    private void setItemText(int channel, ImageView iconImage,
                             TextView hintText, String channelName) {
        final int iconRes = getItemIcon(channel);
        if (iconRes == 0 || TextUtils.isEmpty(channelName)) {
            return;
        }
        iconImage.setImageResource(iconRes);
        hintText.setText(channelName);
    }

    protected abstract String getItemHint(int channel);

    /**
     * Compares the id against each channel id reported by the presenter, in order, and returns 0
     * for any other id.
     */
    protected int getItemIcon(int channel) {

        if (channel == mPresenter.getWeChatChannel()) {

            return R.drawable.one_payment_pay_icon_wechat;
        }

        if (channel == mPresenter.getAlipayChannel()) {

            return R.drawable.one_payment_pay_icon_alipay;
        }

        if (channel == mPresenter.getCreditCardChannel()) {

            return R.drawable.one_payment_pay_icon_visa;
        }

        if (channel == mPresenter.getCashChannel()) {

            return R.drawable.one_payment_pay_icon_cash;
        }
        return 0;
    }

    /**
     * Shows nothing when the fragment is not resumed, because show commits a fragment transaction
     * that fails once state is saved; in that case the loading indicator simply never appears.
     */
    private void showDialog(DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        if (dialogFragment.isAdded()) {
            return;
        }

        if (!isResumed()) {
            return;
        }
        dialogFragment.show(getFragmentManager(), null);
    }

    @Override
    public void showLoadingDialog(String msg) {
        mProgressDialogFragment.setContent(msg, false);
        showDialog(mProgressDialogFragment);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialogFragmentSafely();
    }

    /**
     * Dismisses only while the indicator is added, so calling it when no loading is shown does
     * nothing.
     */
    private void dismissProgressDialogFragmentSafely() {
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Only records the flag; onResume acts on it.
     */
    @Override
    public void setPollingTag(boolean isStart) {
        isStartPolling = isStart;
    }

    @Override
    public void showSuccessDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        ToastHelper.showLongCompleteMessage(getActivity(), msg);
    }

    /**
     * Opens the string as a URI with ACTION_VIEW when the app with the listed package is
     * installed, and otherwise shows a one-button notice. A failure to start the activity is only
     * logged.
     */
    @Override
    public void openAlipay(String signedSkeyStr) {
        if (getActivity() == null) {
            return;
        }
        if (SystemUtil
                .isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {

            try {
                Uri uri = Uri.parse(signedSkeyStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                Logger.d(e.toString());
            }

        } else {
            UIHelper.showOneButtonDialog(getActivity(),
                    getString(R.string.one_payment_alipay_not_installed));
        }
    }

    /**
     * As an inner class it reads the current channel, product line and project name when each
     * broadcast arrives and passes them to the presenter.
     */
    class AlipayBindBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onReceive(context, intent, mProjectName, mCurrentChannel, mProductLine);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When already detached, it returns before reaching the broadcast manager.
        if (getActivity() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                mAlipayBindBackReceiver);
    }

    @Override
    public void closeDialogFragment() {

        // dismissAllowingStateLoss lets presenter-driven closes work even after state is saved.
        dismissAllowingStateLoss();
    }

    /**
     * Outcome reported to the host. In the base class, the close button reports onFail.
     */
    public interface CompleteCallback {

        /**
         * 绑卡成功
         */
        void onSuccess();

        /**
         * 绑卡失败
         */
        void onFail();

        /**
         * 网络异常
         */
        void onNetError();
    }

    /**
     * Variant that also carries the chosen channel and payment parameters; the cash path in
     * VerifyDialogFragment calls it with an empty string.
     */
    public interface ParamsCompleteCallback extends CompleteCallback {
        void onSuccess(int channelId, String payParams);
    }

    /**
     * set recharge result callback
     */
    public void setPayVerifyCallback(CompleteCallback listener) {
        // The close button, SignDialogFragment.onCancel and the cash path in VerifyDialogFragment
        // read the field directly, so a later call still affects them.
        mCompleteCallback = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 150 closes the dialog whatever the result code; other codes only reach the
        // superclass.
        if (requestCode == 150) {
            closeDialogFragment();
        }
    }
}
