/*
 * Picks a binarizer for the frame's luminance source according to the decode options and stores it
 * back on the task data, wrapped in a BinaryBitmap. lastBinarizer carries the previous choice from
 * one run to the next, so the Commixture modes alternate between two binarizers on successive
 * frames. The OpenCV-based choices fall back to HybridBinarizer, or to plain Commixture
 * alternation, when the OpenCV library failed to load.
 */
package com.didi.dqr.task.binarizer;

import com.didi.dqr.Binarizer;
import com.didi.dqr.BinarizerEnum;
import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.OpenCVBinarizer;
import com.didi.dqr.common.GlobalHistogramBinarizer;
import com.didi.dqr.common.HybridBinarizer;
import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;
import com.didi.dqrutil.DqrConfigHelper;

/**
 * 使用二值化算法
 */
public class BinarizerTask extends DqrTask {

    /**
     * Volatile so that a choice written during one run is visible to later runs on other threads.
     * The constructor's value decides which binarizer the first alternation picks.
     */
    private volatile BinarizerEnum lastBinarizer;

    public BinarizerTask(BinarizerEnum lastBinarizer) {
        this.lastBinarizer = lastBinarizer;
    }

    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_BINARIZER;
    }

    @Override
    public DqrTaskData run(DqrTaskData taskData) {
        LuminanceSource source = taskData.getSource();
        // With no source, the task data is returned unchanged and no bitmap is set.
        if (source != null) {
            final BinarizerEnum type = taskData.getDecodeOptions().binarizer;
            Binarizer binarizer = null;
            BinaryBitmap binaryBitmap = null;
            switch (type) {
                case HybridBinarizer:
                    binarizer = new HybridBinarizer(source);
                    // The fixed modes also record their choice, so a later switch to a Commixture
                    // mode alternates away from it.
                    lastBinarizer = BinarizerEnum.HybridBinarizer;
                    binaryBitmap = new BinaryBitmap(binarizer);
                    break;
                case GlobalHistogramBinarizer:
                    binarizer = new GlobalHistogramBinarizer(source);
                    lastBinarizer = BinarizerEnum.GlobalHistogramBinarizer;
                    binaryBitmap = new BinaryBitmap(binarizer);
                    break;
                case CommixtureWithOpenCV:
                    if (!OpenCVBinarizer.isLoadLibraryError()) {
                        // Starting from null, successive frames get OpenCV, Hybrid, OpenCV, and so
                        // on.
                        if (lastBinarizer == BinarizerEnum.OpenCV) {
                            binarizer = new HybridBinarizer(source);
                            lastBinarizer = BinarizerEnum.HybridBinarizer;
                        } else {
                            binarizer = new OpenCVBinarizer(source);
                            ((OpenCVBinarizer) binarizer).setBlockSizeFact(DqrConfigHelper.cvBlockSizeFact());
                            lastBinarizer = BinarizerEnum.OpenCV;
                        }
                        binaryBitmap = new BinaryBitmap(binarizer);
                        break;
                    }
                    // without the OpenCV library, alternate as in Commixture
                case Commixture:
                    // Starting from null or Hybrid, successive frames get Global, Hybrid, Global,
                    // and so on.
                    if (lastBinarizer == BinarizerEnum.GlobalHistogramBinarizer) {
                        lastBinarizer = BinarizerEnum.HybridBinarizer;
                        binarizer = new HybridBinarizer(source);
                    } else {
                        lastBinarizer = BinarizerEnum.GlobalHistogramBinarizer;
                        binarizer = new GlobalHistogramBinarizer(source);
                    }
                    binaryBitmap = new BinaryBitmap(binarizer);
                    break;
                case OpenCV:
                    // Unlike the other branches, this one leaves lastBinarizer as it was.
                    if (OpenCVBinarizer.isLoadLibraryError()) binarizer = new HybridBinarizer(source);
                    else {
                        binarizer = new OpenCVBinarizer(source);
                        ((OpenCVBinarizer) binarizer).setBlockSizeFact(DqrConfigHelper.cvBlockSizeFact());
                    }
                    binaryBitmap = new BinaryBitmap(binarizer);
                    break;
                default:
                    binarizer = new HybridBinarizer(source);
                    binaryBitmap = new BinaryBitmap(binarizer);
                    break;
            }
            // Every switch branch sets a bitmap, so a non-null source always ends here with one.
            taskData.setBinaryBitmap(binaryBitmap);
        }

        return taskData;
    }
}
