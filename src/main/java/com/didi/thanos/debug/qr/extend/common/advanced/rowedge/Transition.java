/*
 * Holds one row transition's center, summed absolute differences and sign.
 */
package com.didi.thanos.debug.qr.extend.common.advanced.rowedge;

final class Transition {
    public float center;
    public int absDiffSum; // 绝对差的累加
    public boolean positive; //是否是正数
}
