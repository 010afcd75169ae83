/*
 * Runs a sign flow for channel 169 by opening a DiDiPay SDK page. sign saves the fragment and
 * callback, then requests a sign result from signHelper. realSign composes the URL and opens the
 * page. On completion, it forwards the SDK code into the fragment's onActivityResult with request
 * code 169. onActivityResult translates that code into a poll or a -2 sign result.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.util.UrlUtil;
import com.didi.paysdk_api.DiDiPayUtil;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class DidiPayImpl extends BasePayImpl implements ISignChannel {
  /**
   * Assigned in sign and used by the completion callback in realSign, so sign must precede that
   * callback.
   */
  private Fragment fragment;

  public DidiPayImpl(Context context){
    super(context);
    CHANNEL_ID = 169;
  }

  @Override
  public void sign(Fragment fragment, final SignParam param, SignCallback callback) {
    this.fragment = fragment;
    signCallback = callback;
    signHelper.requestSign(param.channelId, param.bindType, new SignHelper.SignResultCallback() {
      @Override
      public void onSuccess(SignResult signResult) {
        realSign(signResult,param.extra);
      }

      @Override
      public void onFailed(int errNo, String errMsg) {
        onSignResult(errNo,errMsg);
      }
    });

  }

  private void realSign(final SignResult signResult,Map<String, String> extra) {
    String url = signResult.signUrl;
    // `?signParam` is added only for a non-empty signParam, so signUrl p with signParam a=2
    // becomes p?a=2. An empty signParam leaves p unchanged before UrlUtil.appendUrl adds the extra
    // entries.
    if(!TextUtils.isEmpty(signResult.signParam)){
      url = signResult.signUrl + "?" + signResult.signParam;
    }
    url = UrlUtil.appendUrl(url,extra);

    DiDiPayUtil.openPageByUrl(context, url, PayBaseParamUtil.getStringParam(context, "token"), extra, new DiDiPayCompleteCallBack() {
      @Override
      public void onComplete(DDPSDKCode ddpsdkCode, String message, Map map) {

        Intent intent = new Intent();
        // A null completion map becomes "" here; otherwise the map is passed on as a JSON string
        // under "extraData".
        intent.putExtra("extraData", map == null ? "" : new JSONObject(map).toString());
        fragment.onActivityResult(169, ddpsdkCode.getCode(), intent);
      }
    });

  }

  @Override
  public void onActivityResult(int resultCode) {
    // The reflected values replace these literals one by one. If the second lookup throws, SUCCESS
    // is reflected but CANCEL and FAIL stay literal.
    int KEY_RESULT_SUCCESS = 0x00020002;
    int KEY_RESULT_CANCEL = 0x00020001;
    int KEY_RESULT_FAIL = 0x00020003;
    try {
      KEY_RESULT_SUCCESS = getDidipayFieldByReflect("KEY_RESULT_SUCCESS");
      KEY_RESULT_CANCEL = getDidipayFieldByReflect("KEY_RESULT_CANCEL");
      KEY_RESULT_FAIL = getDidipayFieldByReflect("KEY_RESULT_FAIL");
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (resultCode == KEY_RESULT_SUCCESS) {
      pollSignStatus();
    } else if (resultCode == 0 || resultCode == KEY_RESULT_CANCEL || resultCode == KEY_RESULT_FAIL) {
      onSignResult(-2, "");
    } else {
      pollSignStatus();
    }
  }


  /**
   * Loads DidipayWebActivity by name and returns the named static int field after setAccessible. A
   * missing class or field throws, and the caller catches it.
   */
  private int getDidipayFieldByReflect(String fieldName) throws Exception {
    String sourceClass = "com.didi.didipay.web.DidipayWebActivity";
    Class clazz = Class.forName(sourceClass);
    Field field = clazz.getDeclaredField(fieldName);
    field.setAccessible(true);
    return field.getInt(null);
  }

  @Override
  public void onActivityResume() {

  }
}
