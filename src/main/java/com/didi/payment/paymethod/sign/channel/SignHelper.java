/*
 * Starts a payment-channel signing request, cancels a signing, and polls the server for the
 * signing outcome. Each server errNo or status becomes an integer code and a message for the
 * caller's callback. requestSign stores the returned SignResult, whose pollingTimes and
 * pollingFrequency later drive pollSignStatus; without a stored result, defaults of 4 polls every
 * 5 seconds apply. Polling runs on one shared CountDownTimer that calls querySignStatus on each
 * tick and is cancelled once a definite result arrives. After release, every pending network
 * response returns without calling back.
 */
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.util.PollingUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONObject;

public class SignHelper {

    /**
     * The code passed to onFailed follows its javadoc: -2, -4, -5 or 1, each with a message to
     * display; a zero errNo goes to onSuccess instead.
     */
    public interface SignResultCallback {
        void onSuccess(SignResult signResult);
        /**
         * @param errCode -2: 拉签约失败(服务端错误)
         *                -4: 用户登录态过期
         *                -5: 客户端网络请求失败
         *                1 : 已经签约
         */
        void onFailed(int errCode, String errMsg);
    }

    private Context context;

    /**
     * Holds the last SignResult from requestSign. pollSignStatus reads its server-chosen polling
     * counts, and it stays null until a request succeeds.
     */
    private SignResult signResult;
    private ISignModel signModel;
    /**
     * Set only by release and never cleared, so a released helper stays silent from then on.
     */
    private boolean isReleased ;
    /**
     * The single active polling timer. Each new poll replaces it, and release and cancelPolling
     * set it to null.
     */
    private CountDownTimer countDownTimer;

    public SignHelper(Context context) {
        this.context = context;
        signModel = new SignModel(context);
    }

