package com.didi.beatles.im.access.style.custom

/**
 * 会话页底部栏view
 */
abstract class IMMessagePageBottomBarCusView : IMCustomView() {
    /**
     * 类名
     */
    abstract fun getClassName(): String?
}
