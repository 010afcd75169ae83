/*
 * Shows a full-screen dialog where the user picks one verification channel from a cash list or an
 * online list, then runs identity verification through a presenter. onCreate reads the VerifyParam
 * argument and registers a local broadcast receiver and a WeChat SDK event handler. onCreateView
 * builds the presenter and views, then requests the channel list, which the presenter passes back
 * through refreshUI. The checked channel is shared state: the open and close buttons, WeChat
 * callbacks, broadcasts and the resume check all read it to pick the request. Outcomes reach the
 * caller through VerifyCallback, from the presenter or onActivityResult.
 */
package com.didi.payment.auth.feature.verify.fragmemt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.adapter.VerifyChannelListAdapter;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.omega.OmegaUtils;
import com.didi.payment.auth.feature.verify.presenter.VerifyPresenter;
import com.didi.payment.auth.feature.verify.util.HighlightUtil;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.util.List;

import org.json.JSONObject;

public class VerifyDialogFragment extends DialogFragment implements VerifyContract.View {

  public static final String RECEIVER_ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";
  public static final String EXTRA_INTENT = "intent";
  private static final String ARG_VERIFY_PARAM = "VERIFY_PARAM";
  private static final String QUERY_PARAM_KEY_OPENID = "openid";
  private static final String QUERY_PARAM_KEY_AUTH_CODE = "authCode";
  private Context context;
  private Button btnOpen;
  private RecyclerView recyclerViewCash;
  private RecyclerView recyclerViewOnline;
  private VerifyChannelListAdapter adapterCash;
  private VerifyChannelListAdapter adapterOnline;
  private VerifyContract.Presenter presenter;
  private VerifyParam verifyParam;
  private VerifyCallback callback;
  private TextView tvTitleMain;
  private TextView tvTitleCash;
  private TextView tvDescCash;
  private TextView tvTitleOnline;
  private TextView tvDescOnline;
  private View layoutMain;
  private View layoutOnline;
  private View layoutCash;
  private View layoutNetworkError;
  private VerifyBean.MethodBean cashMethod;
  private VerifyBean.MethodBean onlineMethod;
  // 加载中的弹窗
  private ProgressDialogFragment mProgressDialogFragment;
  /**
   * Set true in onPause and false again in onResumeFragments, so it is true only between a pause
   * and the next resume.
   */
  boolean mIsStateAlreadySaved = false;
  // 状态已保存时推迟显示弹窗，等到恢复时再显示
  boolean mPendingShowDialog = false;

  /**
   * The param travels in the arguments Bundle and is read back in onCreate. The callback is only
   * held in a field, so it must be set before onCreateView, where initData hands it to the
   * presenter.
   */
  public static VerifyDialogFragment newInstance(VerifyParam param,VerifyCallback callback) {
    VerifyDialogFragment dialogFragment = new VerifyDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_VERIFY_PARAM, param);
    dialogFragment.setArguments(args);
    dialogFragment.setVerifyCallback(callback);
    return dialogFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    Bundle bundle = getArguments();
    // Assumes the fragment was built through newInstance; with no arguments, bundle is null and
    // this call throws.
    verifyParam = (VerifyParam) bundle.getSerializable(ARG_VERIFY_PARAM);
    registerReceiver();

    //设置wx自定义的EventHandler
    WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
      // Runs when the WeChat SDK delivers a request. The user id defaults to req.openId. For a
      // ShowMessageFromWX.Req with messageExt JSON, the "openid" field replaces it; if parsing
      // fails or the field is absent, getString throws before assigning, so req.openId is kept.
      @Override public void onReq(BaseReq req, Activity activity) {
        if (req == null) {
          activity.finish();
          return;
        }
        int channelId = getCheckedChannelId();
        String openId = req.openId;
        if (req instanceof ShowMessageFromWX.Req) {
          ShowMessageFromWX.Req wxMessage = (ShowMessageFromWX.Req) req;
          if (wxMessage != null && wxMessage.message != null && wxMessage.message.messageExt != null) {
            try {
              JSONObject obj = new JSONObject(wxMessage.message.messageExt);
              openId = obj.getString(QUERY_PARAM_KEY_OPENID);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        // 请求类型 1：微信
        presenter.requestIdentityVerify(channelId, 1, openId);
        activity.finish();
      }
      // Responses carry nothing used here; the activity that delivered them is only finished.
      @Override public void onResp(BaseResp resp, Activity activity) {
        activity.finish();
      }
    });
  }

