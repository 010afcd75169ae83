package com.didichuxing.diface.gauze;

/**
 * How a mask (gauze) capture ended: 101 for parameters it cannot start with.
 */
public interface IDiFaceGauzeCallback {
    /**
     * The code arrives once per capture. 101 comes before any capture starts.
     */
    void onResult(int resultCode);
}
