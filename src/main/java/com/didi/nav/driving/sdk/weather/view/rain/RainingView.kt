/*
 * Draws a looping rain animation: a fixed pool of raindrops in three sizes falling over a gradient
 * background, plus optionally two clouds drifting right across the top. Construction builds the
 * drops, decodes the bitmaps and decides whether clouds are available; onSizeChanged or
 * startAnimator scatter the drops once the view has a size. While isRunning is set, draw paints
 * every drop and cloud, advances them from wall-clock time, recycles those that leave the view,
 * and calls invalidate to request the next frame. stopAnimator ends that loop, and
 * disappearWithAnimator fades the view out first.
 */
package com.didi.nav.driving.sdk.weather.view.rain

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.driving.sdk.weather.view.BaseWeatherView
import com.didi.nav.sdk.common.utils.UtilsFunction

import java.util.Random

/**
 * 雨滴动画
 * 包含了
 * 雨滴 三种大小
 * 可选的云朵
 */
class RainingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWeatherView(context, attrs, defStyleAttr) {

    //region 雨滴相关属性
    //雨滴列表
    private var mRaindropList: MutableList<Raindrop> = mutableListOf()
    private var mLargeRaindropBitmap: Bitmap? = null
    private var mNormalRaindropBitmap: Bitmap? = null
    private var mSmallRaindropBitmap: Bitmap? = null
    private var mPaint: Paint? = null
    /**
     * Shared by resetRaindropProp for the start x, start y and speed factor of each drop it
     * places.
     */
    private var random = Random()

    //雨滴下落基础速度（像素/秒）
    private var BASE_SPEED_TIME_LARGE: Int = 0
    private var BASE_SPEED_TIME_NORMAL: Int = 0
    private var BASE_SPEED_TIME_SMALL: Int = 0

    /**
     * 基本变量
     * 调用startAnimator()才会开始
     */
    private var isRunning = false
    private var isInit = false    //是否已初始化
    private var mWidth: Int = 0
    private var mHeight: Int = 0


    //endregion



    //region 云朵初始化模型相关
    private var BASE_SPEED_TIME_CLOUD: Int = 0
    private var BASE_SPEED_CLOUD_ALPHA: Int = 0
    private var CLOUD_X_MIN = 0
    private var CLOUD_X_MAX = 0

    private var mCloudBitmap: Bitmap? = null
    private var isShowCloud = false
    //动画相关变量
    // 云的透明度[0,255]
    private var mCloudAlpha = 0
    // 云的左右坐标
    private var mCloudInitPosX1 = 0f
    private var mCloudCurrentPosX1 = 0f
    private var mCloudInitPosX2 = 0f
    private var mCloudCurrentPosX2 = 0f
    private var mCloudResetTime1: Long = 0
    private var mCloudResetTime2: Long = 0
    // 是否是第一次添加
    private var isFirst: Boolean = true
    //endregion

    //业务变量
    private var mBusinessShowCloud = true
    init {
        initData()
    }

    private fun initData() {
        mPaint = Paint()
        mPaint?.isAntiAlias = true

        // Fall speeds scale with window height so drops cross the screen in similar time on any
        // device; e.g. a 1920 px tall window gives 1400, 1100 and 800 px/s for large, normal and
        // small drops.
        BASE_SPEED_TIME_LARGE = (UtilsFunction.getWindowHeight(context) * 0.7291667f).toInt()
        BASE_SPEED_TIME_NORMAL = (UtilsFunction.getWindowHeight(context) * 0.5729167f).toInt()
        BASE_SPEED_TIME_SMALL = (UtilsFunction.getWindowHeight(context) * 0.41666666f).toInt()

        buildRaindrop(LARGE_SIZE_COUNT, Raindrop.SIZE_LARGE)
        buildRaindrop(NORMAL_SIZE_COUNT, Raindrop.SIZE_NORMAL)
        buildRaindrop(SMALL_SIZE_COUNT, Raindrop.SIZE_SMALL)

        mLargeRaindropBitmap =
            BitmapFactory.decodeResource(this.resources, R.drawable.weather_raindrop_large)
        mNormalRaindropBitmap = BitmapFactory.decodeResource(
            this.resources,
            R.drawable.weather_raindrop_normal
        )
        mSmallRaindropBitmap =
            BitmapFactory.decodeResource(this.resources, R.drawable.weather_raindrop_small)


        //拓展功能 云朵加载：屏幕宽度大于720、开关打开且业务方允许时显示
        if (UtilsFunction.getWindowWidth(context) > 720
            && WEATHER_RAIN_SHOW_CLOUD.isAllow()
            && mBusinessShowCloud
        ) {
            mCloudBitmap =
                BitmapFactory.decodeResource(this.resources, R.drawable.ic_weather_cloud)
            if (mCloudBitmap != null) {
                // Bounds run from minus the cloud's own width, where it is fully hidden on the
                // left, to the window width; the cloud drifts at 29 px/s and fades in at 127 alpha
                // per second.
                CLOUD_X_MIN = -mCloudBitmap!!.width
                CLOUD_X_MAX = UtilsFunction.getWindowWidth(context)
                BASE_SPEED_TIME_CLOUD = 29
                BASE_SPEED_CLOUD_ALPHA = 127
                isShowCloud = true
            }
        }
        if (isShowCloud) {
            initCloudPos()
        }
        // mBusinessShowCloud is read here, during construction; setBusinessShowCloud later turns
        // the cloud on or off when the bitmap is loaded.
        isInit = true

    }

