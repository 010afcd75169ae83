/*
 * Turns camera frames into a bank card number using an AoeClient set up with a detection model and
 * a recognition model. After init, startService and start(), which arms a timeout, each read()
 * runs the client and keeps the frame with the best card-number detection confidence. It then
 * passes the result through the policy's detect filters, recognize filters and card-number
 * processors. The first non-empty processor output is posted as a recognized BankcardInfo; if the
 * timeout fires first, a timeout BankcardInfo is posted instead. Posting sets mProcessState, so
 * later frames are dropped until start() is called again.
 */
package com.didi.aoe.ocr;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.stat.TrackUtils;
import com.didi.aoe.utils.FileUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局拍照模式识别器
 */
public final class BankcardScanner {

    private final Logger mLogger = LoggerFactory.getLogger("GlobalBankcardScanner");

    /**
     * Supplies every filter and processor the scanner uses, since mergeDefaultPolicy takes only
     * the timeout from a caller's policy.
     */
    private final ScanPolicy DEFAULT_POLICY = new ScanPolicy.Builder()
            .addDetectFilter(new ConfidenceDetectFilter())
            .addRecognizeFilter(new LengthRecognizeFilter())
            .addCardNumProcessor(new FittingCardNumProcessor())
            .build();

    /**
     * Values written to mProcessState and to BankcardInfo.setState; only READY lets read() process
     * frames.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_INIT_FAILED = 1;
    public static final int STATE_TIMEOUT = 2;
    public static final int STATE_RECOGNIZED = 3;
    public static final int STATE_UNKNOWN = 4;

    private static final int MSG_TIMEOUT = 11;

    private AtomicInteger mProcessState = new AtomicInteger(STATE_UNKNOWN);

    /**
     * Holds every frame result that had data, including filtered ones, until a posted result is
     * handled under the upload toggle.
     */
    private List<CardInfo> mHistoryCardInfos = new ArrayList<>();

    private ScanPolicy mScanPolicy;
    private Callback mCallback;
    private final AoeClient<VisionImage, CardInfo> mClient;

