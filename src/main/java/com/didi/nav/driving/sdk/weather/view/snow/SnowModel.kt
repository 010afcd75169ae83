/*
 * Models one snowflake: it picks a sprite size code at random from a size class when it is built,
 * and keeps position, speed and acceleration that resetPosition seeds and updateProp advances.
 * Callers must call resetPosition before the first updateProp, because it sets the reference time
 * for the first elapsed interval.
 */
package com.didi.nav.driving.sdk.weather.view.snow

import java.util.Random

class SnowModel(sizeType: Int) {

    var positionX = 0f

    var positionY = 0f

    var initX = 0f

    var initY = 0f

    private var mResetTime = 0L

    private var mLastTime = 0L

    //加速度    速度(px/s)
    var xAccSpeed = 0f

    var yAccSpeed = 0f

    var xSpeed = 0f

    var ySpeed = 0f

    var isRight = false

    /**
     * Holds one of the SIZE_ constants, not the class code passed in. The init block assigns it in
     * every branch, so it needs no initializer.
     */
    var sizeType: Int

    // alpha levels from 10% to 60% of 255
    private val ALPHA_10 = (25.5f).toInt()
    private val ALPHA_20 = (51.0f).toInt()
    private val ALPHA_30 = (76.5f).toInt()
    private val ALPHA_40 = (102.0f).toInt()
    private val ALPHA_50 = (127.5f).toInt()
    private val ALPHA_60 = (153.0f).toInt()

    private val random = Random()

    var degree = 0

    init {
        when (sizeType) {
            /**
             * 大雪花
             */
            SnowView.TYPE_LARGE -> {
                val nextBoolean = random.nextBoolean()
                if (nextBoolean) {
                    this.sizeType = SIZE_LARGE1
                } else {
                    this.sizeType = SIZE_LARGE2
                }
            }
            /**
             * 中雪花
             */
            SnowView.TYPE_MID -> {
                val nextInt = random.nextInt(3)
                when (nextInt) {
                    0 -> this.sizeType = SIZE_NORMAL1
                    1 -> this.sizeType = SIZE_NORMAL2
                    2 -> this.sizeType = SIZE_NORMAL3
                    else -> this.sizeType = SIZE_NORMAL3
                }
            }
            /**
             * 小雪花
             */
            SnowView.TYPE_SMALL -> {
                // Weighted pick from 0..9: 0 to 2 gives SIZE_SMALL1 (30%), 3 to 4 gives
                // SIZE_SMALL2 (20%), and 5 to 9 gives SIZE_SMALL3 (50%).
                val nextInt = random.nextInt(10)
                if (nextInt < 3) {
                    this.sizeType = SIZE_SMALL1
                } else if (nextInt < 5) {
                    this.sizeType = SIZE_SMALL2
                } else {
                    this.sizeType = SIZE_SMALL3
                }
            }
            else -> {
                // Any class code other than the three SnowView types gets the same small
                // weighting.
                val nextInt = random.nextInt(10)
                if (nextInt < 3) {
                    this.sizeType = SIZE_SMALL1
                } else if (nextInt < 5) {
                    this.sizeType = SIZE_SMALL2
                } else {
                    this.sizeType = SIZE_SMALL3
                }
            }
        }
    }

    fun resetPosition(
        x: Int,
        y: Int,
        speedX: Float,
        speedY: Float,
        accX: Float,
        accY: Float
    ) {
        mResetTime = System.currentTimeMillis()
        mLastTime = mResetTime
        this.initX = x.toFloat()
        this.initY = y.toFloat()
        this.positionX = this.initX
        this.positionY = this.initY
        this.xSpeed = speedX
        this.ySpeed = speedY
        // Set only here, from the sign of the starting horizontal speed. A zero speed counts as
        // not right, and later acceleration that flips the drift leaves it unchanged.
        this.isRight = speedX > 0
        this.xAccSpeed = accX
        this.yAccSpeed = accY
    }

    fun updateProp() {
        val nowTime = System.currentTimeMillis()
        // Elapsed seconds since the last update or reset. For example, 16 ms gives 0.016, so a
        // ySpeed of 200 px/s moves the flake 3.2 px.
        val deterTime = (nowTime - mLastTime)/1000f
        positionX += xSpeed * deterTime
        positionY += ySpeed * deterTime
        // Acceleration is added once per call rather than scaled by elapsed time, so the speed
        // change depends on how often the view redraws.
        xSpeed += xAccSpeed
        ySpeed += yAccSpeed
        mLastTime = nowTime
    }

    companion object {

        const val SIZE_LARGE1 = 3
        const val SIZE_LARGE2 = 4

        const val SIZE_NORMAL1 = 0
        const val SIZE_NORMAL2 = 1
        const val SIZE_NORMAL3 = 2

        const val SIZE_SMALL1 = 5
        const val SIZE_SMALL2 = 6
        const val SIZE_SMALL3 = 7
    }
}
