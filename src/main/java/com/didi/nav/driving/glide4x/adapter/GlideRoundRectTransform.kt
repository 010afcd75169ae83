/*
 * Rounds the corners of bitmaps for Glide. The radius is given in dp and turned into pixels when
 * the object is built. The source is drawn at full size through a shader into a pooled or new
 * bitmap. The pixel radius alone decides the cache key, equality and hash.
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.ByteBuffer
import java.security.MessageDigest

class GlideRoundRectTransform(dp:Int = 4) : BitmapTransformation() {

    private val radius: Float

    init {
        val resources = Resources.getSystem()
        // Density comes from the system resources; for example, 4 dp at density 3.0 gives a 12px
        // radius.
        radius = dp * resources.displayMetrics.density
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius is written as its 4 IEEE float bytes, so any change in radius gives a
        // different disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // The requested outWidth and outHeight are not used; the result keeps the source
        // dimensions.
        return roundCrop(pool, toTransform)
    }

    private fun roundCrop(pool: BitmapPool, source: Bitmap): Bitmap {
        var result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }
        // If no bitmap could be obtained, the source comes back unrounded instead of failing.
        if (result == null) {
            return source
        }

        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f,0f,source.width.toFloat(),source.height.toFloat())
        // The same radius is used for x and y, so each corner is a circular arc across the full
        // source rectangle.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Two instances are equal only when their pixel radius matches exactly, matching the bytes
        // written to the cache key.
        return other is GlideRoundRectTransform && other.radius == radius
    }

    override fun hashCode(): Int {
        return 31 * ID.hashCode() + radius.hashCode()
    }

    companion object {
        private const val ID =
            "com.didi.nav.driving.glide4x.adapter.GlideRoundTransform"
        private val ID_BYTES =
            ID.toByteArray(Key.CHARSET)
    }
}