    private Context mContext;
    /**
     * Set and cleared together with mCardInfo, so the posted image always matches the posted
     * detect boxes.
     */
    private VisionImage mCardImage;
    private CardInfo mCardInfo;   // 最高置信度的检测结果

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the scanner, so the
     * timeout callback runs on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_TIMEOUT == msg.what) {
                handleProcessTimeout();
            }
        }
    };

    public BankcardScanner(Context context) {
        mContext = context;
        mClient = new AoeClient<>(context, "bank_ocr_detect", "bank_ocr_recognition");
        setPolicy(DEFAULT_POLICY);
    }

    public void init(){
        mClient.initAsync();
    }

    public void init(boolean useGpu, AoeClient.ReadyListener listener) {
        mClient.initAsync(useGpu,  listener);
    }

    public boolean isReady() {
        return mClient.isReady();
    }

    /**
     * Binds only once the client is ready and not already running; otherwise it returns false
     * without binding.
     */
    public boolean startService() {
        if (mClient == null || !mClient.isReady() || mClient.isRunning()) {
            return false;
        }
        mClient.bindService();
        return true;
    }

    public void read(byte[] image, int width, int height, int orientation) {

        // Any state but READY means start() has not run or a result was already posted, so the
        // frame is dropped and the cached best frame is reset for the next session.
        if (STATE_INIT_FAILED == mProcessState.get() ||
                STATE_TIMEOUT == mProcessState.get() ||
                STATE_RECOGNIZED == mProcessState.get() ||
                STATE_UNKNOWN == mProcessState.get()) {
            mCardImage = null;
            mCardInfo = null;
            return;
        }

        VisionImage visionImage = new VisionImage(image, width, height, orientation);
        ProcessResult<CardInfo> processResult = mClient.process(visionImage);

        // Falls back to DEFAULT_POLICY if no policy is set before the filters below read
        // mScanPolicy.
        prepareScanPolicy();

        if (processResult == null || processResult.getData() == null) {
            return;
        }

        // 切图
        CardInfo cardInfo = processResult.getData();
        // Runs before any filter, so the best frame can come from a frame whose number is later
        // rejected.
        cacheMaxConfidenceVisionImage(visionImage, cardInfo);

        // Reporting and history happen for every frame with data, before the null checks and
        // filters below.
        String trackValue = TrackHelper.wrapProcessTrackResult(processResult.getData(), null);
        TrackUtils.report("aoe_event_process_bankcard_ocr", trackValue);
        // 累计识别结果，用于上传
        mHistoryCardInfos.add(processResult.getData());

        CardInfo cardResult = processResult.getData();
        // Both parts are needed: the detect filters read the detect box and the processors read
        // the recognized number.
        if (cardResult.getRecongnitionInfo() == null
                || cardResult.getDetectCardNum() == null) {
            return;
        }

        // 检测: 检测框置信度判断
        mLogger.debug("Scan [1] 检测过滤");
        // A filter returning true drops this frame; the first such filter ends the call.
        if (mScanPolicy.getDetectFilters() != null) {
            for (Filter<DetectInfo> detectFilter : mScanPolicy.getDetectFilters()) {
                if (detectFilter.filter(cardResult.getDetectCardNum())) {
                    return;
                }
            }
        }

        // 识别：长度过滤
        mLogger.debug("Scan [2] 识别过滤");
        if (mScanPolicy.getRecognizeFilters() != null) {
            for (Filter<RecongnitionInfo> recognizeFilter : mScanPolicy.getRecognizeFilters()) {
                if (recognizeFilter.filter(cardResult.getRecongnitionInfo())) {
                    return;
                }
            }
        }

        // 识别：结果处理（多值拟合）
        mLogger.debug("Scan [3] 识别结果处理");
        if (mScanPolicy.getCardNumProcessors() != null) {
            // Processors run in order and the first non-empty output wins. FittingCardNumProcessor
            // keeps state across frames, so most frames yield nothing until enough readings agree.
            String cardNum = null;
            for (Processor<String, String> cardNumProcessor : mScanPolicy.getCardNumProcessors()) {
                cardNum = cardNumProcessor.process(cardResult.getRecongnitionInfo().getCardNumber());
                if (!TextUtils.isEmpty(cardNum)) {
                    break;
                }
            }
            // 没有处理器给出卡号时不返回结果
            if (TextUtils.isEmpty(cardNum)) {
                return;
            }
            mLogger.debug("Scan [4] 返回结果:" + processResult);
            // Nothing is posted unless some frame since the last reset had a valid-size detect
            // box. The number comes from this frame's processing, but the image and boxes come
            // from the best cached frame.
            if (mCardImage != null && mCardInfo != null) {
                BankcardInfo info = new BankcardInfo();
                info.setState(STATE_RECOGNIZED);
                info.setCardNumber(cardNum);
                info.setExpiryDate(cardResult.getRecongnitionInfo().getExpiryDate());
                info.setImage(mCardImage);
                info.setCardNumberDetectInfo(mCardInfo.getDetectCardNum());
                info.setCardExpiryDateDetectInfo(mCardInfo.getDetectValidDate());
                info.setImageUri(mCardInfo.getImageUri());
                postBankcardInfo(info, mCardInfo);
            }
            // Reset whether or not a result was posted, so the next best frame is chosen from
            // fresh frames.
            mCardImage = null;
            mCardInfo = null;
        }

    }

    private void postBankcardInfo(BankcardInfo info, CardInfo trackCardInfo) {
        mLogger.debug("postBankcardInfo: " + mHistoryCardInfos);
        // Cancels the pending timeout so a recognized result is not followed by a timeout
        // callback.
        mHandler.removeMessages(MSG_TIMEOUT);
        mProcessState.set(info.getState());
        // 上传历史识别结果
        if (toggleAllow("aoe_biz_bank_card_china_image_upload")) {
            // 待上传的切图
            List<CardInfo> toUploadCardInfos = new ArrayList<>();
            if (STATE_RECOGNIZED == info.getState()) {  // 识别成功, 提交该次检测结果
                if (trackCardInfo != null) {
                    toUploadCardInfos.add(trackCardInfo);
                }
            } else {    // 识别超时, 均匀抽取约10帧
                // Keeps every delta-th result. For 25 results delta is 3, giving indices 0, 3, …
                // 24 (9 frames); for 10 results delta is 2, giving 5 frames.
                if (!mHistoryCardInfos.isEmpty()) {
                    int delta = mHistoryCardInfos.size() / 10 + 1;
                    for (int index = 0; index < mHistoryCardInfos.size(); index = index + delta) {
                        toUploadCardInfos.add(mHistoryCardInfos.get(index));
                    }
                }
            }

            // 删除不在上传列表中的图片
            List<String> startsWithPaths = new ArrayList<>();
            try {
                for (CardInfo uploadCardInfo : toUploadCardInfos) {
                    if (!TextUtils.isEmpty(uploadCardInfo.getImageUri())) {
                        startsWithPaths.add(uploadCardInfo.getImageUri());
                    }
                }

                String imagesDir = FileUtil.prepareTempFilesDirPath(mContext, "bank_ocr_china_images");
                File imagesDirFile = new File(imagesDir);
                if (imagesDirFile.isDirectory()) {
                    File[] files = imagesDirFile.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // A file is kept only if its path string exactly equals one kept
                            // getImageUri() value.
                            if (!startsWithPaths.contains(Uri.fromFile(file).getPath())) {
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors here are logged and swallowed, so the callback below still fires.
                mLogger.warn("postBankcardInfo", e);
            }

            mHistoryCardInfos.clear();
        }
        // The callback runs on the read() thread for a recognition and on the Handler's thread for
        // a timeout.
        if (mCallback != null) {
            mCallback.onCardInfoRecognized(info);
        }
    }

    private void prepareScanPolicy() {
        if (mScanPolicy == null) {
            mScanPolicy = DEFAULT_POLICY;
        }
    }

    private void cacheMaxConfidenceVisionImage(VisionImage visionImage, CardInfo cardInfo) {
        // Only frames whose card-number box passes sizeVaild() count. A strictly higher confidence
        // replaces the cache: cached 0.7 with new 0.9 is replaced, but new 0.7 keeps the earlier
        // frame.
        if (cardInfo.getDetectCardNum() != null && cardInfo.getDetectCardNum().sizeVaild()) {
            if (mCardInfo == null || mCardInfo.getDetectCardNum() == null
                    || mCardInfo.getDetectCardNum().getConf() < cardInfo.getDetectCardNum().getConf()) {
                mCardInfo = cardInfo;
                mCardImage = visionImage;
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setPolicy(ScanPolicy policy) {
        mScanPolicy = mergeDefaultPolicy(policy);
    }

    /**
     * The policy must be non-null. The builder starts from DEFAULT_POLICY, and only the given
     * timeout is copied, and only when it is above 100 ms.
     */
    private ScanPolicy mergeDefaultPolicy(ScanPolicy policy) {

        ScanPolicy.Builder builder = new ScanPolicy.Builder();
        builder.setPolicy(DEFAULT_POLICY);

        if (policy.getTimeoutInMills() > 100) {
            builder.setTimeoutInMills(policy.getTimeoutInMills());
        }

        return builder.build();
    }

    public void start() {
        mProcessState.set(STATE_READY);
        // A pending timeout is left in place, so calling start() again does not push the deadline
        // back.
        if (!mHandler.hasMessages(MSG_TIMEOUT)) {
            prepareScanPolicy();
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mScanPolicy.getTimeoutInMills());
        }
    }

    public void stop() {
        // Frames are dropped and no timeout will post until start() is called again.
        mProcessState.set(STATE_UNKNOWN);
        mHandler.removeMessages(MSG_TIMEOUT);
    }

    /**
     * Stops first so no timeout can fire after the client is released.
     */
    public void destory() {
        stop();
        if (null != mClient) {
            mClient.release();
        }
    }

    private void handleProcessTimeout() {
        mProcessState.set(STATE_TIMEOUT);
        BankcardInfo info = new BankcardInfo();
        info.setState(STATE_TIMEOUT);
        postBankcardInfo(info, null);
    }

    private boolean toggleAllow(String name) {
        // A missing toggle counts as off.
        IToggle toggle = Apollo.getToggle(name);
        return toggle != null && toggle.allow();
    }

    public interface Callback {
        void onCardInfoRecognized(BankcardInfo cardInfo);
    }
}
