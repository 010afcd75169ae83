package com.didi.hawaii.basic;

/**
 * A slot a caller hands in to get a value back (e.g. the tag a download answered with).
 */
public class DataHolder<T> {
    /**
     * Null until setVal; the holder keeps the very object it is given.
     */
    private T val;

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