  @Override
  public void onResume() {
    // Runs before super.onResume, so the saved-state flag is cleared before any deferred dialog is
    // shown.
    onResumeFragments();
    super.onResume();
    // Runs on every resume, after the fragment is resumed, so a return from an external app can
    // trigger a verification request.
    checkVerifyResultIfNeed();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver();
    // When hosted by VerifyEmptyActivity, that host is finished with the dialog so it is not left
    // on screen by itself.
    if (getActivity() instanceof VerifyEmptyActivity) {
      getActivity().finish();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request codes 150 and 192 are handled. RESULT_OK closes the dialog first and then
    // reports onSuccess with the request code and an empty string. Any other result reports
    // onFailure with code -5 and leaves the dialog open.
    if (requestCode == 150 || requestCode == 192) {
      if (resultCode == Activity.RESULT_OK) {
        close();
        if (callback != null) {
          callback.onSuccess(requestCode, "");
        }
      } else {
        if (callback != null) {
          callback.onFailure(requestCode, -5);
        }
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.auth_fragment_verify_dialog, container, false);
    // The transparent window background lets the layout's own shapes show instead of the theme's
    // background.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Order matters: the presenter must exist before the buttons can use it, and loadData runs
    // last because refreshUI reads the views and adapters made in initView.
    initData();
    initView(root);
    loadData();
    OmegaUtils.event("tone_p_x_fcall_openpay_sw");
    return root;
  }

  public void setVerifyCallback(VerifyCallback callback) {
    this.callback = callback;
  }

  private void initData() {
    presenter = new VerifyPresenter(this);
    // The presenter receives the callback held at this moment; a later setVerifyCallback call
    // changes only this fragment's field.
    presenter.setVerifyInfo(verifyParam, callback);
  }

  private void initView(View rootView) {
    adapterCash = new VerifyChannelListAdapter(context);
    adapterOnline = new VerifyChannelListAdapter(context);

    // Selecting in one list clears the other, so at most one channel is checked across both lists,
    // which getCheckedChannelId relies on.
    adapterCash.setChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
      @Override public void onChannelSelected(int position, int channelId) {
        adapterOnline.resetCheckState();
        refreshOpenBtn(channelId);
      }
    });
    adapterOnline.setChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
      @Override public void onChannelSelected(int position, int channelId) {
        adapterCash.resetCheckState();
        refreshOpenBtn(channelId);
      }
    });

    recyclerViewCash = rootView.findViewById(R.id.recycler_view_cash);
    recyclerViewOnline = rootView.findViewById(R.id.recycler_view_online);

    recyclerViewCash.setLayoutManager(new LinearLayoutManager(context));
    recyclerViewCash.setAdapter(adapterCash);
    recyclerViewOnline.setLayoutManager(new LinearLayoutManager(context));
    recyclerViewOnline.setAdapter(adapterOnline);

    tvTitleMain = rootView.findViewById(R.id.tv_title_main);
    tvTitleCash = rootView.findViewById(R.id.tv_title_cash);
    tvDescCash = rootView.findViewById(R.id.tv_desc_cash);
    tvTitleOnline = rootView.findViewById(R.id.tv_title_online);
    tvDescOnline = rootView.findViewById(R.id.tv_desc_online);

    layoutCash = rootView.findViewById(R.id.layout_cash);
    layoutOnline = rootView.findViewById(R.id.layout_online);

    btnOpen = rootView.findViewById(R.id.btn_open);
    btnOpen.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Checks run in order: without a network the user gets an error toast and nothing is sent;
        // a fast second tap is then dropped, so one tap sends one authVerify.
        if (!NetUtil.isAvailable(getActivity())) {
          ToastHelper.showShortError(getActivity(), context.getString(R.string.auth_net_work_fail));
          return;
        }
        if (Utils.isFastDoubleClick()) {
          return;
        }
        presenter.authVerify(getCheckedChannelId());
        OmegaUtils.event("tone_p_x_openpay_open_ck");
      }
    });

    rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        OmegaUtils.event("tone_p_x_openpay_close_ck");
        if (callback != null) {
          // Failure code -2 is reported with the checked channel before the dialog is dismissed.
          callback.onFailure(getCheckedChannelId(), -2);
        }
        close();
      }
    });

    layoutMain = rootView.findViewById(R.id.layout_main);
    layoutNetworkError = rootView.findViewById(R.id.layout_network_error);
    rootView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Requests the list again; showRetryPage and hideRetryPage swap between the error layout
        // and the main layout.
        loadData();
      }
    });
  }

  private void loadData() {
    presenter.requestChannelList(verifyParam.productLine, verifyParam.isSupportCash);
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter(RECEIVER_ACTION_NAME);
    // Uses the activity from getActivity(); registration happens in onCreate and is undone in
    // onDestroy.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
  }

  private void unregisterReceiver() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
  }

  private int getCheckedChannelId() {
    // The cash list is asked first; a value of zero or less means no cash channel is checked, so
    // the online list's answer is used. Example: cash 0, online 127 gives 127.
    int checkedChannelId = adapterCash.getCheckedChannelId();
    if (checkedChannelId <= 0) {
      checkedChannelId = adapterOnline.getCheckedChannelId();
    }
    return checkedChannelId;
  }


  // ***************** 回调页面交互的结果 内部接口 *********************

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void showLoadingDialog(String content) {
    // Each call replaces any showing loader with a new one. The new instance is never added yet,
    // so showing depends only on a non-null fragment manager.
    if (mProgressDialogFragment != null) {
      mProgressDialogFragment.dismiss();
    }
    mProgressDialogFragment = new ProgressDialogFragment();
    mProgressDialogFragment.setContent(content, true);
    if (!mProgressDialogFragment.isAdded() && getFragmentManager() != null) {
      mProgressDialogFragment.show(getFragmentManager(), "");
    }
  }

  @Override
  public void dismissLoadingDialog() {
    // The field is not cleared, so a later call dismisses the same instance again.
    if (mProgressDialogFragment != null) {
      mProgressDialogFragment.dismiss();
    }
  }

  @Override
  public void refreshUI(VerifyBean bean) {
    tvTitleMain.setText(bean.title);
    // A method with any channel 153 becomes cashMethod and any other becomes onlineMethod; if
    // several match, the last wins. The fields are not reset first, so a later response keeps
    // earlier methods it lacks.
    for (VerifyBean.MethodBean methodBean : bean.payMethods) {
      if (isCashMethod(methodBean)) {
        cashMethod = methodBean;
      } else {
        onlineMethod = methodBean;
      }
    }
    // The Alipay filter is applied to the cash method's list and to the online method's list
    // whichever exist; it runs before the adapters are filled, so the removed channel never
    // appears. If the response holds neither method this line throws.
    List<VerifyBean.ChannelBean> channelBeanList = cashMethod == null ? onlineMethod.payChannelList : cashMethod.payChannelList;
    excludeAlipay(channelBeanList);
    // Covers the online list when both methods exist; the line above already handled whichever
    // single list was chosen.
    if (cashMethod != null && onlineMethod != null) {
      excludeAlipay(onlineMethod.payChannelList);
    }

    // Sections are only ever made visible, never hidden again, and each adapter gets the server's
    // default channel to pre-check.
    if (cashMethod != null) {
      tvTitleCash.setText(cashMethod.title);
      tvDescCash.setText(HighlightUtil.highlight(cashMethod.desc));
      layoutCash.setVisibility(View.VISIBLE);
      adapterCash.refresh(cashMethod.payChannelList, bean.defaultChannel);
    }
    if (onlineMethod != null) {
      tvTitleOnline.setText(onlineMethod.title);
      tvDescOnline.setText(HighlightUtil.highlight(onlineMethod.desc));
      layoutOnline.setVisibility(View.VISIBLE);
      adapterOnline.refresh(onlineMethod.payChannelList, bean.defaultChannel);
    }
    // Sets the button text for the default channel, even when no method section was shown.
    refreshOpenBtn(bean.defaultChannel);
  }

  private void excludeAlipay(List<VerifyBean.ChannelBean> channelBeanList) {
    // Acts only when the host package name equals one fixed value; every other host keeps its full
    // list.
    if (!"com.didi.mini.passenger".equals(WsgSecInfo.packageName(getContext()))) {
      return;
    }
    if (channelBeanList == null || channelBeanList.isEmpty()) {
      return;
    }
    VerifyBean.ChannelBean alipayChannel = null;
    // Stops at the first channel with id 128 and skips null entries. The removal changes the list
    // in place, so the same list later given to the adapter lacks that channel.
    for (VerifyBean.ChannelBean channelBean : channelBeanList) {
      // 128：支付宝渠道
      if (channelBean != null && channelBean.channelID == 128) {
        alipayChannel = channelBean;
        break;
      }
    }
    if (alipayChannel != null) {
      channelBeanList.remove(alipayChannel);
    }
  }

  @Override
  public void showRetryPage() {
    layoutNetworkError.setVisibility(View.VISIBLE);
    layoutMain.setVisibility(View.GONE);
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    try {
      // commitAllowingStateLoss lets the dialog be added even after state is saved; an
      // IllegalStateException from the transaction is only logged, and the dialog is then not
      // shown.
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      LoggerFactory.getLogger("VerifyDialogFragment").error(e.getMessage());
    }
  }

  @Override
  public void hideRetryPage() {
    layoutNetworkError.setVisibility(View.GONE);
    layoutMain.setVisibility(View.VISIBLE);
  }

  private boolean isCashMethod(VerifyBean.MethodBean bean) {
    // A method with a null or empty channel list never counts as cash, so it is treated as online.
    if (bean.payChannelList == null || bean.payChannelList.isEmpty()) {
      return false;
    }
    for (VerifyBean.ChannelBean channelBean : bean.payChannelList) {
      // 153：现金渠道
      if (channelBean.channelID == 153) {
        return true;
      }
    }
    return false;
  }

  private void refreshOpenBtn(int channelId) {
    // Channel 153 takes the cash method's button text; any other id, including zero, takes the
    // online one. If that method is missing, the button keeps its state.
    if (channelId == 153) {
      if (cashMethod != null) {
        btnOpen.setText(cashMethod.btnMsg);
        btnOpen.setVisibility(View.VISIBLE);
      }
    } else {
      if (onlineMethod != null) {
        btnOpen.setText(onlineMethod.btnMsg);
        btnOpen.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onNetworkError() {
    PayBaseToast.showInfo(context, R.string.auth_net_work_fail);
  }

  @Override
  public void close() {
    // Dismissing with state loss allowed avoids an exception when close runs after onPause, for
    // example from onActivityResult.
    dismissAllowingStateLoss();
  }

  @Override
  public Fragment getFragment() {
    return this;
  }

  private void checkVerifyResultIfNeed() {
    // Skipped for ProjectName.DIDI. Otherwise, with channel 127 checked and no WeChat mini-app
    // result held by the presenter, a one-argument verify request is sent on each resume.
    if (verifyParam.projectName != ProjectName.DIDI) {
      // 127：微信渠道
      if (getCheckedChannelId() == 127) {
        if (!presenter.hasWxMiniAppVerifyResult()) {
          presenter.requestIdentityVerify(127);
        }
      }
    }
  }

  /**
   * The extra holds a wrapped Intent whose data URI carries the result. Example: channel 128 and a
   * URI with authCode=abc send requestIdentityVerify(128, 2, "abc"). Channel 127 reads the openid
   * parameter with type 1. A missing URI returns without a request.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      int channelId = getCheckedChannelId();
      String authCode = "";
      int requestType = -1;
      switch (channelId) {
        case 127:
          Intent getIntent = intent.getParcelableExtra(EXTRA_INTENT);
          Uri uri = getIntent.getData();
          if (uri == null) {
            return;
          }
          requestType = 1;
          authCode = uri.getQueryParameter(QUERY_PARAM_KEY_OPENID);
          break;
        case 128:
          Intent wrappedIntent = intent.getParcelableExtra(EXTRA_INTENT);
          Uri wrappedUri = wrappedIntent.getData();
          if (wrappedUri == null) {
            return;
          }
          requestType = 2;
          authCode = wrappedUri.getQueryParameter(QUERY_PARAM_KEY_AUTH_CODE);
          break;
        // Any other channel still sends a request, with type -1 and an empty code.
        default:
          break;
      }
      presenter.requestIdentityVerify(channelId, requestType, authCode);
    }
  };

  /**
   * 恢复时清除已保存状态，并显示之前被推迟的弹窗
   */
  public void onResumeFragments() {
    // Clears the saved-state flag set in onPause, so a dialog deferred during that window is shown
    // now.
    mIsStateAlreadySaved = false;
    if (mPendingShowDialog) {
      mPendingShowDialog = false;
      showSnoozeDialog();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mIsStateAlreadySaved = true;
  }

  /**
   * 显示一个新的VerifyDialogFragment；状态已保存时推迟到恢复后再显示
   */
  private void showSnoozeDialog() {
    // While state is saved, only the pending flag is set; the next onResumeFragments clears it and
    // calls this method again.
    if (mIsStateAlreadySaved) {
      mPendingShowDialog = true;
    } else {
      FragmentManager fragmentManager = getFragmentManager();
      DialogFragment dialogFragment = new VerifyDialogFragment();
      dialogFragment.show(fragmentManager, "BaseDialogFragment");
    }

  }
}
