/*
 * Wraps a speech client obtained from a shared speech server and turns its numeric status and
 * error events into IVoiceFunctionCallback calls. The constructor creates the client and one
 * listener. startVA and wakeUpVA add user parameters to the request map, disable the microphone
 * flag when another recorder is active, and start the client with that listener. stopVA, cancelVA
 * and unInitVA forward to the client. If construction throws, the exception is dropped and the
 * client stays null, so every later method does nothing.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.content.Context;
import android.content.Intent;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.util.Utils;
import com.mirilio.settinguserinfo.UserInfos;
import com.weltetor.didispeech.client.DriverSpeechListener;
import com.weltetor.didispeech.client.DriverSpeechServer;
import com.weltetor.didispeech.factory.AssistantClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidiVoiceAssistant extends DefaultVoiceAssistant {

    private static final String TAG = "DidiVoiceAssistant";
    /**
     * One listener is shared by every start and startAsr call; it holds the callback given to the
     * constructor.
     */
    private DriverSpeechListener assistantListener;
    private AssistantClient assistantClient;

    public DidiVoiceAssistant(Context context, IVoiceFunctionCallback callback) {
        try {
            DriverSpeechServer driverSpeechServer = DriverSpeechServer.getInstance(context.getApplicationContext());
            assistantClient = driverSpeechServer.createClient("mapClient");
            assistantListener = new DriverSpeechListener() {

                @Override
                public void onEventStatusChange(int status, Object obj) {
                    // A null callback makes the listener drop every status event; statuses not
                    // listed below are ignored as well.
                    if (callback != null) {
                        switch (status) {
                            case 1001:
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Ready: 1001");
                                callback.onReadyToListen();
                                break;
                            case 1003:
                                // Status 1003 expects obj to be a Float wave level, which is
                                // unboxed for onWaveChange.
                                callback.onWaveChange((Float) obj);
                                break;
                            case 1005:
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Record_End: 1005");
                                callback.onRecordEnd();
                                break;
                            case 1006:
                                // Partial (1006) and final (1007) results pass the raw object
                                // through untouched; parsing happens in the callback.
                                callback.onRecordPartialResult(obj);
                                break;
                            case 1007:
                                NaviAssistantLogger.getInstance().log2sd(TAG, "Asr_Status_Results: 1007");
                                callback.onRecordResult(obj);
                                break;
                            case 2002:
                                callback.onWakeUp();
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object obj) {
                    if (callback != null) {
                        // Only the numeric code is forwarded; the error's obj payload is dropped.
                        callback.onError(errorCode);
                    }
                }

                @Override
                public Intent configCallBack() {
                    Intent intent = new Intent();
                    // passenger and driver clients use different product ids
                    if (Utils.isPsnger()) {
                        intent.putExtra("pid", 27001);
                    } else {
                        intent.putExtra("pid", 27000);
                    }
                    JSONObject appParam = new JSONObject();
                    intent.putExtra("app_param", appParam.toString());
                    return intent;
                }
            };
        } catch (Exception e) {
        }
    }

    @Override
    public void startVA(Map data) {
        // With no client, because construction failed, the call is silently skipped.
        if (assistantClient != null) {
            if (data == null) {
                // A null map is replaced so fillParams and the useMic flag still have a map to
                // write to. A non-null map is modified in place, so the caller sees the added
                // keys.
                data = new HashMap();
            }
            fillParams(data);
            boolean recording = AudioRecordManagerWrapper.isRecording();
            NaviAssistantLogger.getInstance().log2sd(TAG, "startVA outerrecording=" + recording);
            // When AudioRecordManagerWrapper reports an active recording, useMic is set to false.
            // Otherwise the key is left as the caller set it, or absent.
            if (recording) {
                data.put("useMic", false);
            }
            // start runs the full assistant session; wakeUpVA below calls startAsr with the same
            // listener and the same kind of parameters.
            assistantClient.start(assistantListener, data);
        }
    }

    @Override
    public void wakeUpVA(Map data) {
        if (assistantClient != null) {
            if (data == null) {
                data = new HashMap();
            }
            fillParams(data);
            boolean recording = AudioRecordManagerWrapper.isRecording();
            if (recording) {
                data.put("useMic", false);
            }
            NaviAssistantLogger.getInstance().log2sd(TAG, "wakeUpVA outerrecording=" + recording);
            assistantClient.startAsr(assistantListener, data);
        }
    }

    @Override
    public void stopVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "stopVA");
            assistantClient.stop();
        }
    }

    @Override
    public void cancelVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "cancelVA");
            assistantClient.cancel();
        }
    }

    @Override
    public void unInitVA() {
        if (assistantClient != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "unInitVA");
            assistantClient.release();
        }
    }

    /**
     * Puts the user id under "uid" and the city id under "urbo", overwriting any values the caller
     * supplied for those keys. The null check covers direct calls, although both callers pass a
     * non-null map.
     */
    private void fillParams(Map data) {
        if (data == null) {
            return;
        }
        data.put("uid", UserInfos.getInstance().getProvider().getUserId());
        data.put("urbo", UserInfos.getInstance().getProvider().getCityId());
    }
}
