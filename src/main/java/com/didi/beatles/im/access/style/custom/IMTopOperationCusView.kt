package com.didi.beatles.im.access.style.custom

import android.view.View
import android.view.ViewGroup
import com.didi.beatles.im.api.entity.IMTopOperationBody

/**
 * 会话页顶部运营位的业务自定义view: builds its view under the parent, shows a guide text and binds
 * the server's operation body.
 */
abstract class IMTopOperationCusView : IMCustomView() {

    /**
     * May return null; bindData, unlike it, always gets a non-null body.
     */
    abstract fun layoutView(parent: ViewGroup): View?

    abstract fun showGuideView(guideText: String?)

    abstract fun bindData(data: IMTopOperationBody)
}
