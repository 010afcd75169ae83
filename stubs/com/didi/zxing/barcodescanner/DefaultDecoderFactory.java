/*
 * Stand-in for the scan library's decoder factory: builds ZXing decode hints for the requested
 * formats plus the extra ones named by the decode settings.
 */
package com.didi.zxing.barcodescanner;

import android.text.TextUtils;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.DecodeOptions;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DefaultDecoderFactory {

    private final Collection<BarcodeFormat> decodeFormats;
    private final String extraBarcodeFormats;

    public DefaultDecoderFactory(Collection<BarcodeFormat> decodeFormats, String extraBarcodeFormats) {
        this.decodeFormats = decodeFormats;
        this.extraBarcodeFormats = extraBarcodeFormats;
    }

    public Decoder createDecoder(Map<DecodeHintType, ?> baseHints) {
        DecodeOptions options = new DecodeOptions();
        if (baseHints != null) {
            options.baseHints.putAll(baseHints);
        }
        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        if (decodeFormats != null) {
            for (BarcodeFormat format : decodeFormats) {
                formats.add(com.google.zxing.BarcodeFormat.valueOf(format.name()));
            }
        }
        if (!TextUtils.isEmpty(extraBarcodeFormats)) {
            for (String name : extraBarcodeFormats.split(",")) {
                try {
                    com.google.zxing.BarcodeFormat format = com.google.zxing.BarcodeFormat.valueOf(name.trim());
                    if (!formats.contains(format)) {
                        formats.add(format);
                    }
                } catch (IllegalArgumentException ignored) {
                    // an unknown name adds nothing
                }
            }
        }
        if (!formats.isEmpty()) {
            options.baseHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        return new Decoder(options);
    }
}
