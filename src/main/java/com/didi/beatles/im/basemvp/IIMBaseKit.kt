/*
 * Base for kits that create a view and a presenter, bind them, and later unbind them. init()
 * creates only what is still missing and then calls bind, and destroy() calls only unBind.
 */
package com.didi.beatles.im.basemvp

/**
 * 执行bind操作
 */
abstract class IIMBaseKit<V : IIMView, P : IIMPresenter<*>?> {
    var view: V? = null
    var presenter: P? = null

    /**
     * 创建view的具体实现
     */
    protected abstract fun onCreateView(): V?

    /**
     * 创建presenter的具体实现
     */
    protected abstract fun onCreatePresenter(): P?

    /**
     * 绑定view和presenter
     */
    protected abstract fun bind(view: V?, presenter: P?)

    /**
     * 解除绑定
     */
    protected abstract fun unBind()

    /**
     * 初始化view和presenter，开始绑定
     */
    fun init() {
        // Creating only when null lets a subclass or caller preset the view, and lets a repeated
        // init() reuse the existing instance.
        if (view == null) {
            view = onCreateView()
        }
        if (presenter == null) {
            presenter = onCreatePresenter()
        }
        // bind runs even when either factory returned null, so implementations must handle null
        // arguments.
        bind(view, presenter)
    }

    fun destroy() {
        unBind()
    }
}
