/*
 * Process-wide facade for navigation voice: playback, voice selection and stream routing go to an
 * ITtsProvider fetched lazily from HawaiiTtsSpiManager, while package download and query calls go
 * to the PkgRepresentManager singleton. init must run first with a non-null Context; it installs
 * the log writer and, only on its first run, stores the application context and initialises
 * networking, the package manager and the provider. Provider calls made before init still obtain a
 * provider, but one whose init has not been called.
 */
package com.didi.hawaii.navvoice;

import android.content.Context;

import com.didi.hawaii.navvoice.common.INavVoiceListener;
import com.didi.hawaii.navvoice.common.ITtsProvider;
import com.didi.hawaii.navvoice.common.SpeechSynthesizerListener;
import com.didi.hawaii.navvoice.common.TtsVoiceDataInfo;
import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.navvoice.log.LogWriter;
import com.didi.hawaii.navvoice.spi.HawaiiTtsProvider;
import com.didi.hawaii.navvoice.spi.HawaiiTtsSpiManager;
import com.didi.hawaii.navvoice.voicepkg.PkgLocalInfo;
import com.didi.hawaii.navvoice.voicepkg.PkgRepresent;
import com.didi.hawaii.navvoice.voicepkg.PkgRepresentManager;
import com.didi.hawaii.utils.AsyncNetUtils;

import java.util.ArrayList;

/**
 * info: 语音包装类
 */
public final class NavVoiceWrapper {

    private static final String TAG = "NavVoiceWrapper";

    public static final int SWEET_VOICE = 2;

    private Context applicationContext;
    private ITtsProvider mTtsProvider;

    /**
     * Set to true before the one-time setup in init runs, so later init calls only replace the log
     * writer.
     */
    private boolean isInited = false;

    private NavVoiceWrapper() {
        LogImpl.i("apollo", String.valueOf(VoiceApollo.useSweetGirlVoice()));
    }

    public static NavVoiceWrapper getInstance() {
        return SingletonEnum.INSTANCE.instance;
    }

    /**
     * Enum holder: the JVM creates INSTANCE, and with it the wrapper, once and on first
     * getInstance, with class initialisation making the creation thread-safe.
     */
    private enum SingletonEnum {
        INSTANCE;

        private NavVoiceWrapper instance;

        SingletonEnum() {
            instance = new NavVoiceWrapper();
        }
    }

