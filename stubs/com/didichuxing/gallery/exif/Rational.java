// Stand-in for the gallery SDK's EXIF library (com.didichuxing.gallery.exif): a RATIONAL value.
package com.didichuxing.gallery.exif;

public class Rational {

    private final long mNumerator;
    private final long mDenominator;

    public Rational(long numerator, long denominator) {
        mNumerator = numerator;
        mDenominator = denominator;
    }

    public long getNumerator() {
        return mNumerator;
    }

    public long getDenominator() {
        return mDenominator;
    }
}
