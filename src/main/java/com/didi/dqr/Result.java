/*
 * Wraps a ZXing result: text and format are read from it on each call, while its points are copied
 * once, in the constructor, into this package's ResultPoint objects.
 */
package com.didi.dqr;

/** A decoded barcode: its text and the points where it was found. */
public final class Result {

    private final com.google.zxing.Result result;
    private final ResultPoint[] resultPoints;

    public Result(com.google.zxing.Result result) {
        this.result = result;
        com.google.zxing.ResultPoint[] points = result.getResultPoints();
        // A result without points gets an empty array, never null.
        resultPoints = new ResultPoint[points == null ? 0 : points.length];
        for (int i = 0; i < resultPoints.length; i++) {
            resultPoints[i] = new ResultPoint(points[i].getX(), points[i].getY());
        }
    }

    public String getText() {
        return result.getText();
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }

    public BarcodeFormat getBarcodeFormat() {
        // Maps the ZXing format to this package's enum constant of the same name.
        return BarcodeFormat.valueOf(result.getBarcodeFormat().name());
    }

    @Override
    public String toString() {
        return result.getText();
    }
}
