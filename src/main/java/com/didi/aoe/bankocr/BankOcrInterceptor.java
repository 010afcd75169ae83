/*
 * Runs two-stage bank-card OCR over one camera frame. init loads a detection interpreter and then
 * a recognition interpreter. run converts the NV21 frame to ARGB and detects labelled boxes,
 * keeping the most confident box per label. It crops and decodes the card-number box and, when the
 * experiment allows, the expiry-date box, adding flags and stage times to the result.
 * processDetect records the frame size in dst_width/dst_height, which processRecognize later uses
 * to clamp crops, so detection must come first on each frame. Experiment settings and the result
 * code decide whether the frame is also JPEG-compressed, encrypted and zipped, with its path
 * attached.
 */
package com.didi.aoe.bankocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.aoe.AoeInterface;
import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.core.AoeException;
import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.PerformanceData;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.runtime.ifx.Interpreter;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.stat.TimeStat;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 对底层模型服务的封装与模型算法无关
 */
@ServiceProvider(alias = BankOcrInterceptor.TAG_BANK_OCR, value = Interceptor.class)
public class BankOcrInterceptor
        implements Interceptor<VisionImage, CardInfo, VisionImage, CardInfo> {

    static final String TAG_BANK_OCR = "tag_bank_ocr";

    private final Logger mLogger = LoggerFactory.getLogger("BankOcrInterceptor");

    /**
     * Times the detection pass; run stores it in time[1].
     */
    private final TimeStat detectStat = new TimeStat("BankOcr_detect");
    /**
     * Shared by both recognition passes, so each markStart/markEnd pair must finish before the
     * next begins.
     */
    private final TimeStat recognizeStat = new TimeStat("BankOcr_recognize");
    private Context mContext;
    /**
     * Holds the experiment map that gates expiry-date OCR and image upload; empty until
     * setExperiments is called.
     */
    private final BankcardOcrExperiments mExperiments = new BankcardOcrExperiments();

    // 检测和识别的模型
    private Interpreter ifxDetect;
    private Interpreter ifxRecognize;

    // mean and norm
    private static float[] meanVals = new float[]{127.5f, 127.5f, 127.5f};
    /**
     * 0.007843 is about 1/127.5; the same mean and norm arrays feed the detection and the
     * recognition preTreatment calls.
     */
    private static float[] normVals = new float[]{0.007843f, 0.007843f, 0.007843f};

    /**
     * Needs exactly two options, index 0 for detection and index 1 for recognition, and returns
     * true only if both load. Recognition is loaded only after detection succeeds. A model whose
     * source is "updated" loads from the files-dir path named modelDir + "_" + version (dir "det",
     * version "3" gives "det_3"); any other source loads from assets.
     */
    @Override
    public boolean init(Context context, List<ModelOption> models) {
        mContext = context;
        // Fails before creating any interpreter, so close finds both fields null.
        if (models == null || models.size() != 2) {
            mLogger.error("init option size error : " + models);
            return false;
        }
        // 初始化模型1
        ModelOption model1 = models.get(0);
        if ("updated".equals(model1.getSource())) {
            String path1 = FileUtil.prepareFilesDirPath(context, model1.getModelDir() + "_" + model1.getVersion());
            ifxDetect = new Interpreter(path1, model1.getModelName(), 0, null);
            // Only a failed downloaded detection model triggers cleanDownloadsModels; a failed
            // downloaded recognition model just makes init return false.
            if (!ifxDetect.isLoadModelSuccess()) {
                FileUtil.cleanDownloadsModels(context, model1.getModelDir());
            }
        } else {
            ifxDetect = new Interpreter(context.getAssets(), model1.getModelDir(), model1.getModelName(), 0, null);
        }

        if (ifxDetect.isLoadModelSuccess()) {
            // 初始化模型2
            ModelOption model2 = models.get(1);
            if ("updated".equals(model2.getSource())) {
                String path2 = FileUtil.prepareFilesDirPath(context, model2.getModelDir() + "_" + model2.getVersion());
                ifxRecognize = new Interpreter(path2, model2.getModelName(), 0, null);
            } else {
                ifxRecognize = new Interpreter(context.getAssets(), model2.getModelDir(), model2.getModelName(), 0, null);
            }

            return ifxRecognize.isLoadModelSuccess();
        } else {
            return false;
        }
    }

    /**
     * The returned result always carries a CardInfo, even for null input. Time slots: index 1 is
     * detection, 2 is card number and 3 is expiry date; index 0 is never written here and stays 0.
     */
    @Override
    public ProcessResult<CardInfo> run(VisionImage inputData, IAoeCallback aoeCallback) throws AoeRemoteException {
        mLogger.debug("[1] run:" + inputData);
        ProcessResult<CardInfo> result = new ProcessResult<>();

        CardInfo info = new CardInfo();
        result.setData(info);

        PerformanceData performanceData = new PerformanceData();
        long[] time = new long[4];
        performanceData.setProcessTimesInMills(time);
        result.setPerformanceData(performanceData);
        Uri imageUri = null;

        if (inputData == null) {
            // 只返回error code信息
            return result;
        }
        mLogger.debug("[2] processDetect");
        detectStat.markStart();
        // The ARGB copy feeds detection and both crops; the original NV21 bytes are kept for the
        // upload step.
        VisionImage argbImage = new VisionImage(
                AoeSupport.convertNV21ToARGB8888(inputData.getData(), inputData.getWidth(), inputData.getHeight()),
                inputData.getWidth(),
                inputData.getHeight(),
                inputData.getRotate());
        float[] ret = processDetect(argbImage);
        time[1] = detectStat.markEnd();
        // A null array (no boxes) or a length that is not a multiple of 6 skips recognition and
        // goes straight to the upload check.
        if (isDetectResultValid(ret)) {
            // Sets are ordered by descending confidence, so first() is the best box. A box whose
            // confidence equals one already in the set compares as 0 and is dropped.
            SortedSet<DetectInfo> cardNumList = new TreeSet<>(confComparable);
            SortedSet<DetectInfo> plateList = new TreeSet<>(confComparable);
            SortedSet<DetectInfo> expiryDateList = new TreeSet<>(confComparable);
            DetectInfo info_tmp;
            // Each box is 6 floats: label, confidence, xmin, ymin, xmax, ymax in pixels. Label 1
            // goes to the card set, 2 to card number and 3 to expiry date; other labels are
            // ignored.
            for (int i = 0; i < ret.length; i += 6) {
                info_tmp = new DetectInfo();
                info_tmp.setLabel((int) ret[i + 0]);
                info_tmp.setConf(ret[i + 1]);
                info_tmp.setXmin((int) ret[i + 2]);
                info_tmp.setYmin((int) ret[i + 3]);
                info_tmp.setXmax((int) ret[i + 4]);
                info_tmp.setYmax((int) ret[i + 5]);
                if (info_tmp.getLabel() == 1)
                    plateList.add(info_tmp);
                else if (info_tmp.getLabel() == 2)
                    cardNumList.add(info_tmp);
                else if (info_tmp.getLabel() == 3)
                    expiryDateList.add(info_tmp);
            }
            mLogger.debug("[3] cardNumList:" + Arrays.toString(cardNumList.toArray()));

            if (!plateList.isEmpty()) {
                info.setDetectCard(plateList.first());
                // Flag 1 marks a detected card; flags 2, 4, 8 and 16 follow in the OCR helpers.
                info.appendFlag(1);
            }
            RecongnitionInfo recongnitionInfo = new RecongnitionInfo();
            if (!cardNumList.isEmpty()) {
                runBankcardNumOcr(argbImage, info, time, cardNumList.first(), recongnitionInfo);
            }
            // The expiry-date pass runs only when the stored experiment value is the string
            // "true".
            if (mExperiments.expiryDateDetectEnable()) {
                if (!expiryDateList.isEmpty()) {
                    runExpiryDateOcr(argbImage, info, time, expiryDateList.first(), recongnitionInfo);
                }
            }

            info.setRecongnitionInfo(recongnitionInfo);
            mLogger.debug("[5] " + recongnitionInfo);
        }
        // 是否上传result image
        if (mExperiments.needUploadImage(info.getResultCode())) {
            // Saves the NV21 input rather than the ARGB copy, because encryptImageToFile wraps the
            // bytes as an NV21 YuvImage. Only the file path of the returned Uri is stored.
            imageUri = encryptImageToFile(mContext, inputData);
            mLogger.debug("encryptImageToFile : " + imageUri);
            if (imageUri != null) {
                info.setImageUri(imageUri.getPath());
            }
        }

        return result;
    }

    private Uri saveImage(VisionImage image) {
        File dir = new File("/sdcard/ocr");
        Uri imageUri = null;
        File encryptedFile = new File("/sdcard/ocr" + File.separator + System.currentTimeMillis() + ".aoe");

        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            AoeInterface.encryptToFile(image.getData(), image.getData().length, encryptedFile.getPath());
            if (encryptedFile.exists()) {

                String zipFileName = "/sdcard/ocr" + File.separator + System.currentTimeMillis() + ".zip";
                File zipFile = new File(zipFileName);
                // zip
                ZipUtil.writeToZip(zipFile, encryptedFile);
                // 删除未压缩文件
                encryptedFile.delete();
                imageUri = Uri.fromFile(zipFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageUri = Uri.fromFile(encryptedFile);
        }

        return imageUri;
    }

    /**
     * Widens the best number box, stores it as the card-number area with flag 2, then decodes it.
     * Flag 8 is added only when the text is non-empty.
     */
    private void runBankcardNumOcr(
            VisionImage argbImage, CardInfo out, long[] time, DetectInfo bankcardInfo, RecongnitionInfo recongnitionInfo) {
        // Mutates the box in place. For xmin 100 and xmax 600, the offset is (int)(500 * 0.02 +
        // 0.5) = 10, giving 90..610 before clamping to the frame.
        DetectInfo bankcardNumArea = reverseDetectInfoByRatio(bankcardInfo, 1.02f, argbImage.getWidth(), argbImage.getHeight());
        out.setDetectCardNum(bankcardNumArea);
        out.appendFlag(2);
        mLogger.debug("[4] processRecognize");
        recognizeStat.markStart();
        String text = processRecognize(argbImage, bankcardNumArea);
        time[2] = recognizeStat.markEnd();
        recongnitionInfo.setCardNumber(text);
        if (!TextUtils.isEmpty(text)) {
            out.appendFlag(8);
        }
    }

    /**
     * Unlike the number box, the expiry box is recognized without widening. It sets flag 4, adds
     * flag 16 on non-empty text and records its time in time[3].
     */
    private void runExpiryDateOcr(
            VisionImage argbImage, CardInfo out, long[] time, DetectInfo bankcardInfo, RecongnitionInfo recongnitionInfo) {
        out.setDetectValidDate(bankcardInfo);
        out.appendFlag(4);
        recognizeStat.markStart();
        String text = processRecognize(argbImage, bankcardInfo);
        time[3] = recognizeStat.markEnd();
        recongnitionInfo.setExpiryDate(text);
        if (!TextUtils.isEmpty(text)) {
            out.appendFlag(16);
        }
    }

    /**
     * Grows only the x range, by the same offset on both sides. It clamps all four edges to
     * 0..srcImgW and 0..srcImgH and passes null through unchanged.
     */
    private DetectInfo reverseDetectInfoByRatio(DetectInfo bankcardInfo, float ratio, int srcImgW, int srcImgH) {
        if (bankcardInfo != null) {
            int offset_w = (int) (((bankcardInfo.getXmax() - bankcardInfo.getXmin()) * (ratio - 1.f)) + 0.5f);//the enlarged W
            // An inverted box (xmax < xmin) gives a negative offset, which becomes 0 so the box is
            // not shrunk further.
            if (offset_w < 0) offset_w = 0;
            // reverse by ratio
            bankcardInfo.setXmin(bankcardInfo.getXmin() - offset_w);
            bankcardInfo.setXmax(bankcardInfo.getXmax() + offset_w);
            // clamp the region to the image bounds
            bankcardInfo.setXmin(Math.max(0, bankcardInfo.getXmin()));
            bankcardInfo.setYmin(Math.max(0, bankcardInfo.getYmin()));
            bankcardInfo.setXmax(Math.min(srcImgW, bankcardInfo.getXmax()));
            bankcardInfo.setYmax(Math.min(srcImgH, bankcardInfo.getYmax()));
        }

        return bankcardInfo;
    }

    /**
     * Compresses the whole NV21 frame to JPEG, encrypts it into a timestamped .aoe file in a temp
     * cache dir, zips that, deletes the .aoe and returns the zip's Uri. It returns null if no
     * encrypted file appears or any step throws.
     */
    private Uri encryptImageToFile(Context context, VisionImage image) {
        String imageCacheDir = FileUtil.prepareTempFilesDirPath(context, "bank_ocr_china_images");
        File encryptedFile;

        File dir = new File(imageCacheDir);
        encryptedFile = new File(imageCacheDir + File.separator + System.currentTimeMillis() + ".aoe");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            YuvImage yuvImage = new YuvImage(image.getData(),
                    ImageFormat.NV21,
                    image.getWidth(),
                    image.getHeight(), null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 100;  //是JPEG图片的质量，范围在0-100，100是最高质量
            yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), quality, byteArrayOutputStream);

            AoeInterface.encryptToFile(byteArrayOutputStream.toByteArray(), byteArrayOutputStream.size(), encryptedFile.getPath());
            byteArrayOutputStream.close();
            if (encryptedFile.exists()) {

                // The zip name reads the clock again, so its timestamp can differ from the .aoe
                // name.
                String zipFileName = imageCacheDir + File.separator + System.currentTimeMillis() + ".zip";
                File zipFile = new File(zipFileName);
                // zip
                ZipUtil.writeToZip(zipFile, encryptedFile);
                // 删除未压缩文件
                encryptedFile.delete();
                return Uri.fromFile(zipFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Crops the box from the ARGB frame, runs recognition, then decodes by taking the argmax index
     * of each group of output_H floats. Index 0 is skipped, as is any repeat of the previous
     * index, and index k maps to "0123456789/".charAt(k - 1). Argmax [0,2,2,0,2,11] yields "11/".
     */
    private String processRecognize(VisionImage image, DetectInfo area) {
        // Rounds the origin up to even (101 becomes 102, 100 stays 100). Width and height still
        // come from the unrounded xmin and ymin.
        int xorg = (area.getXmin() + 1) / 2 * 2;
        int yorg = (area.getYmin() + 1) / 2 * 2;
        int xw = area.getXmax() - area.getXmin();
        int yh = area.getYmax() - area.getYmin();
        if (xorg < 0) xorg = 0;
        if (yorg < 0) yorg = 0;
        // Clamps against the frame size recorded by the last processDetect call.
        if (xorg + xw > dst_width) xw = dst_width - xorg;
        if (yorg + yh > dst_height) yh = dst_height - yorg;
        // For a height of 33 this gives 32.
        if (yh % 2 == 1) {//The height of input image must be even
            yh = yh - 1;
        }
        byte[] rgbaImage_crop = AoeSupport.cropABGR(
                image.getData(),  //RGBA_Image
                image.getWidth(), image.getHeight(),
                xorg, yorg, xw, yh);
        // Passes the xw by yh crop with target sizes 256 and 32.
        ifxRecognize.preTreatment(rgbaImage_crop, xw, yh, 256, 32, meanVals, normVals, 0);

        // 2048 bytes hold 512 floats of recognition output.
        ByteBuffer output_ByteBuffer = ByteBuffer.allocate(2 * 32 * 32);
        ifxRecognize.run(null, output_ByteBuffer);

        output_ByteBuffer.order(ByteOrder.nativeOrder());
        // flip sets the limit to the current position and the position to 0, so the relative reads
        // depend on run having advanced the position past what it wrote.
        output_ByteBuffer.flip();

        int[] shape = ifxRecognize.getOutputTensor(0).shape();
        int output_H = shape[0];
        int output_W = shape[1];
        int output_C = shape[2];
        int[] argmax_c = new int[32];

        // This initial value is overwritten at the first element of every group, where i %
        // output_H is 0.
        float value_max = output_ByteBuffer.getFloat(0);
        int index_max = 0;
        int c_ID = 0;

        for (int i = 0; i < output_H * output_W * output_C; i++) {
            float value = output_ByteBuffer.getFloat();
            int value_index = i % output_H;
            if (value_index == 0) {
                value_max = value;
                index_max = value_index;
            }
            if (value > value_max) {
                value_max = value;
                index_max = value_index;
            }
            if ((i + 1) % output_H == 0) {
                argmax_c[c_ID] = index_max;
                c_ID++;
            }
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < output_C; i++) {
            if ((argmax_c[i] != 0) && (i <= 0 || (argmax_c[i - 1] != argmax_c[i]))) {
                result.append("0123456789/".charAt(argmax_c[i] - 1));
            }
        }

        return result.toString();
    }

    /**
     * Per-instance state written by processDetect and read by processRecognize for the same frame.
     */
    private int dst_width = 0;
    private int dst_height = 0;

    /**
     * Records the frame size, runs the 320x320 detection model and reads shape[1] boxes.
     * Coordinates are multiplied by the frame width or height, so an xmin of 0.25 on a 640-wide
     * frame becomes 160. It returns null when shape[1] is 0 or less.
     */
    private float[] processDetect(VisionImage image) {
        dst_width = image.getWidth();
        dst_height = image.getHeight();
        ifxDetect.preTreatment(image.getData(), dst_width, dst_height, 320, 320, meanVals, normVals, 0);

        // 1024 bytes hold 256 floats, enough for 42 full boxes of 6 floats.
        ByteBuffer output_ByteBuffer = ByteBuffer.allocate(1024);
        ifxDetect.run(null, output_ByteBuffer);

        output_ByteBuffer.order(ByteOrder.nativeOrder());
        output_ByteBuffer.flip();

        int[] shape = ifxDetect.getOutputTensor(0).shape();
        int box_num = shape[1];
        float[] result;
        if (box_num > 0) {
            result = new float[box_num * 6];
            for (int i = 0; i < box_num; i++) {
                result[i * 6 + 0] = output_ByteBuffer.getFloat(); // label
                result[i * 6 + 1] = output_ByteBuffer.getFloat(); // score
                result[i * 6 + 2] = output_ByteBuffer.getFloat() * image.getWidth(); // xmin
                result[i * 6 + 3] = output_ByteBuffer.getFloat() * image.getHeight(); // ymin
                result[i * 6 + 4] = output_ByteBuffer.getFloat() * image.getWidth(); // xmax
                result[i * 6 + 5] = output_ByteBuffer.getFloat() * image.getHeight(); // ymax
            }
        } else {
            result = null;
        }
        return result;
    }

    private boolean isDetectResultValid(float[] ret) {
        if (ret == null || ret.length <= 0 || ret.length % 6 != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Nulls each interpreter after closing it, so a second close does nothing.
     */
    @Override
    public void close() throws AoeRemoteException {
        if (ifxDetect != null) {
            ifxDetect.close();
            ifxDetect = null;
        }
        if (ifxRecognize != null) {
            ifxRecognize.close();
            ifxRecognize = null;
        }
    }

    @Override
    public VisionImage toModelInput(VisionImage visionImage) throws AoeException {
        return visionImage;
    }

    @Override
    public CardInfo fromModelOutput(CardInfo out) throws AoeException {
        return out;
    }

    /**
     * Polls the toggles afresh on each call; this is separate from the map given to
     * setExperiments.
     */
    @Override
    public Map<String, String> getExperiments() throws AoeException {
        return mExperiments.getExperiments();
    }

    @Override
    public void setExperiments(Map<String, Object> experiments) {
        mExperiments.setExperiments(experiments);
    }

    /**
     * Swaps the arguments so higher confidence sorts first; equal confidences compare as 0.
     */
    private Comparator<DetectInfo> confComparable = new Comparator<DetectInfo>() {
        @Override
        public int compare(DetectInfo bankcardInfo1, DetectInfo bankcardInfo2) {
            return Float.compare(bankcardInfo2.getConf(), bankcardInfo1.getConf());
        }
    };

}
