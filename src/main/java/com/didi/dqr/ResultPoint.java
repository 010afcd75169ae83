package com.didi.dqr;

import com.didi.dqr.common.detector.MathUtils;

/**
 * 点
 */
public class ResultPoint {

    private final float x;
    private final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    // 相等
    @Override
    public final boolean equals(Object other) {
        // Compares coordinates exactly, with no tolerance.
        return other instanceof ResultPoint
                && x == ((ResultPoint) other).x && y == ((ResultPoint) other).y;
    }

    // hash
    @Override
    public final int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    // 组装成字符串 (x,y)
    @Override
    public final String toString() {
        return "(" + x + ',' + y + ')';
    }

    // 对点根据三角形距离排序
    public static void orderBestPatterns(ResultPoint[] patterns) {
        // Find distances between pattern centers
        // 三角形三边
        float zeroOneDistance = distance(patterns[0], patterns[1]);
        float oneTwoDistance = distance(patterns[1], patterns[2]);
        float zeroTwoDistance = distance(patterns[0], patterns[2]);

        // Needs at least three points. Rewrites the first three in place as A, B, C, with B
        // opposite the longest side; on ties, the earlier branch wins.
        ResultPoint pointA, pointB, pointC;
        // Assume one closest to other two is B; A and C will just be guesses at first
        if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
            // 1、2 之间最长，0 为 B
            pointB = patterns[0];
            pointA = patterns[1];
            pointC = patterns[2];
        } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
            // 0、2 之间最长，1 为 B
            pointB = patterns[1];
            pointA = patterns[0];
            pointC = patterns[2];
        } else {
            // 0、1 之间最长，2 为 B
            pointB = patterns[2];
            pointA = patterns[0];
            pointC = patterns[1];
        }

        // Use cross product to figure out whether A and C are correct or flipped.
        // This asks whether BC x BA has a positive z component, which is the arrangement
        // we want for A, B, C. If it's negative, then we've got it flipped around and
        // should swap A and C.
        if (crossProductZ(pointA, pointB, pointC) < 0.0f) {
            // Example: B=(0,0), A=(0,10), C=(10,0) gives 10*10 - 0*0 = 100, so there is no swap.
            // With A and C exchanged it is -100, and they swap.
            ResultPoint temp = pointA;
            pointA = pointC;
            pointC = temp;
        }

        patterns[0] = pointA;
        patterns[1] = pointB;
        patterns[2] = pointC;
    }

    // 两点之间距离
    public static float distance(ResultPoint pattern1, ResultPoint pattern2) {
        return MathUtils.distance(pattern1.x, pattern1.y, pattern2.x, pattern2.y);
    }

    // 叉积
    private static float crossProductZ(ResultPoint pointA, ResultPoint pointB, ResultPoint pointC) {
        float bX = pointB.x;
        float bY = pointB.y;
        // This is the z component of BC x BA; its sign gives the turn direction from BC to BA.
        return ((pointC.x - bX) * (pointA.y - bY)) - ((pointC.y - bY) * (pointA.x - bX));
    }

}
