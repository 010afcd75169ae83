/*
 * Abstract title-bar view for the chat page, which builds its view from an inflater and parent and
 * accepts the title text.
 */
package com.didi.beatles.im.access.style.custom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class IMTitleCusView : IMCustomView() {
    /**
     * 初始化view
     */
    abstract fun onCreateView(inflater: LayoutInflater?, parent: ViewGroup?): View?

    /**
     * 标题栏配置标题
     */
    abstract fun setTitle(title: String?)
}
