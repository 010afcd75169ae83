/*
 * Runs a payment result query and turns its outcome into observable state for a result screen.
 * getData(params) posts a loading state and a starting status, registers a query listener, sets up
 * the HTTP manager with the params and then starts the query, so the listener is in place before
 * any result can arrive. Each listener callback hides the loading state and posts one status built
 * by setData: success with the result info under "data", or failure with a message. The two live
 * data fields are shared by the callbacks and onDestroy, which clears them.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.model.DidipayStatusModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.vm.SingleLiveData;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DidipayShowResultViewModel extends DidipayBaseViewModel {
    private static final String TAG = "ShowResultPresenter";
    private SingleLiveData<DidipayLoadingStateView.State> loadingLiveData = new SingleLiveData<>();
    private SingleLiveData<DidipayStatusModel> stateLiveData = new SingleLiveData<>();
    private DidipayStatusModel model;

    public DidipayShowResultViewModel(Application application) {
        super(application);
    }

    public SingleLiveData<DidipayLoadingStateView.State> getLoadingLiveData() {
        return loadingLiveData;
    }

    public SingleLiveData<DidipayStatusModel> getStateLiveData() {
        return stateLiveData;
    }

    public void getData(DDPSDKPayParams params) {
        loadingLiveData.postValue(DidipayLoadingStateView.State.LOADING_STATE);
        // The first status posted is whatever getData returns, which is a cancel code with an
        // empty message unless model is set.
        stateLiveData.postValue(getData());
        DidipayQueryManager.getInstance().setQueryListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onQuerySuccess(DidipayBaseResponse response) {
                if (stateLiveData == null || loadingLiveData == null) return;
                loadingLiveData.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                // The cast throws ClassCastException if the query manager hands this listener any
                // other response type.
                DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                // A response without result info is reported as a failure with an empty message,
                // even though the query call itself succeeded.
                if (resultInfoResponse.getResultInfo() == null) {
                    stateLiveData.postValue(setData(DDPSDKCode.DDPSDKCodeFail, "", null));
                } else {
                    // Success wraps the result info in a map under the key "data" and passes the
                    // response's error_msg along as the message.
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("data", resultInfoResponse.getResultInfo());
                    stateLiveData.postValue(setData(DDPSDKCode.DDPSDKCodeSuccess, response.error_msg, maps));
                }
            }

            @Override
            public void onQueryEnd(int code, String message) {
                if (stateLiveData == null || loadingLiveData == null) return;
                // Every query end is reported as a failure with the fixed timeout text, whatever
                // code and message arrive.
                stateLiveData.postValue(setData(DDPSDKCode.DDPSDKCodeFail, "请求超时", null));
                loadingLiveData.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
            }

            @Override
            public void onPrepayError(int code, String message) {
                if (stateLiveData == null || loadingLiveData == null) return;
                // This default text stays when the message is not JSON or has no data.error_msg.
                String msg = "未知异常";
                JSONObject object;
                try {
                    // Example: the message {"data":{"error_msg":"card frozen"}} yields "card
                    // frozen", while a plain-text message throws JSONException, is printed, and
                    // the default stays.
                    object = new JSONObject(message);
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data.has("error_msg")) {
                            msg = data.getString("error_msg");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stateLiveData.postValue(setData(DDPSDKCode.DDPSDKCodeFail, msg, null));
                loadingLiveData.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
            }

        });
        DidipayHttpManager.getInstance().init(getApplication(), params);
        DidipayQueryManager.getInstance().startQuery();
    }

    private DidipayStatusModel getData() {
        // Returns the stored model when one is set, and otherwise a new model with the cancel
        // code, an empty message and no info.
        return model == null ? new DidipayStatusModel(DDPSDKCode.DDPSDKCodeCancel, "", null) : model;
    }

    /**
     * Fills the model from getData in place with the given code, message and info map, then
     * returns that same object. When model is set, every posted status therefore shares one
     * instance.
     */
    private DidipayStatusModel setData(final DDPSDKCode code, final String msg, final HashMap<String, Object> maps) {
        DidipayStatusModel data = getData();
        data.setCode(code);
        data.setMessage(msg);
        data.setInfo(maps);
        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts null first so observers get a last empty value. The fields are then nulled, and
        // any query callback that arrives after destroy is ignored.
        stateLiveData.postValue(null);
        stateLiveData = null;
        loadingLiveData.postValue(null);
        loadingLiveData = null;
    }
}
