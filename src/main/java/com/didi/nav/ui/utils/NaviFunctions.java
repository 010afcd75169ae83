/*
 * Static helpers for navigation screens. They push stored map settings into a navigation
 * presenter, scale bitmaps for density, clip bitmaps to a circle, reflect a point through a
 * centre, map entry code strings to a small group number and load asset images. BitmapFormat sizes
 * a bitmap to density / 3 of its size through scale, which returns a new bitmap and recycles the
 * source when asked to.
 */
package com.didi.nav.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

import java.io.InputStream;

public class NaviFunctions {

    public static void onStartFullNavInitParams(Context context, DiDiNavigationContract.INavigationPresenter iNavigationPresenter) {
        // Traffic preview and north-up mode come from HaiTunMapSettingManager; north-up is set
        // only when the navigation direction setting is 2. Day or night mode is then applied
        // through SettingFunctions.
        iNavigationPresenter.setRoadConditionsSettingAllow(HaiTunMapSettingManager.getInstance(context).getTrafficBreviary());
        iNavigationPresenter.setIsNorthMode(HaiTunMapSettingManager.getInstance(context).getNavigationDirection() == 2);
        SettingFunctions.updateDayNightMode(context, iNavigationPresenter);
    }

    /**
     * 适配屏幕
     *
     * @param img
     * @return
     */
    public static Bitmap BitmapFormat(Context context, Bitmap img) {
        if (img == null || context == null) {
            return null;
        }
        // At density 3 the bitmap comes back unchanged. At density 2 a 90x90 image asks scale for
        // 60x60, and the source is recycled.
        float scale = context.getResources().getDisplayMetrics().density / 3;
        if (scale == 1.f) {
            return img;
        } else {
            int width = img.getWidth();
            int height = img.getHeight();
            return scale(img, width * scale, height * scale, ImageView.ScaleType.CENTER_CROP, true);
        }
    }

    public static Bitmap scale(Bitmap src, float dstWidth, float dstHeight, ImageView.ScaleType scaleType,
                               boolean recycleSrc) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap result = null;
        float width = src.getWidth();
        float height = src.getHeight();
        // Compares aspect ratios to pick one uniform factor: CENTER_CROP takes the factor that
        // fills the target, and any other type takes the one that fits inside it. For a 100x50
        // source and a 50x50 target, CENTER_CROP gives 50/50 = 1.0 and the other types give 0.5.
        float imageScale = width / height;
        float viewScale = dstWidth / dstHeight;
        float scale;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = imageScale > viewScale ? dstHeight / height : dstWidth / width;
        } else {
            scale = imageScale < viewScale ? dstHeight / height : dstWidth / width;
        }
        // A factor of exactly 1 returns the source itself and never recycles it.
        if (scale == 1.f) {
            return src;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        try {
            // On either caught error the method returns null; if recycleSrc is true, the source is
            // recycled anyway.
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (IllegalArgumentException e) {
            // at least one of src's width or height is <= 0
        } catch (OutOfMemoryError e) {
            // failed to allocate memory when result' size is large, like 1500*1500*5
        }
        // The identity check keeps the source alive if createBitmap handed back the same object.
        if (recycleSrc && src != result) {
            clear(src);
        }
        return result;
    }

    /**
     * Call Bitmap.recycle.
     */
    public static void clear(Bitmap src) {
        if (src != null) {
            src.recycle();
        }
    }

    /**
     * Clips the bitmap to a circle; returns the source bitmap on failure.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xFFFFFFFF;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));
            // The radius is half the shorter side, so a square becomes a circle while a 100x60
            // bitmap becomes a rounded bar with 30-pixel end caps.
            final float roundPx = (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth()) / 2.0f;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps source pixels only where the white mask was drawn and leaves the rest
            // transparent, so the mask must be drawn first.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Reflects point through center: center (10, 20) and point (11, 22) give (9, 18). x holds
     * latitude and y holds longitude.
     */
    public static final LatLng getSymmetry(LatLng point, LatLng center) {
        double x = 2 * center.latitude - point.latitude;
        double y = 2 * center.longitude - point.longitude;

        return new LatLng(x, y);
    }

    /**
     * 导航入口码统一值转SDK中的值，错误返回-1
     *
     * @param inCode
     * @return
     */
    public static int getEntryNavCode(String inCode) {
        int outCode;

        // inCode must not be null, because switching on a null String throws before the try. Each
        // listed code maps to an index from 0 to 20, and any other code maps to -1.
        switch (inCode) {
            case "30012":
                outCode = 1;
                break;
            case "30014":
                outCode = 2;
                break;
            case "31005":
                outCode = 3;
                break;
            case "30007":
                outCode = 4;
                break;
            case "31001":
                outCode = 5;
                break;
            case "31002":
                outCode = 6;
                break;
            case "31004":
                outCode = 7;
                break;
            case "30030":
                outCode = 8;
                break;
            case "30040":
                outCode = 9;
                break;
            case "31006":
                outCode = 10;
                break;
            case "31010":
                outCode = 11;
                break;
            case "31011":
                outCode = 12;
                break;
            case "40001":
                outCode = 13;
                break;
            case "30000":
                outCode = 14;
                break;
            case "30008":
                outCode = 15;
                break;
            case "31003":
                outCode = 16;
                break;
            case "10001":
                outCode = 17;
                break;
            case "10003":
                outCode = 18;
                break;
            case "30009":
                outCode = 19;
                break;
            case "30011":
                outCode = 20;
                break;
            case "40000":
                outCode = 0;
                break;
            default:
                outCode = -1;
                break;
        }

        try {

            // Indexes 0 to 12 give 1, 13 to 18 give 2, 19 gives 3 and 20 gives 4.
            switch (outCode) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return 1;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    return 2;
                case 19:
                    return 3;
                case 20:
                    return 4;
                default:
                    // For an unlisted code, a number from 20000 to 29999 gives 1. A non-numeric
                    // string throws NumberFormatException, which is swallowed and ends at -1 like
                    // any other value.
                    int statein = Integer.valueOf(inCode);

                    if (statein >= 20000 && statein < 30000) {
                        return 1;
                    }

                    break;
            }

        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * 读取assets下的图片
     * @param context
     * @param path
     * @return
     */
    public static Bitmap readAssetsImg(Context context, String path) {

        Bitmap bitmap = null;
        AssetManager am = context.getAssets();
        InputStream is;

        // Any failure to open or decode is printed and yields null; decodeStream itself may also
        // return null for data it cannot decode.
        try {

            is = am.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * Null in gives null out.
     */
    public static Drawable getDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

}
