/*
 * Holds one raindrop's position, opacity and size class, and computes its vertical position from
 * the time elapsed since the last reset rather than by stepping each frame. A caller resets it
 * with a start point and speed, calls updateProp each frame, and resets it again once it falls out
 * of view.
 */
package com.didi.nav.driving.sdk.weather.view.rain

import java.util.Random

class Raindrop(sizeType: Int) {
    var positionX = 0f
    var positionY = 0f
    //region 基本属性
    var alpha: Int = 0
    var sizeType: Int = 0
    var initX = 0f
    var initY = 0f
    var dropSpeed = 0f
    //endregion

    private var mResetTime: Long = 0
    private val random: Random

    init {
        random = Random()
        this.sizeType = sizeType
        // Opacity is chosen once per drop: small drops get 153, large ones 127 or 76 with equal
        // chance, and any other size 153 with a 3-in-10 chance, else 102.
        alpha =
            when (sizeType) {
                SIZE_SMALL -> e_alpha_60
                SIZE_LARGE -> if (random.nextBoolean()) e_alpha_50 else e_alpha_30
                else -> if (random.nextInt(10) >= 7) e_alpha_60 else e_alpha_40
            }
    }

    fun resetPosition(x: Int, y: Int, speed: Float) {
        mResetTime = System.currentTimeMillis()
        initX = x.toFloat()
        initY = y.toFloat()
        positionX = initX
        positionY = initY
        dropSpeed = speed
    }

    fun updateProp() {
        val deltaTime = System.currentTimeMillis() - mResetTime
        // Speed is in pixels per second, so frame rate does not change fall speed; e.g. initY 100
        // and speed 1000, 250 ms after reset, gives 350.
        positionY = initY + deltaTime / 1000f * dropSpeed
    }

    companion object {
        private const val e_alpha_10 = 25
        private const val e_alpha_20 = 51
        private const val e_alpha_30 = 76
        private const val e_alpha_40 = 102
        private const val e_alpha_50 = 127
        private const val e_alpha_60 = 153
        const val SIZE_NORMAL = 0
        const val SIZE_LARGE = 1
        const val SIZE_SMALL = 2
    }
}
