/*
 * Holds a handle to a native decoder whose library is loaded once by the static block, and also
 * decodes already-extracted codeword bytes in Java. The constructor creates the handle; destroy or
 * finalize releases it.
 */
package com.didi.dqr;

import com.didi.dqr.qrcode.decoder.DecodedBitStreamParser;
import com.didi.dqr.qrcode.decoder.ErrorCorrectionLevel;
import com.didi.dqr.qrcode.decoder.Version;

public class NativeDecode {

    private long mNativeDecode;
    static {
        SoLoader.load();
    }
	    
    public NativeDecode() {
		mNativeDecode = create();
    }
	
	@Override
	protected void finalize() {
		destroy();
	}

	/**
	 * Zeroing the handle after release makes repeated calls, including the one from finalize, do
	 * nothing.
	 */
	public synchronized void destroy() {
		if (mNativeDecode != 0) {
			destroy(mNativeDecode);
			mNativeDecode = 0;
		}
	}

	public static String decode(byte[] epcBytes, int version) {
        try {
            Version version1 = Version.getVersionForNumber(version);
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.forBits(1);
            return DecodedBitStreamParser.decode(epcBytes, version1, errorCorrectionLevel, null).getText();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
	}

    public native String decode(int width, int height, byte[] pixels);
	
	private native long create();

	private static native void destroy(long instance);
    
}