    public void init(Context context, LogWriter logwriter) {
        // A null context returns before even the log writer is set, leaving the instance
        // uninitialised.
        if (null == context) {
            return;
        }
        // The log writer is replaced on every call with a non-null context, not only the first.
        LogImpl.setLogWriter(logwriter);
        LogImpl.i(TAG,"iflytech="+VoiceApollo.useIflytechTs());

        if (!isInited) {
            isInited = true;
            // Keeping the application context rather than the caller's context stops this
            // singleton from holding on to an Activity.
            applicationContext = context.getApplicationContext();
            AsyncNetUtils.init(applicationContext);
            PkgRepresentManager.getInstance().init(applicationContext);
            getTts().init(applicationContext);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }


    /**
     * Return codes of these delegating calls come straight from the provider.
     */
    public int useVoice(int type) {
        return getTts().useVoice(type);
    }

    public int switchPlayerStreamType(int type, boolean isUseSpeaker) {
        return getTts().switchPlayerStreamType(type,isUseSpeaker);
    }

    public int playTts(Context context, TtsVoiceDataInfo ttsVoiceData, final SpeechSynthesizerListener speechSynthesizerListener) {
        return getTts().playTts(context,ttsVoiceData,speechSynthesizerListener);
    }

    public int stopTts(Context context) {
        return getTts().stopTts(context);
    }

    /**
     * Resolves the provider once and caches it; every playback and voice call in this class goes
     * through here.
     */
    private ITtsProvider getTts() {
        if (null == mTtsProvider) {
            HawaiiTtsProvider hawaiiTtsSpiManager = HawaiiTtsSpiManager.getHawaiiTtsProvider();
            mTtsProvider = hawaiiTtsSpiManager.getTtsProvider();
        }
        return mTtsProvider;
    }

    public void postTTSToAi(String text){

    }

    public String mp3DataPkgName(){
        return getTts().getVoicePkgAbsName();
    }

    /**
     * Downloads voice pack data only when the VoiceApollo.isDownMp3 switch is on; otherwise it
     * only logs.
     */
    public void dowVoicePkgData(){
        LogImpl.i(TAG,"dowVoicePkgData isDownMp3="+VoiceApollo.isDownMp3);
        if(VoiceApollo.isDownMp3) {
            getTts().dowLoadVoicePackData();
        }
    }

    public int switchVoice(int pkgId) {
        return getTts().switchVoice(pkgId);
    }

    public void setNavVoiceListener(INavVoiceListener navVoiceListener){
        getTts().setNavVoiceListener(navVoiceListener);
    }

    public void playPriorUrl(String url, SpeechSynthesizerListener speechSynthesizerListener) {
        getTts().playPriorUrl(url,speechSynthesizerListener);
    }

    public void cancelPriorVoice(){
        getTts().cancelPriorVoice();
    }

    public void playPriorTts(Context context, String utterance, SpeechSynthesizerListener speechSynthesizerListener) {
        getTts().playPriorTts(context,utterance,speechSynthesizerListener);
    }

    /***************  以下为语音包管理相关对外接口  *****************/

    /**
     * 添加语音下载状态监听
     */
    public void addNavVoiceListener(INavVoiceListener iNavVoiceListener) {
        PkgRepresentManager.getInstance().addNavVoiceListener(iNavVoiceListener);
    }

    /**
     * 移除语音下载状态监听
     */
    public void removeNavVoiceListener(INavVoiceListener iNavVoiceListener) {
        PkgRepresentManager.getInstance().removeNavVoiceListener(iNavVoiceListener);
    }

    public int getShouldUseId() {
        return PkgRepresentManager.getInstance().getShouldUseId();
    }

    /**
     * Returns the mp3 path of a package PkgRepresentManager reports as completed, or an empty
     * string when the id is -1, no completed package matches or it has no mp3 path; id 5 with no
     * finished download gives "".
     */
    public String getVoiceMP3Path(int voiceId) {
        String result = "";
        // -1 is treated as no voice and skips the manager query.
        if (voiceId == -1) {
            return result;
        }
        PkgRepresent pkgRepresent = PkgRepresentManager.getInstance().queryCompletedVoicePkg(voiceId);
        if (pkgRepresent != null) {
            String filePath = pkgRepresent.getFilePath(PkgRepresent.RES_MP3_VOICE);
            if (filePath != null) {
                result = filePath;
            }
        }
        return result;
    }

    /**
     * 查询本地语音包信息
     */
    public ArrayList<PkgLocalInfo> getLocalPackagesInfo() {
        return PkgRepresentManager.getInstance().getLocalPackagesInfo();
    }

    /**
     * 恢复下载
     */
    public void resumeDownload(int pkgId) {
        PkgRepresentManager.getInstance().resumeDownload(pkgId);
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(int pkgId) {
        PkgRepresentManager.getInstance().pauseDownload(pkgId);
    }

    /**
     * 取消下载
     */
    public void cancelDownload(int pkgId) {
        PkgRepresentManager.getInstance().cancelDownload(pkgId);
    }

    /**
     * 开始下载
     */
    public int startDownload(int pkgId, int weight, String voiceName, String version, String voiceUrl, String bizKey, String voiceMd5, String senceName) {
        // All arguments pass through unchanged and the manager's int result is returned as is.
        return PkgRepresentManager.getInstance().startDownload(pkgId, weight, voiceName, version, voiceUrl, bizKey, voiceMd5, senceName);
    }

    public void deleteVoicePackage(int pkgId) {
        PkgRepresentManager.getInstance().deleteVoicePackage(pkgId);
    }

    public void updatePackageParam(int voiceID, String key, String value) {
        PkgRepresentManager.getInstance().updatePackageParam(voiceID, key, value);
    }
}
