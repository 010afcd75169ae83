/*
 * Coordinates one audio focus hold for three kinds of speech by keeping a bitmask of active users:
 * assistant card 1, assistant TTS 2 and normal TTS 4. The public requestFocus ORs the caller's bit
 * into the mask and asks AudioManager for transient focus only when neither assistant bit was
 * already set. releaseFocus clears the caller's bit and abandons focus only once the mask reaches
 * zero. Requests use AudioFocusRequest on Android O and later and the stream-based calls below
 * that. The result code goes to an optional result listener, and system focus changes go to an
 * optional change listener.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

/**
 * 主要是获取音频焦点，获取成功就是1，失败就是0
 */
public class AudioFocusUtil implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioFocusUtil";
    /**
     * The flags are distinct powers of two, so the mask can combine them.
     */
    public static final int FLAG_ASSISTANT_CARD = 1;
    public static final int FLAG_ASSISTANT_TTS = 2;
    public static final int FLAG_NORMAL_TTS = 4;

    //使用AudioFocus  int duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    public static final int AUDIO_FOCUS_TYPE_REDUCE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
    //使用AudioFocus  int duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
    public static final int AUDIO_FOCUS_TYPE_BLOCK = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
    /**
     * Sentinel meaning no focus is wanted; both requestFocus and releaseFocus return at once for
     * it.
     */
    public static final int AUDIO_FOCUS_TYPE_NONE_FOCUS = -1;

    public interface OnAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    public interface onRequestFocusResultListener{

        //使用该回调返回请求焦点结果,请求结果(成功,延迟,失败)
        void onHandleResult(int result);

    }

    private static volatile AudioFocusUtil instance;
    /**
     * Bitmask shared by request and release; a nonzero value means at least one user still holds
     * focus.
     */
    private int focusFlag = 0;
    private Context appplicationContext;
    private OnAudioFocusChangeListener mAudioFocusChangeListener;//焦点改变监听

    private onRequestFocusResultListener mOnRequestFocusResultListener;//请求焦点请求监听
    /**
     * Kept so the same request object can be abandoned on Android O and later. Each new request
     * replaces it, and release clears it.
     */
    private AudioFocusRequest mFocusRequest;

    private AudioFocusUtil(Context context) {
        appplicationContext = context.getApplicationContext();
    }

    /**
     * Returns null for a null context, so callers must check the result.
     */
    public static AudioFocusUtil getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (AudioFocusUtil.class) {
                if (instance == null) {
                    instance = new AudioFocusUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Maps the public focus type to a gain duration. Any other value returns early, so it neither
     * requests focus nor notifies the result listener.
     */
    private void requestFocus(int focusType) {
        log("requestFocus focusType=" + focusType);
        int duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        switch (focusType) {
            case AUDIO_FOCUS_TYPE_REDUCE:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                } else {
                    duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                }
                break;
            case AUDIO_FOCUS_TYPE_BLOCK:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
                } else {
                    duration = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
                }
                break;
            default:
                return;
        }

        int focusRequest = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        //Android 8 .0以上用新接口去申请焦点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes mPlaybackAttributes =
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(duration);
            builder.setAudioAttributes(mPlaybackAttributes);
            builder.setOnAudioFocusChangeListener(this);
            // With pause-when-ducked set, the system does not lower the volume itself; it reports
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK to onAudioFocusChange instead.
            if (duration == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                builder.setWillPauseWhenDucked(true);
            }

            mFocusRequest = builder.build();
            AudioManager audioManager = (AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE);
            //调用接口焦点申请
            focusRequest = audioManager.requestAudioFocus(mFocusRequest);
        } else {
            AudioManager audioManager = (AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE);
            focusRequest = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, duration);
        }

        // Runs synchronously after every request actually sent, passing AudioManager's result
        // code, such as AUDIOFOCUS_REQUEST_GRANTED (1) or AUDIOFOCUS_REQUEST_FAILED (0).
        if (mOnRequestFocusResultListener != null) {
            mOnRequestFocusResultListener.onHandleResult(focusRequest);
        }
    }

    private void releaseAudioFocus(int audioType) {
        log("releaseAudioFocus" + " focusType=" + audioType + " mFocusRequest=" + mFocusRequest);
        if (audioType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        //Android 8 .0以上用新接口去申请释放焦点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, focus is abandoned only when a stored request exists; before O it is
            // abandoned by listener.
            if (mFocusRequest != null) {
                AudioManager audioManager = (AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE);
                audioManager.abandonAudioFocusRequest(mFocusRequest);
                mFocusRequest = null;
            }
        } else {
            AudioManager audioManager = (AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override public void onAudioFocusChange(int focusChange) {
        if (mAudioFocusChangeListener != null) {
            mAudioFocusChangeListener.onAudioFocusChange(focusChange);
        }
    }

    /**
     * Example starting from mask 0: a NORMAL_TTS request makes the mask 4 and requests focus. A
     * CARD request then makes it 5 and requests again, because 4 has no assistant bit. An
     * ASSISTANT_TTS request then makes it 7 without a new request.
     */
    public void requestFocus(int focusType, int maskFlag) {
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        int lastFlag = this.focusFlag;
        int currentFlag = lastFlag | maskFlag;
        this.focusFlag = currentFlag;
        // Tested on the previous mask, so the first assistant user still asks for focus and later
        // ones reuse it. A set normal-TTS bit alone never suppresses a request.
        boolean assistantCardFocus = isAssistantCardFocus(lastFlag);
        // A mask value other than the three flags is still ORed in, but it requests nothing.
        switch (maskFlag) {
            case FLAG_NORMAL_TTS:
                if (!assistantCardFocus) {
                    requestFocus(focusType);
                }
                break;
            case FLAG_ASSISTANT_CARD:
            case FLAG_ASSISTANT_TTS:
                log("requestFocusForAssistant maskFlag=" + maskFlag + "flag=" + currentFlag + " assistantCardFocus=" + assistantCardFocus);
                if (!assistantCardFocus) {
                    requestFocus(focusType);
                }
                break;
        }
        log("requestFocus maskFlag=" + changeMaskToBetterLog(maskFlag) + "flag=" + changeFlagToBetterLog(currentFlag)
                + " assistantCardFocus=" + assistantCardFocus);
    }

    public void releaseFocus(int audioType, int maskFlag) {
        log("releaseFocus maskFlag=" + changeMaskToBetterLog(maskFlag) + "flag=" + changeFlagToBetterLog(this.focusFlag)
                + "audioType=" + audioType);
        int currentFlag = this.focusFlag;
        // An empty mask means nothing is held, so the release is ignored.
        if (currentFlag == 0) {
            return;
        }
        if (audioType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        int lastFlag = this.focusFlag;
        // Clears only the caller's bits. For example, mask 7 released with ASSISTANT_TTS leaves 5
        // and keeps focus; releasing CARD then leaves 4, and releasing NORMAL_TTS leaves 0 and
        // abandons focus.
        currentFlag = (~maskFlag) & lastFlag;
        this.focusFlag = currentFlag;
        if (currentFlag == 0) {
            releaseAudioFocus(audioType);
        }
    }

    public void setOnHandleResultListener(onRequestFocusResultListener mOnRequestFocusResultListener) {
        this.mOnRequestFocusResultListener = mOnRequestFocusResultListener;
    }

    public void setOnAudioFocusChangeListener(OnAudioFocusChangeListener mListener) {
        mAudioFocusChangeListener = mListener;
    }

    private void log(String log) {
        NaviAssistantLogger.getInstance().log2sd(TAG, log);
    }

    private String changeMaskToBetterLog(int mask) {
        if (mask == FLAG_NORMAL_TTS) {
            return "NormalTTS";
        } else if (mask == FLAG_ASSISTANT_TTS) {
            return "AssistantTTS";
        } else if (mask == FLAG_ASSISTANT_CARD) {
            return "AssistantCard";
        }
        return String.valueOf(mask);
    }

    /**
     * Always renders three slots; for example, mask 5 gives "[NormalTTS, ,AssistantCard,]".
     */
    private String changeFlagToBetterLog(int flag) {
        boolean openNormalTtsFlag = (flag & FLAG_NORMAL_TTS) == FLAG_NORMAL_TTS;
        boolean openAssistantTtsFlag = (flag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS;
        boolean openAssistantCardFlag = (flag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD;

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(openNormalTtsFlag ? "NormalTTS," : " ,");
        sb.append(openAssistantTtsFlag ? "AssistantTTS," : " ,");
        sb.append(openAssistantCardFlag ? "AssistantCard," : "");
        sb.append("]");
        return sb.toString();
    }

    /**
     * True when either the card bit or the assistant TTS bit is set.
     */
    private boolean isAssistantCardFocus(int flag) {
        if (((flag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD)) {
            return true;
        } else if (((flag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS)) {
            return true;
        }
        return false;
    }
}
