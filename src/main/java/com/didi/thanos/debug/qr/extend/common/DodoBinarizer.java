/*
 * Turns a grayscale luminance image into a black/white BitMatrix by local adaptive thresholding.
 * qrBinarize keeps running column sums and a sliding horizontal sum over a power-of-two block
 * around each pixel, and marks a pixel 255 when it is darker than that block's mean by more than
 * 3. getBlackMatrix copies those marks into a matrix and caches it.
 */
package com.didi.thanos.debug.qr.extend.common;

import com.didi.dqr.LuminanceSource;
import com.didi.dqr.common.GlobalHistogramBinarizer;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

/**
 * 二值化处理
 **/
public class DodoBinarizer extends GlobalHistogramBinarizer {

    /**
     * Result of the first getBlackMatrix call, returned as is on later calls.
     */
    private BitMatrix mMatrix;
    public static final int NUMBER_FF = 255;

    public DodoBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        //使用二值化处理，结果缓存
        if (mMatrix != null) {
            return mMatrix;
        }
        LuminanceSource source = (LuminanceSource) getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] arraybin = qrBinarize(source.getMatrix(), width, height);
        BitMatrix localMat = new BitMatrix(width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only 255 entries become set (black) bits.
                if (arraybin[y * width + x] == NUMBER_FF) {
                    localMat.set(x, y);
                }
            }
        }
        mMatrix = localMat;
        return localMat;
    }

    int[] qrBinarize(byte[] rgb, int w, int h) {

        if (!(w > 0 && h > 0)) {
            return null;
        }
        int[] colSums = new int[w];
        int[] arraybin = new int[w * h];

        int thw = 4;
        int thh = 4;
        // Block width grows from 16 toward a cap of 256 until it reaches about one eighth of the
        // image width; for w=640, (647>>3)=80 gives thw=7, a 128-pixel block.
        while (thw < 8 && 1 << thw < ((w + 7) >> 3)) {
            thw++;
        }
        while (thh < 8 && 1 << thh < ((h + 7) >> 3)) {
            thh++;
        }
        int blkw = 1 << thw;
        int blkh = 1 << thh;
        for (int x = 0; x < w; x++) {
            int rx = rgb[x] & 0xFF;
            // 首行按上边界外的行数加权，作为列和的初值
            colSums[x] = (rx << thh - 1) + rx;
        }
        // Adds rows clamped to the last row, so each column sum spans blkh rows with the top row
        // repeated above the image.
        for (int y = 1; y < (blkh >> 1); y++) {
            int loff = qrMini(y, h - 1) * w;
            for (int x = 0; x < w; x++) {
                int rx = rgb[loff + x] & 0xFF;
                colSums[x] += rx;
            }
        }
        for (int y = 0; y < h; y++) {
            // The left edge column is counted blkw/2+1 times, matching the vertical padding.
            int bsum = (colSums[0] << thw - 1) + colSums[0];
            for (int x = 1; x < blkw >> 1; x++) {
                int rx = colSums[qrMini(x, w - 1)];
                bsum += rx;
            }
            for (int x = 0; x < w; x++) {
                // Example: with a 256-pixel block, rx=100 is black when the block sum exceeds
                // 103*256, i.e. the block mean is above 103.
                int rx = rgb[y * w + x] & 0xFF;
                /**
                 * +3 魔法数字，阀值偏移
                 * <<(thw+thh) 乘以块内像素个数，与块内像素之和比较
                 */
                arraybin[y * w + x] = -((rx + 3) << (thw + thh) < bsum ? 1 : 0) & 0xFF;
                if (x + 1 < w) {
                    // x + blksize/2
                    int left = qrMaxi(0, x - (blkw >> 1));
                    int right = qrMini(x + (blkw >> 1), w - 1);
                    // 滑动窗口：加上右侧新列，减去左侧移出的列
                    bsum += colSums[right] - colSums[left];
                }
            }
            if (y + 1 < h) {
                int top = qrMaxi(0, y - (blkh >> 1)) * w;
                int bottom = qrMini(y + (blkh >> 1), h - 1) * w;
                for (int x = 0; x < w; x++) {
                    /**
                     * 减去移出窗口的行，加上移入窗口的行
                     */
                    colSums[x] -= rgb[top + x] & 0xFF;
                    colSums[x] += rgb[bottom + x] & 0xFF;
                }
            }
        }
        return arraybin;
    }

    private int qrMaxi(int a, int b) {
        // Branchless max: the mask is all ones only when b > a, giving a-(a-b)=b.
        return a - (-(b > a ? 1 : 0) & (a - b));
    }

    private int qrMini(int a, int b) {
        // Branchless min: the mask picks b only when b < a.
        return a + (-(b < a ? 1 : 0) & (b - a));
    }
}
