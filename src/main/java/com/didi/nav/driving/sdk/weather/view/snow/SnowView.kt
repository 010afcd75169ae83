/*
 * Draws a looping snowfall over a gradient background. It owns a fixed list of SnowModel flakes in
 * three size classes, and it decodes one bitmap per size plus mirrored variants for some sizes.
 * Flakes are scattered over the view whenever its size changes or startAnimator runs. Each frame,
 * draw renders every flake, advances it and respawns it at the top once it leaves the view, then
 * invalidates itself to keep the loop going until isRunning is cleared. Speeds are scaled by the
 * window size, while spawn points and bounds use the view's own size.
 */
package com.didi.nav.driving.sdk.weather.view.snow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.weather.view.BaseWeatherView
import com.didi.nav.sdk.common.utils.UtilsFunction

import java.util.ArrayList
import java.util.Random

class SnowView : BaseWeatherView {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Loading models and bitmaps in the constructor means every lateinit bitmap is set before
        // draw can run.
        initData()
    }

    private lateinit var mLargeSnowBitmap1: Bitmap
    private lateinit var mLargeSnowBitmap2: Bitmap
    private lateinit var mNormalSnowBitmap1: Bitmap
    private lateinit var mNormalSnowBitmap2: Bitmap
    private lateinit var mNormalSnowBitmap3: Bitmap
    private lateinit var mSmallSnowBitmap1: Bitmap
    private lateinit var mSmallSnowBitmap2: Bitmap
    private lateinit var mSmallSnowBitmap3: Bitmap
    private lateinit var mNormalSnowRightBitmap2: Bitmap
    private lateinit var mLargeSnowRightBitmap2: Bitmap
    private lateinit var mSmallSnowRightBitmap2: Bitmap
    private lateinit var mNormalSnowRightBitmap3: Bitmap
    /**
     * Scratch slot reused for each flake inside draw. It only holds the bitmap chosen for the
     * flake being drawn.
     */
    private var mDrawingBitmap: Bitmap? = null

    private var isInit = false

    /**
     * View size from onSizeChanged. It bounds both spawn points and the recycle test, and it stays
     * 0 until layout.
     */
    private var mWidth: Int = 0

    private var mHeight: Int = 0

    /**
     * Window size from UtilsFunction. It is used only to turn speed fractions into px/s.
     */
    private var mScreenWidth: Int = 0

    private var mScreenHeight: Int = 0

    private val mSnowList = ArrayList<SnowModel>()

    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var isRunning = false

    private val random = Random()

    private fun initData() {
        // Guards against a second run from startAnimator, which would otherwise append another 88
        // models (2 + 19 + 67) and decode every bitmap again.
        if (isInit) {
            return
        }

        mScreenHeight = UtilsFunction.getWindowHeight(context)
        mScreenWidth = UtilsFunction.getWindowWidth(context)

        buildSnowModel(LARGE_SIZE_COUNT, TYPE_LARGE)
        buildSnowModel(NORMAL_SIZE_COUNT, TYPE_MID)
        buildSnowModel(SMALL_SIZE_COUNT, TYPE_SMALL)

        mLargeSnowBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_big_1)
        mLargeSnowBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_big_2)
        mLargeSnowRightBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_big_right_2)

        mNormalSnowBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_mid_1)
        mNormalSnowBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_mid_2)
        mNormalSnowRightBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_mid_right_2)
        mNormalSnowBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_mid_3)
        mNormalSnowRightBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_mid_right_3)

        mSmallSnowBitmap1 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_small_1)
        mSmallSnowBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_small_2)
        mSmallSnowRightBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_small_right_2)
        mSmallSnowBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.oc_weather_snow_small_3)

        isInit = true
    }

    private fun buildSnowModel(count: Int, snowType: Int) {
        for (index in 0 until count) {
            val snowModel = SnowModel(snowType)
            mSnowList.add(snowModel)
        }
    }

    /**
     * 重置雪花位置以及速度加速度等属性
     */
    private fun resetSnowModelProp(isInit: Boolean, snowModel: SnowModel) {
        // With isInit true, flakes are spread over the full height so the view starts already full
        // of snow. With false, a recycled flake restarts at the top row.
        val initX = (mWidth * random.nextFloat()).toInt()
        val initY: Int = if (isInit) {
            (mHeight * random.nextFloat()).toInt()
        } else {
            0
        }

        val accX: Float
        val accY: Float
        val xSpeed: Float
        val ySpeed: Float

        when (snowModel.sizeType) {
            // Speeds are fractions of the window size per second. Large flakes get x in
            // 0.020..0.049 and y in 0.030..0.129, so a 2000 px tall window gives a fall of 60..258
            // px/s.
            SnowModel.SIZE_LARGE1, SnowModel.SIZE_LARGE2 -> {
                //X方向加速度
                accX = random.nextFloat() * (if (random.nextBoolean()) 1 else -1)
                //Y方向加速度
                accY = random.nextFloat()

                //X方向速度
                xSpeed = (random.nextInt(30) + 20) / 1000f
                //Y方向速度
                ySpeed = (random.nextInt(100) + 30) / 1000f
            }

            SnowModel.SIZE_NORMAL1, SnowModel.SIZE_NORMAL2, SnowModel.SIZE_NORMAL3 -> {
                //X方向加速度
                accX = random.nextFloat() * (if (random.nextBoolean()) 1 else -1)
                //Y方向加速度
                accY = random.nextFloat() / 2

                //X方向速度
                xSpeed = (random.nextInt(50) + 35) / 1000f
                //Y方向速度
                ySpeed = (random.nextInt(60) + 30) / 1000f
            }

            // Small flakes get zero vertical acceleration, so they fall at a constant rate until
            // recycled.
            SnowModel.SIZE_SMALL1, SnowModel.SIZE_SMALL2, SnowModel.SIZE_SMALL3 -> {
                //X方向加速度
                accX = random.nextFloat() * (if (random.nextBoolean()) 1 else -1)
                //Y方向加速度
                accY = .0f

                //X方向速度
                xSpeed = (random.nextInt(100) + 7) / 1000f
                //Y方向速度
                ySpeed = (random.nextInt(100) + 10) / 1000f
            }

            else -> {
                //X方向加速度
                accX = random.nextFloat() * (if (random.nextBoolean()) 1 else -1)
                //Y方向加速度
                accY = random.nextFloat() / 2

                //X方向速度
                xSpeed = (random.nextInt(50) + 35) / 1000f
                //Y方向速度
                ySpeed = (random.nextInt(60) + 30) / 1000f
            }
        }


        // Truncation example: 1080 px times 0.049 gives 52 px/s. Any product below 1 becomes 0,
        // which leaves the flake with no sideways drift.
        val xByPix: Int
        var yByPix: Int
        yByPix = (mScreenHeight * ySpeed).toInt()

        xByPix = (mScreenWidth * xSpeed).toInt()

        // Drift direction is its own coin flip, independent of the sign of accX, so acceleration
        // may slow and reverse the drift.
        val speedX: Int = if (random.nextBoolean()) 1 * xByPix else -1 * xByPix
        val speedY: Int = yByPix

        snowModel.resetPosition(initX, initY, speedX.toFloat(), speedY.toFloat(), accX, accY)
    }

    private fun resetSnowModelProp() {
        // Skips until layout gives a non-zero size, since spawn points scale with mWidth and
        // mHeight. onSizeChanged calls this again once the size is known.
        if (mWidth != 0 && mHeight != 0) {
            for (snowModel in mSnowList) {
                resetSnowModelProp(true, snowModel)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // After isRunning goes false, only the background is drawn and no further invalidate is
        // scheduled, so the loop stops.
        if (isRunning) {
            mSnowList.forEach {
                // Sizes that have a mirrored bitmap choose it by isRight, so those sprites face
                // the drift direction fixed at the last reset.
                mDrawingBitmap = when (it.sizeType) {
                    SnowModel.SIZE_LARGE1 -> mLargeSnowBitmap1
                    SnowModel.SIZE_LARGE2 -> {
                        if (it.isRight) {
                            mLargeSnowRightBitmap2
                        } else {
                            mLargeSnowBitmap2
                        }
                    }
                    SnowModel.SIZE_NORMAL1 -> mNormalSnowBitmap1
                    SnowModel.SIZE_NORMAL2 -> {
                        if (it.isRight) {
                            mNormalSnowRightBitmap2
                        } else {
                            mNormalSnowBitmap2
                        }
                    }
                    SnowModel.SIZE_NORMAL3 -> {
                        if (it.isRight) {
                            mNormalSnowRightBitmap3
                        } else {
                            mNormalSnowBitmap3
                        }
                    }
                    SnowModel.SIZE_SMALL1 -> mSmallSnowBitmap1
                    SnowModel.SIZE_SMALL2 -> {
                        if (it.isRight) {
                            mSmallSnowRightBitmap2
                        } else {
                            mSmallSnowBitmap2
                        }
                    }
                    SnowModel.SIZE_SMALL3 -> mSmallSnowBitmap3
                    else -> mSmallSnowBitmap1
                }

                // A null or recycled bitmap is skipped, but the flake still moves and recycles.
                if (mDrawingBitmap?.isRecycled == false) {
                    canvas.drawBitmap(mDrawingBitmap!!, it.positionX, it.positionY, mPaint)
                }

                // Moving after drawing means the new position appears on the next frame.
                it.updateProp()

                // Only the bottom, right and left edges recycle a flake. Vertical speed and
                // acceleration are never negative, so a flake cannot leave through the top.
                if (it.positionY >= mHeight || it.positionX >= mWidth || it.positionX < 0) {
                    resetSnowModelProp(false, it)
                }
            }
            //循环刷新
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Every size change re-scatters all flakes over the new area, not just the ones outside
        // it.
        mWidth = w
        mHeight = h

        resetSnowModelProp()
    }

    override fun startAnimator() {
        initData()
        resetSnowModelProp()
        // Restores full opacity after disappearWithAnimator has faded the view to 0.
        alpha = 1f
        isRunning = true
        invalidate()
        setBackgroundResource(R.drawable.dolphin_weather_rain_gradient_bg)
    }

    override fun stopAnimator() {
        // Models and bitmaps are kept, so a later startAnimator reuses them.
        isRunning = false
        setBackgroundColor(Color.TRANSPARENT)

    }

    override fun disappearWithAnimator() {
        // Flakes keep falling during the 2000 ms fade, and stopAnimator runs only when the
        // animation ends.
        val animator = ObjectAnimator.ofFloat(this, "alpha", 0f)
        animator.duration = 2000
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                stopAnimator()
            }
        })
        animator.start()
    }

    override fun getView(): View {
        return this
    }

    companion object {

        private const val LARGE_SIZE_COUNT = 2

        private const val NORMAL_SIZE_COUNT = 19

        private const val SMALL_SIZE_COUNT = 67

        private const val TOTAL_RAINDROP_COUNT = 90

        const val TYPE_SMALL = 3

        const val TYPE_MID = 2

        /**
         * Class codes passed to SnowModel, which maps each one to a random size.
         */
        const val TYPE_LARGE = 1
    }


}
