package com.didi.zxing.zxingbarcode;

import com.didi.zxing.zxingbarcode.analyzer.BarcodeResult;

/** Callbacks of a scan screen. */
public interface IQrCodeOperation {

    /** Receives each decoded code. */
    interface IBarcodeCallback {
        void onBarCodeResult(BarcodeResult result);
    }

    /** Told when the torch goes on or off. */
    interface ITorchStateChangedListener {
        /**
         * The flag is the torch state after the change; true means lit.
         */
        void onTorchStateChanged(boolean torchOn);
    }
}
