/*
 * Skin for chat message items, with overridable resource ids for the left and right bubble frames,
 * text colors, audio text colors, the time label and the backgrounds.
 */
package com.didi.beatles.im.access.style.customRes.chatpageRes

import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.customRes.IIMSkin

abstract class IBaseCusMessagePageItemSkin: IIMSkin{

    /**
     * Returns null by default, so no left frame layout is supplied unless a subclass overrides
     * this.
     */
    open fun getLeftFrameLayoutIdRes():Int?{
        return null
    }

    open fun getRightFrameLayoutIdRes():Int?{
        return null
    }
    open fun getLeftTextColorRes():Int{
        return R.color.black
    }

    open fun getRightTextColorRes():Int{
        return R.color.white
    }

    open fun getLeftAudioTextColorRes():Int{
        return R.color.im_color_audio_item_tv_gray
    }

    open fun getRightAudioTextColorRes():Int{
        return R.color.im_color_audio_item_tv_white
    }

    open fun getTimeViewColorRes():Int{
        return R.color.im_color_333
    }

    /**
     * The audio and text background getters all return -1 by default rather than a resource id,
     * until a subclass overrides them.
     */
    open fun getLeftAudioBackgroundDrawableRes():Int{
        return -1
    }

    open fun getRightAudioBackgroundDrawableRes():Int{
        return -1
    }
    open fun getRightTextBackgroundRes():Int{
        return -1
    }

    open fun getLeftTextBackgroundRes():Int{
        return -1
    }

}
