/*
 * Runs a sign flow through the Alipay app. sign keeps the callback and asks signHelper for a sign
 * result. On success, realSign opens the Alipay API with newSignUrl, or reports -6 when Alipay is
 * not installed. The needPoll flag links realSign to the next onActivityResume, which calls
 * pollSignStatus once.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

import org.json.JSONObject;

public class AliPayImpl extends BasePayImpl implements ISignChannel {


  /**
   * Set by realSign and cleared by onActivityResume, so each realSign call leads to at most one
   * poll.
   */
  private boolean needPoll = false;

  public AliPayImpl(Context context){
    super(context);
    CHANNEL_ID = 134;
  }


  @Override
  public void sign(Fragment fragment, SignParam param, final SignCallback callback) {
    signCallback = callback;

    String returnUrl = null;
    // returnUrl stays null unless bindType is 13, and requestSign receives it as it is.
    if(param.bindType == 13){
      returnUrl = param.returnUrl;
    }

    signHelper.requestSign(param.channelId, param.bindType, null, returnUrl, param.signScene, new SignHelper.SignResultCallback() {
      @Override
      public void onSuccess(SignResult signResult) {
        realSign(signResult);
      }

      @Override
      public void onFailed(int errNo, String errMsg) {
        onSignResult(errNo,errMsg);
      }
    });
  }

  private void realSign(SignResult signResult){
    needPoll = true;
    //调起支付宝
    IAliPayApi aliPayApi = ThirdPayFactory.createAliPayApi(context);
    // When Alipay is not installed, the error carries the localized message plus a JSON payload
    // like {"url": downLoadUrl}. If building that JSON throws, jsonParam stays null and the error
    // is still reported.
    if (!aliPayApi.isInstalled()) {

      //如果没有安装支付宝 返回错误信息
      String errorMsg = context.getString(R.string.paymethod_dialog_alipay_not_install);
      String jsonParam = null;
      try{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url",signResult.downLoadUrl);
        jsonParam = jsonObject.toString();
      }catch (Exception e){
        e.printStackTrace();
      }

      onSignResult(-6,errorMsg,jsonParam);
      return;
    }
    aliPayApi.sign(context, signResult.newSignUrl);

  }

  @Override
  public void onActivityResult(int requestCode) {

  }

  @Override
  public void onActivityResume() {
    // Resume can fire many times, so the flag limits polling to the first resume after realSign.
    if(needPoll){
      needPoll = false;
      pollSignStatus();
    }

  }
}
