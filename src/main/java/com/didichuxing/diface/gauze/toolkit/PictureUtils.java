/*
 * Turns encoded image bytes into a smaller rotated JPEG. It decodes the data and shrinks any image
 * larger in area than 640x480 to exactly 640x480, or 480x640 when portrait. It then rotates by
 * outAngle through BitmapUtils and encodes as JPEG at quality 75. Any failure returns null, and
 * the working bitmap is recycled on every path.
 */
package com.didichuxing.diface.gauze.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 照片工具类
 */

public class PictureUtils {

    //图片宽高
    public static final int PIC_WIDTH_DEFAULT = 640;
    public static final int PIC_HEIGHT_DEFAULT = 480;

    public static byte[] handlerPic(Context context, byte[] data, int outAngle) {

        Bitmap bitmap = null;
        ByteArrayOutputStream bos = null;
        byte[] outByte = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Compares areas, not edges. Example: 1280x720 (921600) is over 307200 and becomes
            // 640x480; 800x300 (240000) is left unscaled.
            if ((w * h) > (PIC_HEIGHT_DEFAULT * PIC_WIDTH_DEFAULT)) {
                int pic_width2;
                int pic_height2;
                if (w >= h) {
                    pic_width2 = PIC_WIDTH_DEFAULT;
                    pic_height2 = PIC_HEIGHT_DEFAULT;
                } else {
                    pic_width2 = PIC_HEIGHT_DEFAULT;
                    pic_height2 = PIC_WIDTH_DEFAULT;
                }
                //压缩，(修改宽高，保持比例)
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, pic_width2,
                        pic_height2, false);
                LogUtils.d("create scaled bitmap...");
                //释放老的图片资源
                if (scaleBitmap != null && scaleBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = scaleBitmap;
                }
            }

            //处理旋转角度
            bitmap = BitmapUtils.rotateBitmap(bitmap, outAngle);
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            outByte = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The JPEG bytes are already copied out, so the final bitmap can be recycled; after an
            // exception outByte stays null.
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return outByte;

    }
}
