package com.didi.dqr.task.base;

import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.DecodeOptions;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.Result;

/** What flows through the decode pipeline: the frame, its options, the bitmap and the result. */
public class DqrTaskData {

    /** The step that made this data. */
    public DqrTaskType fromTask;

    private final LuminanceSource source;
    private final DecodeOptions decodeOptions;
    private BinaryBitmap binaryBitmap;
    private Result result;

    /**
     * Source and options are fixed for the data's whole life, while bitmap and result start null
     * and are filled by later steps.
     */
    public DqrTaskData(LuminanceSource source, DecodeOptions decodeOptions) {
        this.source = source;
        this.decodeOptions = decodeOptions;
    }

    public LuminanceSource getSource() {
        return source;
    }

    public DecodeOptions getDecodeOptions() {
        return decodeOptions;
    }

    public void setBinaryBitmap(BinaryBitmap binaryBitmap) {
        this.binaryBitmap = binaryBitmap;
    }

    public Result getResult() {
        return result;
    }

    /**
     * A non-null result makes isFinished() true, and setting null makes it false again.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /** A decoded result ends the pipeline. */
    public boolean isFinished() {
        return result != null;
    }
}
