/*
 * Skin for the chat page background, defaulting the message list background to the white color
 * resource.
 */
package com.didi.beatles.im.access.style.customRes.chatpageRes

import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.customRes.IIMSkin

abstract class IBaseCusMessagePageBgSkin: IIMSkin{
    open fun getRecyclerViewBgColorRes(): Int {
        return R.color.white
    }
}
