/*
 * Portrait variant of DestBaseView: it inflates the portrait layout, keeps the listener given to
 * initConfig and ignores the card width.
 */
package com.didi.nav.driving.sdk.destrec

import android.content.Context
import android.util.AttributeSet
import com.didi.nav.driving.sdk.R

class DestRecPortraitView: DestBaseView {
    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

    override fun getInflateLayoutId(): Int {
        return R.layout.selfdriving_fragment_dest_rec_portrait
    }

    override fun initConfig(cardWidth: Int, listener: IViewControllerListener?) {
        mListener = listener
    }

    // nothing todo
    // 竖屏无时间推动
    override fun onActionTimeTick() {
    }

}
