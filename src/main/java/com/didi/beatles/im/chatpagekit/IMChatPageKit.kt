/*
 * Kit for the chat page that pairs a layout view with a presenter built from the business
 * parameters. Host lifecycle, back press and activity results are forwarded to the presenter.
 * Before init() is called the view and presenter are null, so each forwarding call does nothing.
 */
package com.didi.beatles.im.chatpagekit

import android.app.Activity
import android.content.Intent
import android.view.View
import com.didi.beatles.im.basemvp.IIMBaseKit
import com.didi.beatles.im.chatpagekit.prsenter.IMChatPagePresenter
import com.didi.beatles.im.chatpagekit.view.IMBaseChatPageView
import com.didi.beatles.im.chatpagekit.view.IMChatPageLayout
import com.didi.beatles.im.module.entity.IMBusinessParam
import java.lang.ref.WeakReference

class IMChatPageKit(activity: Activity, mIMBusinessParam: IMBusinessParam, mSource: Int) : IIMBaseKit<IMBaseChatPageView, IMChatPagePresenter>() {
    val activity: Activity
    var mIMBusinessParam: IMBusinessParam
    private val mSource: Int

    override fun onCreateView(): IMBaseChatPageView? {
        // The activity is wrapped in a WeakReference, so the layout does not hold a strong
        // reference to it.
        return IMChatPageLayout(WeakReference(activity), mSource)
    }

    override fun onCreatePresenter(): IMChatPagePresenter? {
        return IMChatPagePresenter(mIMBusinessParam)
    }

    /**
     * Binding runs both ways: the presenter attaches the view, then the view receives the
     * presenter. Neither step runs if either side is null.
     */
    override fun bind(view: IMBaseChatPageView?, presenter: IMChatPagePresenter?) {
        if (view != null && presenter != null) {
            presenter.attachView(view)
        }
        if (presenter != null && view != null) {
            view.setPresenter(presenter)
        }
    }

    /**
     * Width and height may be null and are passed to the presenter unchanged.
     */
    fun onViewCreate(width: Int?, height: Int?) {
        presenter?.onViewCreate(width, height)
    }

    fun onViewOnPause() {
        presenter?.onViewPause()
    }

    fun onViewDestroy() {
        presenter?.onViewDestroy()
    }

    fun onViewResume() {
        presenter?.onViewResume()
    }

    fun getView(): View? {
        return view?.getView()
    }

    fun setChatPageListener(hostCallBack: IMBaseChatPageView.HostCallBack) {
        view?.setChatPageListener(hostCallBack)
    }

    fun onBackPressed() {
        presenter?.onBackPressed()
    }

    override fun unBind() {
        // Detaching happens only when a view is attached, so a repeated destroy() does not detach
        // twice.
        if (presenter != null && presenter!!.isViewAttached()) {
            presenter?.detachView()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The fields have no initializers and are set here from the constructor arguments, before any
     * init() call can read them in onCreateView or onCreatePresenter.
     */
    init {
        this.activity = activity
        this.mIMBusinessParam = mIMBusinessParam
        this.mSource = mSource
    }
}