    /**
     * Cancelling the timer stops further ticks, while responses already in flight are dropped by
     * the isReleased check in each callback.
     */
    public void release() {
        isReleased = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Passes null for the success URL, fail URL and page, leaving their handling to the sign
     * model.
     */
    public void requestSign(int payChannelId, final int signChannelId, final SignResultCallback callback) {
        requestSign(payChannelId,signChannelId,null,null,null,callback);
    }

    public void requestSign(int payChannelId, final int signChannelId, String successUrl,String failUrl,String page, final SignResultCallback callback) {
        signModel.sign(payChannelId, signChannelId, successUrl,failUrl,page, new RpcService.Callback<SignResult>() {
            @Override
            public void onSuccess(SignResult signResult) {
                // Dropping late responses keeps a released helper from touching the context or the
                // caller.
                if (isReleased) {
                    return;
                }
                // Stored even when errNo signals an error, so a later poll uses whatever polling
                // counts this response carries.
                SignHelper.this.signResult = signResult;
                switch (signResult.errNo) {
                    case 0:
                        if (callback != null) {
                            callback.onSuccess(signResult);
                        }
                        break;
                    // Already signed is reported as code 1 with a local string rather than the
                    // server message.
                    case 10608:
                        // 用户已经签过
                        if (callback != null) {
                            String errMsg = context.getString(R.string.paymethod_dialog_has_signed);
                            callback.onFailed(1, errMsg);
                        }
                        break;
                    // Expired login maps to -4 and keeps the server's errMsg.
                    case 101:
                        if (callback != null) {
                            callback.onFailed(-4, signResult.errMsg);
                        }
                        break;
                    // 10006 shares -2 with unknown errors but keeps the server text, whereas the
                    // default branch replaces it with a generic message.
                    case 10006:
                        if (callback != null) {
                            callback.onFailed(-2, signResult.errMsg);
                        }
                        break;
                    default:
                        if (callback != null) {
                            //服务端未知错误
                            String errMsg = context.getString(R.string.paymethod_dialog_sign_failed);
                            callback.onFailed(-2, errMsg);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                if (callback != null) {
                    //客户端网络请求异常
                    String errMsg = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onFailed(-5, errMsg);
                }
            }
        });
    }

    /**
     * Uses sign channel type 0 and an empty page string.
     */
    public void cancelSign(int payChannelId, final Callback callback) {
        cancelSign(payChannelId, 0,"", callback);
    }

    public void cancelSign(int payChannelId, int signChannelType,String page, final Callback callback) {
        signModel.cancelSign(payChannelId, signChannelType, page, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult signCancelResult) {
                if (isReleased) {
                    return;
                }
                // Only success passes the full result, serialized with Gson, as the third
                // argument, and it uses hintMsg rather than errMsg as the message.
                if (signCancelResult.errNo == 0) {
                    if (callback != null) {
                        callback.onResult(0, signCancelResult.hintMsg, new Gson().toJson(signCancelResult));
                    }
                } else if (signCancelResult.errNo == 101) {//未登录
                    if (callback != null) {
                        callback.onResult(-4, signCancelResult.errMsg, null);
                    }
                } else if (signCancelResult.errNo == 10601 || signCancelResult.errNo == 1020 || signCancelResult.errNo == 10403) {
                    if (callback != null) {
                        callback.onResult(-2, signCancelResult.errMsg, null);
                    }
                } else if (signCancelResult.errNo == 10602) {
                    if (callback != null) {
                        callback.onResult(-10, signCancelResult.errMsg, null);
                    }
                } else if (signCancelResult.errNo == 10603) {
                    if (callback != null) {
                        callback.onResult(-11, signCancelResult.errMsg, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(-2, signCancelResult.errMsg, null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                if (callback != null) {
                    //客户端网络请求异常
                    String errMsg = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, errMsg, null);
                }
            }
        });
    }

    /**
     * 默认轮询4次，每次间隔5秒签约结果
     */
    public void pollSignStatus(final int payChannelId, final Callback callback) {
        // Uses sign type 0 and an empty page, as cancelSign does.
        pollSignStatus(payChannelId, 0, callback);
    }

    public void pollSignStatus(final int payChannelId, final int signType, final Callback callback) {
        pollSignStatus(payChannelId, signType,"", callback);
    }

    public void pollSignStatus(final int payChannelId, final int signType,String page, final Callback callback) {
        // A stored SignResult overrides the defaults, but the private overload still clamps its
        // values.
        if (signResult != null) {
            pollSignStatus(payChannelId, signType, page, signResult.pollingTimes, signResult.pollingFrequency, callback);
            return;
        }
        int pollingTimes = 4;
        int pollingFrequency = 5;
        pollSignStatus( payChannelId,signType,page,pollingTimes, pollingFrequency, callback);
    }

    /**
     * 轮询签约结果
     * 轮询间隔至少5秒，轮询次数至少2次
     */
    private void pollSignStatus(final int payChannelId ,final int signType,final String page,int pollingTimes, int pollingFrequency, final Callback callback) {
        // Cancelling first means a repeat call restarts polling rather than running two timers
        // against the same callback.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A server frequency of 3 and a times value of 1 become 5 seconds and 2 polls; zero or
        // negative values get the same floors.
        final int internal = Math.max(5, pollingFrequency);
        final int totalTitmes = Math.max(2, pollingTimes);//轮询总次数
        // The duration is totalTitmes * internal seconds plus one second. For example, 4 polls at
        // 5 s give 21000 ms with a 5000 ms tick.
        countDownTimer = new CountDownTimer(1000L * (totalTitmes * internal + 9 - 8), internal * 1000) {
            // Per-timer tick counter. It is sent to the server as the poll index and compared with
            // totalTitmes to detect the final poll.
            int count = 0;
            @Override
            public void onTick(long millisUntilFinished) {
                count++;
                // Each tick issues a new query without waiting for the previous one, so responses
                // can overlap.
                querySignStatus(payChannelId, signType,page, count, totalTitmes, callback);
            }

            // Nothing happens when the countdown ends; a final-poll verdict comes only from
            // querySignStatus.
            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * 查询签约状态，status字段为1或4是签约成功或者已经签约
     */
    private void querySignStatus(final int payChannelId, final int signType,final String page ,final int pollTime, final int totalTitmes,
                                 final Callback callback) {
        // Shared flag set before every query. It becomes polling_end only where a result cancels
        // the timer below.
        PollingUtil.STATE.POLLING_STATUS = "polling";
        signModel.querySignStatus(payChannelId, pollTime, signType,page, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                if (isReleased) {
                    return;
                }
                // Any server error ends polling at once: expired login gives -4, and everything
                // else gives -3 with a generic message.
                if (signStatus.errNo != 0) {
                    if (countDownTimer != null) {
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (signStatus.errNo == 101) {
                        if (callback != null) {
                            callback.onResult(-4, signStatus.errMsg, null);
                        }
                    } else {
                        if (callback != null) {
                            //签约失败
                            String errMsg = context.getString(R.string.paymethod_dialog_sign_failed);
                            callback.onResult(-3, errMsg, null);
                        }
                    }
                    return;
                }
                // Status 0 means still pending. Only the response whose pollTime equals
                // totalTitmes, e.g. poll 4 of 4, turns it into a -3 failure, preferring layerTitle
                // as the message.
                if (signStatus.status == 0) {//尚未签约成功，最后一次轮询时才回调失败
                    if (pollTime != totalTitmes) {
                        return;
                    }
                    if (countDownTimer != null) {
                        PollingUtil.STATE.POLLING_STATUS = "polling_end";
                        countDownTimer.cancel();
                    }
                    if (callback != null) {
                        //签约失败
                        String errMsg = context.getString(R.string.paymethod_dialog_sign_failed);
                        if(!TextUtils.isEmpty(signStatus.layerTitle)){
                            errMsg = signStatus.layerTitle;
                        }
                        callback.onResult(-3, errMsg, null);
                    }
                    return;
                }
                // Reaching here means status is not 0, so polling ends whatever the outcome. This
                // includes status 3 and unknown statuses, which produce no callback.
                if (countDownTimer != null) {
                    PollingUtil.STATE.POLLING_STATUS = "polling_end";
                    countDownTimer.cancel();
                }
                switch (signStatus.status) {
                    // Statuses 1 and 4 both report success with code 0, using the first non-empty
                    // of layerTitle, hintMsg, then the has-signed string. The break sits inside
                    // the null check, so with no callback, control falls through later cases that
                    // each also check callback and deliver nothing.
                    case 1:
                        if (callback != null) {
                            //签约成功
                            String errMsg = signStatus.layerTitle;
                            if(TextUtils.isEmpty(errMsg)){
                                errMsg = signStatus.hintMsg;
                            }
                            if(TextUtils.isEmpty(errMsg)){
                                errMsg = context.getString(R.string.paymethod_dialog_has_signed);
                            }
                            callback.onResult(0, errMsg, null);
                            break;
                        }
                    case 4:
                        if (callback != null) {
                            //签约成功
                            String errMsg = signStatus.layerTitle;
                            if(TextUtils.isEmpty(errMsg)){
                                errMsg = signStatus.hintMsg;
                            }
                            if(TextUtils.isEmpty(errMsg)){
                                errMsg = context.getString(R.string.paymethod_dialog_has_signed);
                            }
                            callback.onResult(0, errMsg, null);
                            break;
                        }
                    case 2:
                        if (callback != null) {
                            // When the server supplies dialog text, the third argument is JSON
                            // with title and content keys. The message is dialogTitle, which can
                            // be empty when only dialogMsg was set.
                            if (!TextUtils.isEmpty(signStatus.dialogTitle) || !TextUtils.isEmpty(signStatus.dialogMsg)) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("title", signStatus.dialogTitle);
                                    jsonObject.put("content", signStatus.dialogMsg);
                                    callback.onResult(-3, signStatus.dialogTitle,
                                        jsonObject.toString());
                                } catch (Exception e) {
                                    // If building the JSON throws, a generic failure message is
                                    // sent instead, so the caller still gets a -3 result.
                                    e.printStackTrace();
                                    //签约失败
                                    String errMsg = context.getString(R.string.paymethod_dialog_sign_failed);
                                    callback.onResult(-3, errMsg, null);
                                }
                            } else {
                                // Without dialog text, status 2 still fails with -3, showing
                                // layerTitle when present and the generic string otherwise.
                                String errMsg = context.getString(R.string.paymethod_dialog_sign_failed);
                                if(!TextUtils.isEmpty(signStatus.layerTitle)){
                                    errMsg = signStatus.layerTitle;
                                }
                                callback.onResult(-3, errMsg, null);
                            }
                            break;
                        }
                    case 3:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (isReleased) {
                    return;
                }
                // A network error on any poll stops the whole cycle and reports -5 instead of
                // waiting for later ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    //客户端网络请求异常
                    String errMsg = context.getString(R.string.paymethod_toast_network_failed);
                    callback.onResult(-5, errMsg, null);
                }
            }
        });
    }

    /**
     * Stops polling without marking the helper released, so a query already in flight can still
     * reach the callback.
     */
    public void cancelPolling(){
        if(countDownTimer == null){
            return;
        }
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
