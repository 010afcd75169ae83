/*
 * Stand-in for the IM SDK's host info: the app's context and the signed-in user's id (the host's
 * application and login store; no IM engine is initialised in this build). The notification bar's
 * switch comes with the IM configuration, which no one loads here (the SDK's config loader is
 * absent): it stays off. The app's start page and the sound stream of the chat.
 */
package com.didi.beatles.im;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.application.ChargeApplication;

public class IMContextInfoHelper {

    public static Context getContext() {
        return ChargeApplication.getAppContext();
    }

    public static String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    public static boolean openNotifyBar() {
        return false;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** The app's start page (its launcher activity), or null. */
    public static Class<?> getAppMainClass() {
        Intent launch = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        try {
            return launch == null || launch.getComponent() == null ? null : Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The sounds of the chat: played on the music stream. */
    public static AudioConfig getAudioConfig() {
        return new AudioConfig(AudioManager.STREAM_MUSIC);
    }

    /** The stream the IM's interaction sounds play on. */
    public static final class AudioConfig {
        public final int streamType;

        AudioConfig(int streamType) {
            this.streamType = streamType;
        }
    }
}
