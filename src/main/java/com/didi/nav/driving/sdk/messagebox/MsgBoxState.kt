package com.didi.nav.driving.sdk.messagebox

/**
 * 多路线-消息框
 *
 * 1.记录某路线是否已经被收起过，点击
 *
 * 2.最新的路线同时处理，收起 Toast
 *
 */
class MsgBoxState {
    // 保存每个Index的点击状态
    private var mFlag = 0
    // 保存每个Index的 Toast 收起状态
    private var mFlagToast = 0
    /**
     * Each route index owns the bit 1 shl index, e.g. index 2 is 0b100. An Int holds indices
     * 0..31; shl uses only the low five bits of the index, so index 32 maps back onto bit 0.
     */
    val FLAG_MSG_BOX_ROUTE_CLICKED = 1

    /**
     * 是否点击过
     *
     * @param selectIndex 选择的路线
     */
    fun isClicked(selectIndex: Int): Boolean {
        // True only when this route's bit is set in mFlag.
        return FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex and mFlag == (FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex)
    }

    /**
     * 设置点击过
     *
     * @param selectIndex 选择的路线
     */
    fun setClick(selectIndex: Int) {
        // Sets this route's bit; other routes' bits are kept.
        mFlag = FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex or mFlag
    }

    /**
     * 设置 Toast 收起过
     *
     * @param selectIndex 选择的路线
     */
    fun setHideToast(selectIndex: Int) {
        // Toast-hidden state is kept in its own bitmask, separate from the click state.
        mFlagToast = FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex or mFlagToast
    }

    /**
     * 是否收起过路线
     *
     * @param selectIndex 选择的路线
     */
    fun isToastHideBefore(selectIndex: Int): Boolean {
        return FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex and mFlagToast == (FLAG_MSG_BOX_ROUTE_CLICKED shl selectIndex)
    }

    /**
     * 重置
     *
     */
    fun reset() {
        // Clears both masks, so every route reads as never clicked and never hidden.
        mFlag = 0
        mFlagToast = 0
    }
}