    private fun String.isAllow(): Boolean = ApolloUtils.isToggleOpen(this)

    private fun buildRaindrop(count: Int, sizeType: Int) {
        for (i in 0 until count) {
            val raindrop = Raindrop(sizeType)
            mRaindropList.add(raindrop)
        }
    }

    /**
     * Picks a random x across the width and, for the initial scatter, a random y over the height
     * so drops do not all start at the top; recycled drops restart at y 0. The isInit parameter
     * shadows the field of the same name.
     */
    private fun resetRaindropProp(isInit: Boolean, raindrop: Raindrop?) {
        val startX = (mWidth * random.nextFloat()).toInt()
        val startY = if (isInit) (mHeight * random.nextFloat()).toInt() else 0
        val speed =
            when {
                raindrop?.sizeType == Raindrop.SIZE_LARGE -> BASE_SPEED_TIME_LARGE
                raindrop?.sizeType == Raindrop.SIZE_SMALL -> BASE_SPEED_TIME_SMALL
                else -> BASE_SPEED_TIME_NORMAL
            }

        // Multiplying by a random value in [1, 2) spreads speeds up to double the base, so a large
        // drop on a 1920 px window falls at 1400 to just under 2800 px/s.
        raindrop!!.resetPosition(startX, startY, speed * (random.nextFloat() + 1))
    }

