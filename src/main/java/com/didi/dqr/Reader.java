package com.didi.dqr;

/** Decodes one barcode from a binary bitmap. */
public interface Reader {

    /**
     * Throws when the image holds no decodable barcode.
     */
    Result decode(BinaryBitmap image) throws Exception;

    /** Drops any state kept from the previous image. */
    void reset();
}
