// Stand-in for the gallery SDK's EXIF library (com.didichuxing.gallery.exif): one tag of an IFD
// (0 = IFD0, 1 = IFD1, 2 = Exif, 3 = GPS, 4 = Interoperability) with its TIFF data type and value.
package com.didichuxing.gallery.exif;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;

public class ExifTag {

    private final short mTagId;
    private final int mIfd;
    private final short mDataType;
    /** byte[] (BYTE, UNDEFINED), String (ASCII), int[] (SHORT, SLONG), long[] (LONG), Rational[]. */
    private final Object mValue;

    ExifTag(short tagId, int ifd, short dataType, Object value) {
        mTagId = tagId;
        mIfd = ifd;
        mDataType = dataType;
        mValue = value;
    }

    public short getTagId() {
        return mTagId;
    }

    public int getIfd() {
        return mIfd;
    }

    public short getDataType() {
        return mDataType;
    }

    public int getComponentCount() {
        return mValue instanceof String ? ((String) mValue).length() + 1 : Array.getLength(mValue);
    }

    public Object getValue() {
        return mValue;
    }

    /** The ASCII value, or the bytes of a BYTE/UNDEFINED value read as ASCII; else null. */
    public String getValueAsString() {
        if (mValue instanceof String) {
            return (String) mValue;
        }
        return mValue instanceof byte[] ? new String((byte[]) mValue, StandardCharsets.US_ASCII) : null;
    }

    public Rational getValueAsRational(int index) {
        return mValue instanceof Rational[] ? ((Rational[]) mValue)[index] : null;
    }
}