    private fun resetRaindropProp() {
        // Before layout the size is zero and every start position would be 0, so this waits for
        // onSizeChanged or a later start.
        if (mWidth == 0 || mHeight == 0 || mRaindropList.isNullOrEmpty()) return
        for (raindrop in mRaindropList) {
            resetRaindropProp(true, raindrop)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Nothing is painted and no further frame is requested unless startAnimator has set
        // isRunning.
        if (isRunning) {
            for (raindrop in mRaindropList) {
                // The one Paint is shared, so its alpha is set before each bitmap, first per drop
                // and then for the cloud.
                mPaint?.alpha = raindrop!!.alpha
                when (raindrop.sizeType) {
                    Raindrop.SIZE_LARGE -> canvas.drawBitmap(
                        mLargeRaindropBitmap!!,
                        raindrop.positionX,
                        raindrop.positionY,
                        mPaint
                    )
                    Raindrop.SIZE_NORMAL -> canvas.drawBitmap(
                        mNormalRaindropBitmap!!,
                        raindrop.positionX,
                        raindrop.positionY,
                        mPaint
                    )
                    Raindrop.SIZE_SMALL -> canvas.drawBitmap(
                        mSmallRaindropBitmap!!,
                        raindrop.positionX,
                        raindrop.positionY,
                        mPaint
                    )
                    else -> canvas.drawBitmap(
                        mSmallRaindropBitmap!!,
                        raindrop.positionX,
                        raindrop.positionY,
                        mPaint
                    )
                }
                raindrop.updateProp()
                // A drop whose top passes the bottom edge is restarted at the top with a fresh x
                // and speed.
                if (raindrop.positionY >= mHeight) {
                    resetRaindropProp(false, raindrop)
                }
            }
            if (isShowCloud) {
                //透明度变化 0 ~ 255
                mPaint?.alpha = mCloudAlpha
                // Alpha grows with time since mCloudResetTime1, reaching 255 after about 2 s at
                // 127 per second; once it is at or above 255 it is pinned at 255 and no longer
                // recalculated.
                if (mCloudAlpha < 255) {
                    updateCloudAlpha()
                } else {
                    mCloudAlpha = 255
                }

                //右移动
                canvas.drawBitmap(mCloudBitmap!!, mCloudCurrentPosX1, 0f, mPaint)
                Log.i(
                    "rainDebug", "draw mCloudCurrentPosX1:${mCloudCurrentPosX1}"
                )
                updateCloudPos1()
                if (!isFirst) {
                    canvas.drawBitmap(mCloudBitmap!!, mCloudCurrentPosX2, 0f, mPaint)
                    Log.i(
                        "rainDebug", "draw mCloudCurrentPosX2:${mCloudCurrentPosX2}"
                    )
                    updateCloudPos2()
                }


                // 添加第二张图
                if (mCloudCurrentPosX1 > 0 && isCloudNotInScreen(mCloudCurrentPosX2)) {
                    isFirst = false
                    resetCloudPos2()
                }

                // 重置第一张图
                if (mCloudCurrentPosX2 > 0 && isCloudNotInScreen(mCloudCurrentPosX1)) {
                    resetCloudPos1()
                }
            }
            // Requesting another draw here is what keeps the animation running frame after frame.
            invalidate()
        }
    }


    /**
     * Restarts the second cloud at the left edge with a fresh clock; updateCloudPos2 then derives
     * its position from that start value and time.
     */
    private fun resetCloudPos2() {
        mCloudInitPosX2 = CLOUD_X_MIN.toFloat()
        mCloudCurrentPosX2 = mCloudInitPosX1
        mCloudResetTime2 = System.currentTimeMillis()
    }

    //判断云朵是否在视图外
    private fun isCloudNotInScreen(posX: Float): Boolean {
        // True when the left edge is left of the fully hidden position or right of the window
        // width.
        return posX < CLOUD_X_MIN || posX > CLOUD_X_MAX
    }

    //alpha[0-255] 初始alpha=0
    private fun updateCloudAlpha() {
        // Alpha is seconds since the first cloud's reset times BASE_SPEED_CLOUD_ALPHA; e.g. 1.5 s
        // gives 190.
        mCloudAlpha =
            ((System.currentTimeMillis() - mCloudResetTime1) / 1000f * BASE_SPEED_CLOUD_ALPHA).toInt()
    }

    private fun resetCloudPos1() {
        mCloudInitPosX1 = CLOUD_X_MIN.toFloat()
        mCloudCurrentPosX1 = mCloudInitPosX1
        mCloudResetTime1 = System.currentTimeMillis()
    }

    private fun updateCloudPos1() {
        val deltaTime = System.currentTimeMillis() - mCloudResetTime1
        // As with raindrops, position comes from elapsed time: at 29 px/s a cloud needs about 37 s
        // to cross a 1080 px wide window.
        mCloudCurrentPosX1 = mCloudInitPosX1 + deltaTime / 1000f * BASE_SPEED_TIME_CLOUD
    }

    private fun updateCloudPos2() {
        val deltaTime = System.currentTimeMillis() - mCloudResetTime2
        mCloudCurrentPosX2 = mCloudInitPosX2 + deltaTime / 1000f * BASE_SPEED_TIME_CLOUD
    }

    private fun initCloudPos() {
        // The first cloud starts 255 dp further along its path than the fully hidden position, and
        // its reset time also drives the fade-in.
        mCloudInitPosX1 = CLOUD_X_MIN.toFloat() + UtilsFunction.dip(context, 255.0f)
        mCloudCurrentPosX1 = mCloudInitPosX1

        // Placing the second cloud one pixel left of CLOUD_X_MIN marks it as off-screen, so draw
        // launches it once the first cloud's left edge passes 0.
        mCloudCurrentPosX2 = CLOUD_X_MIN - 1f
        mCloudResetTime1 = System.currentTimeMillis()
    }

    /**
     * This is the first point where width and height are known, so the drops are scattered here; a
     * later size change scatters them again.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        resetRaindropProp()
    }


    override fun startAnimator() {
        // isInit is set at the end of initData, so setup reruns here only if it has not completed.
        if (!isInit) {
            initData()
        }
        resetRaindropProp()
        // Restores full opacity, since disappearWithAnimator leaves the view alpha at 0.
        alpha = 1f
        isRunning = true
        invalidate()
        setBackgroundResource(R.drawable.dolphin_weather_rain_gradient_bg)
    }

    override fun stopAnimator() {
        super.stopAnimator()
        isRunning = false
        // Color 0 is fully transparent, replacing the gradient background set by startAnimator.
        setBackgroundColor(0)  //clear Color
    }

    /**
     * Fades the view alpha to 0 over 2 s, then stops; a later start restores the alpha.
     */
    override fun disappearWithAnimator() {
        // Animates the View's alpha property from its current value to 0 over 2 s; stopAnimator
        // runs when the animation ends, which also happens after a cancel.
        val alphaAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(this, "alpha", 0f)
        alphaAnim.duration = 2000
        alphaAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                stopAnimator()
            }
        })
        alphaAnim.start()
    }

    override fun getView(): View = this

    fun setBusinessShowCloud(businessShowCloud: Boolean) {
        mBusinessShowCloud = businessShowCloud
        // Clouds can appear only if the bitmap was decoded during setup, which needs a window
        // wider than 720, the toggle open and business permission at construction; turning them
        // back on restarts the clouds from their initial positions.
        val show = businessShowCloud && mCloudBitmap != null
        if (show && !isShowCloud) {
            isFirst = true
            initCloudPos()
        }
        isShowCloud = show
    }

    companion object {
        //总雨滴数量
        private const val TOTAL_RAINDROP_COUNT = 75
        // 标签控制
        private const val WEATHER_RAIN_SHOW_CLOUD = "weather_rain_show_cloud"
        /**
         * Drop counts per size; draw paints and advances every one of them on each frame.
         */
        private const val LARGE_SIZE_COUNT = 7
        private const val NORMAL_SIZE_COUNT = 26
        private const val SMALL_SIZE_COUNT = 41
    }
}
