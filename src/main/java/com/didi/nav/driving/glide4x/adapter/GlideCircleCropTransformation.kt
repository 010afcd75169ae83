/*
 * Crops bitmaps to a circle for Glide, with an optional stroked border. transform takes the
 * centred square of the source, paints it through a shader as a filled circle, and can draw a
 * border ring on top. The border width and colour feed the disk cache key, equals and hashCode, so
 * instances with the same border count as the same transformation.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class GlideCircleCropTransformation : BitmapTransformation {

    /**
     * The border width and colour are kept here, and this colour is part of the cache key and of
     * equality.
     */
    var mBorderPaint = Paint()
    var borderSize = 0f

    /**
     * With no border, borderSize stays 0, so no ring is drawn and the key includes the default
     * paint colour.
     */
    constructor() : super() {}

    /**
     * 带边框的构造
     *
     * @param borderWidth 边框大小
     * @param borderColor 边框颜色
     */
    constructor(borderWidth: Float, borderColor: Int) : super() {
        mBorderPaint.isDither = true
        mBorderPaint.isAntiAlias = true
        mBorderPaint.color = borderColor
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.strokeWidth = borderWidth

        borderSize = borderWidth
    }

    /**
     * The disk cache key uses the class id together with the border width and colour.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // For example, a 4px white border adds "4.0:-1", so a different width or colour gives a
        // separate cache entry.
        messageDigest.update("$borderSize:${mBorderPaint.color}".toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // outWidth and outHeight are ignored; the output size comes only from the source's shorter
        // side.
        return circleCrop(pool, toTransform)
    }

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null

        // For a 200x100 source, size is 100, x is 50 and y is 0, so the centred 100x100 square is
        // kept.
        val size = source.width.coerceAtMost(source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)

        // A pooled bitmap of the square size is reused when one is available, and a new one is
        // allocated only otherwise.
        var result = pool.get(size, size, Bitmap.Config.ARGB_8888)

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result)
        val paint = Paint()
        // CLAMP never shows because the circle stays inside the square shader area.
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        if (borderSize > 0) {
            // The stroke is centred on r - borderSize/2, so with r 50 and border 4 the ring covers
            // radii 46 to 50 and stays inside the bitmap.
            canvas.drawCircle(r, r, r - borderSize / 2, mBorderPaint)
        }
        return result
    }

    /**
     * Equality uses the same two values as the cache key, which keeps Glide's memory and disk
     * cache lookups consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is GlideCircleCropTransformation &&
            other.borderSize == borderSize &&
            other.mBorderPaint.color == mBorderPaint.color
    }

    override fun hashCode(): Int {
        return (ID.hashCode() * 31 + borderSize.hashCode()) * 31 + mBorderPaint.color
    }

    companion object {
        private const val ID =
            "com.didi.nav.driving.glide4x.adapter.GlideCircleCropTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
