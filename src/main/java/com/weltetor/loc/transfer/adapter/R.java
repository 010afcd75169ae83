package com.weltetor.loc.transfer.adapter;

/**
 * @hide
 * R 文件
 *
 */
public final class R {
    private R() {
    }
}
