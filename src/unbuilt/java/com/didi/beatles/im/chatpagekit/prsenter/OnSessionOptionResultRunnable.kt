/*
 * Runnable that asks the listener's weakly referenced session view to finish its host, if that
 * view is still available.
 */
package com.didi.beatles.im.chatpagekit.prsenter

internal class OnSessionOptionResultRunnable(private val listener: IMChatPagePresenter.IMStaticSessionModuleListener) : Runnable {
    override fun run() {
        val weakView = listener.mWeakView
        if (weakView != null) {
            val imStaticSessionView = weakView.get()
            imStaticSessionView?.finishHost()
        }
    }

}
