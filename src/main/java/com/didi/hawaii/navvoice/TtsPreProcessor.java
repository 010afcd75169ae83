/*
 * Rewrites TTS text through a native homophone-replacement engine that reads a dictionary file
 * from local storage. The constructor takes file name, download URL and expected MD5 from
 * VoiceApollo overrides or defaults, then creates the native handle when the local file's MD5
 * matches, or starts a download whose decompress callback retries creation. homophonesRep returns
 * the input unchanged until a handle exists, retrying creation on each call; destroyProcessor
 * frees the handle. The synchronized methods serialise access to navCreated and mhandler.
 */
package com.didi.hawaii.navvoice;

import com.didi.hawaii.navvoice.data.VoiceData;
import com.didi.hawaii.navvoice.data.VoiceDataManager;
import com.didi.hawaii.navvoice.log.LogImpl;
import com.didi.hawaii.navvoice.utils.OmegaUtils;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;

public class TtsPreProcessor {
    private String TAG = "preprocessor";
    /**
     * Native handle from createPreProcessor, valid only while navCreated is true.
     */
    private long mhandler;
    private String mhomoponesDicFileName = "homoponesPb";

    private String mhomoponesDicFileUrl = "https://voice-data.example/homophones?suffix=.zip";
    /**
     * Expected MD5 hex of the dictionary file; any mismatch triggers a fresh download.
     */
    private String homoponesPBMd5Hex = "5bd33cbf18187bb810b52360b9acaa5c";
    private boolean navCreated = false;
    VoiceDataManager mVoiceDataManager;

    VoiceData mvoiceData;

    String mhomoponesDicPath;

    public TtsPreProcessor() {
        // Each VoiceApollo value replaces its default only when non-null and non-empty.
        if (VoiceApollo.homoponesFileName != null && !VoiceApollo.homoponesFileName.isEmpty()) {
            mhomoponesDicFileName = VoiceApollo.homoponesFileName;
        }
        if (VoiceApollo.homoponesPBUrl != null && !VoiceApollo.homoponesPBUrl.isEmpty()) {
            mhomoponesDicFileUrl = VoiceApollo.homoponesPBUrl;
        }

        if (VoiceApollo.homoponesPBMd5Hex != null && !VoiceApollo.homoponesPBMd5Hex.isEmpty()) {
            homoponesPBMd5Hex = VoiceApollo.homoponesPBMd5Hex;
        }

        mvoiceData = new VoiceData(mhomoponesDicFileName,mhomoponesDicFileUrl);
        mVoiceDataManager = new VoiceDataManager(mvoiceData);

        // Full path of the dictionary inside the data manager's directory; both the constructor
        // and createNativePreProcessor check this path.
        mhomoponesDicPath = FileUtil.getAbsolutePath(mVoiceDataManager.getFileAbsolutePath(), mhomoponesDicFileName);
        File homoPBFile = new File(mhomoponesDicPath);

        if (!homoPBFile.exists()){
            LogImpl.i(TAG,"TtsPreProcessor file not exit  start download");
            downLoadHomoDicPB();
        }
        else{
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(homoPBFile);
                String mpdMD5 = DigestUtils.md5Hex(fileInputStream);
                //判断文件的完整性
                if (!mpdMD5.equals(homoponesPBMd5Hex)){
                    LogImpl.i(TAG,"TtsPreProcessor md5 not equal start download");
                    downLoadHomoDicPB();
                }
                else{
                    LogImpl.i(TAG,"TtsPreProcessor file exit create navPreProcessor");
                    createNativePreProcessor();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IO.safeClose(fileInputStream);
            }
        }
    }

    public void downLoadHomoDicPB(){

        // Only onDecompressSuccess attempts creation; onFailed only reports and logs, so a later
        // createNativePreProcessor call, such as one from homophonesRep, is what retries.
        mVoiceDataManager.downloadAndDecompress(new VoiceDataManager.VoiceCallback(){
            @Override
            public void onDownloadSuccess(File file) {
                super.onDownloadSuccess(file);
                // States reported are 1 for download success, 2 for decompress success and 3 for
                // failure.
                OmegaUtils.trackHomoPkgState(1);
                LogImpl.i(TAG,"downLoadHomoDicPB onDownloadSuccess path=");
            }

            @Override
            public void onDecompressSuccess(String directory) {
                createNativePreProcessor();
                OmegaUtils.trackHomoPkgState(2);

                LogImpl.i(TAG,"downLoadHomoDicPB onDecompressSuccess path="+directory);
            }

            @Override
            public void onFailed(Exception exception) {
                OmegaUtils.trackHomoPkgState(3);

                LogImpl.i(TAG,"downLoadHomoDicPB exception msg = " + exception.toString());
            }
        });
    }

    /**
     * Re-hashes the file before creating the handle, since the decompress callback also lands
     * here; a missing or mismatched file restarts the download instead.
     */
    public synchronized void createNativePreProcessor() {
        if (!navCreated) {
            // 判断文件 md5 是否正确。否则重新下载
            FileInputStream fileInputStream = null;
            boolean isexist = false;
            boolean isCorrect = false;
            //判断文件的存在性
            File homoPBFile = new File(mhomoponesDicPath);

            try {
                if (homoPBFile.exists()) {
                    fileInputStream = new FileInputStream(homoPBFile);
                    String homoponesMD5 = DigestUtils.md5Hex(fileInputStream);
                    isexist = true;
                    //判断文件的完整性
                    if (homoponesMD5.equals(homoponesPBMd5Hex)) {
                        // The path reaches native code as bytes in the platform default charset.
                        mhandler = TtsPreProcessorJni.createPreProcessor(mhomoponesDicPath.getBytes());
                        navCreated = true;
                        //当nav_created为true时，证明数据包正确
                        isCorrect = true;
                        LogImpl.i(TAG,"createNativePreProcessor nav created");
                    }
                }
                if(!isexist || !isCorrect) {
                    LogImpl.i(TAG,"createNativePreProcessor exist=" +isexist + " corret="+isCorrect);

                    downLoadHomoDicPB();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IO.safeClose(fileInputStream);
            }
        }
    }

    public synchronized void destroyProcessor() {
        LogImpl.i(TAG,"destroyProcessor");

        // Clears the flag before freeing so homophonesRep falls back to the raw text afterwards; a
        // second call frees nothing.
        if (navCreated) {
            navCreated = false;
            TtsPreProcessorJni.destroyPreProcessor(mhandler);
        }
    }

    public synchronized String homophonesRep(int naviType, String process) {
        // With a handle, the text is encoded in the default charset, replaced natively for
        // naviType and decoded back; without one the raw text is returned and creation is retried,
        // which may start another download.
        if (navCreated) {
            byte[] re = TtsPreProcessorJni.homophonesReplace(mhandler, naviType, process.getBytes());
            return new String(re);
        } else {
            createNativePreProcessor();
            LogImpl.i(TAG,"in homophonesRep createProcessor");

            return process;
        }
    }
}
