/*
 * Draws its children inside a rounded, filled card with an optional blurred drop shadow. init
 * reads the blur, shadow offset, corner radius, shadow color, shadowed sides and card fill from
 * XML attributes, then pads the shadowed sides so children sit inside the card. onSizeChanged
 * derives the card rectangle mContentRf, which dispatchDraw uses both to paint the shadowed fill
 * and to clip the children, so drawing needs a prior size change. Later changes to blur, offsets
 * or sides don't update padding.
 */
package com.didi.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.didi.sdk.base.privatelib.R

class ShadowConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    lateinit var shadowPaint: Paint
    var rectF = RectF()
    var path = Path()
    var mShadowBlur = 0f
    private var mDx = 0f
    private var mDy = 0f
    var cornerRadius = 0f
    var shadowSide = FLAG_SIDES_ALL
    /**
     * A value of 0 draws the fill with no shadow layer; assignments redraw through invalidate.
     */
    var shadowColor = 0
        set(value) {
            field = value
            invalidate()
        }
    var contentBgColor = Color.WHITE

    companion object {
        /**
         * Private and never reassigned, so these base paddings stay 0 for every instance.
         */
        private var defaultPaddingBottom = 0
        private var defaultPaddingLeft = 0
        private var defaultPaddingTop = 0
        private var defaultPaddingRight = 0
        private const val FLAG_SIDES_TOP = 0x1
        private const val FLAG_SIDES_RIGHT = 0x1 shl 1
        private const val FLAG_SIDES_BOTTOM = 0x1 shl 2
        private const val FLAG_SIDES_LEFT = 0x1 shl 3
        /**
         * (1 shl 4) - 1 = 15, binary 1111: all four side bits set.
         */
        private const val FLAG_SIDES_ALL = (0x1 shl 4) - 1
    }

    private lateinit var mContentRf: RectF

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout)
        cornerRadius = ta.getDimension(R.styleable.ShadowConstraintLayout_sc_clipCornerRadius, 20f)
        mShadowBlur = ta.getDimension(R.styleable.ShadowConstraintLayout_sc_blur, 8f)
        shadowColor = ta.getColor(R.styleable.ShadowConstraintLayout_sc_shadowColor, 0)
        shadowSide = ta.getInt(R.styleable.ShadowConstraintLayout_sc_shadowShowSide, shadowSide)
        mDx = ta.getDimension(R.styleable.ShadowConstraintLayout_sc_dx, 0f)
        mDy = ta.getDimension(R.styleable.ShadowConstraintLayout_sc_dy, 0f)
        contentBgColor = ta.getColor(R.styleable.ShadowConstraintLayout_sc_contentBgColor, contentBgColor)
        shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = contentBgColor
        shadowPaint.style = Paint.Style.FILL
        ta.recycle()

        dealPadding()

        // Shadow layers on shapes render only in software on older Android versions, so the view
        // draws in a software layer.
        setLayerType(ViewCompat.LAYER_TYPE_SOFTWARE, null)
    }

    private fun dealPadding() {
        // Each shadowed side gets padding of base + blur + absolute offset, truncated: blur 8 and
        // dx -3 give left and right padding 11.
        var paddingLeft = defaultPaddingLeft
        var paddingRight = defaultPaddingRight
        var paddingTop = defaultPaddingTop
        var paddingBottom = defaultPaddingBottom

        if (containsFlag(shadowSide, FLAG_SIDES_LEFT)) {
            paddingLeft = (defaultPaddingLeft + mShadowBlur + Math.abs(mDx)).toInt()
        }
        if (containsFlag(shadowSide, FLAG_SIDES_RIGHT)) {
            paddingRight = (defaultPaddingRight + mShadowBlur + Math.abs(mDx)).toInt()
        }

        if (containsFlag(shadowSide, FLAG_SIDES_TOP)) {
            paddingTop = (defaultPaddingTop + mShadowBlur + Math.abs(mDy)).toInt()
        }

        if (containsFlag(shadowSide, FLAG_SIDES_BOTTOM)) {
            paddingBottom = (defaultPaddingBottom + mShadowBlur + Math.abs(mDy)).toInt()
        }

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.left = left.toFloat()
        rectF.right = w.toFloat()
        rectF.top = top.toFloat()
        rectF.bottom = h.toFloat()

        // Card edges are inset by blur + absolute offset on shadowed sides, otherwise sit at the
        // view edges: width 200, blur 8, dx 3 gives left 11, right 189.
        var left = 0f
        var top = defaultPaddingTop.toFloat()
        var right = measuredWidth.toFloat()
        var bottom = measuredHeight.toFloat()
        if (containsFlag(shadowSide, FLAG_SIDES_LEFT)) {
            left = mShadowBlur + Math.abs(mDx)
        }

        if (containsFlag(shadowSide, FLAG_SIDES_TOP)) {
            top = mShadowBlur + Math.abs(mDy)
        }

        if (containsFlag(shadowSide, FLAG_SIDES_RIGHT)) {
            right = measuredWidth - mShadowBlur - Math.abs(mDx)
        }

        if (containsFlag(shadowSide, FLAG_SIDES_BOTTOM)) {
            bottom = measuredHeight - mShadowBlur - Math.abs(mDy)
        } else {
            bottom = measuredHeight - defaultPaddingBottom.toFloat()
        }

        mContentRf = RectF(
            left, top, right, bottom
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null) return
        // Shadow and fill go first, beneath the children.
        drawShadow(canvas)
        // save/restore limits the rounded clip to the children, so later drawing isn't clipped.
        canvas.save()
        path.reset()
        path.addRoundRect(mContentRf, cornerRadius, cornerRadius, Path.Direction.CCW)
        canvas.clipPath(path)

        super.dispatchDraw(canvas)
        canvas.restore()
    }

    private fun drawShadow(canvas: Canvas) {
        // setShadowLayer persists on the paint, so a zero color must clear it explicitly.
        if (shadowColor != 0) {
            shadowPaint.setShadowLayer(mShadowBlur, mDx, mDy, shadowColor)
        } else {
            shadowPaint.clearShadowLayer()
        }
        canvas.drawRoundRect(mContentRf, cornerRadius, cornerRadius, shadowPaint)
    }

    /**
     * Same test as Int.containsFlag: true when every bit of flag is in flags.
     */
    private fun containsFlag(flags: Int, flag: Int) = flags or flag == flags
}
