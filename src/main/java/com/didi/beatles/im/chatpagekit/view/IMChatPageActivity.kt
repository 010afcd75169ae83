/*
 * Hosts the chat page in an activity. It reads business parameters and a source value from the
 * launching intent and builds an IMChatPageKit from them. It then adds the kit's view to the
 * layout and forwards resume, pause, destroy, back and activity results to the kit. If parsing
 * fails, the activity finishes and skips all setup. The kit closes the activity through the
 * HostCallBack set during creation.
 */
package com.didi.beatles.im.chatpagekit.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.IMEnvironment
import com.didi.beatles.im.R
import com.didi.beatles.im.chatpagekit.IMChatPageKit
import com.didi.beatles.im.common.IMBaseActivity
import com.didi.beatles.im.module.entity.IMBusinessParam
import com.didi.beatles.im.utils.IMLog

class IMChatPageActivity : IMBaseActivity() {
    /**
     * Stays null when setup is skipped, so every forwarded lifecycle call uses a safe call and
     * does nothing.
     */
    var mIMChatPageKit: IMChatPageKit? = null
    private var mIMBusinessParam: IMBusinessParam? = null

    private var mIMChatConstraintLayout: ConstraintLayout? = null

    /**
     * Stays -1 when the intent carries no source extra.
     */
    private var mSource = -1

    // debug
    var mDebugTv: TextView? = null

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        IMLog.d(TAG, "onActivityCreate()")
        // parseIntent has already called finish() on failure; returning here skips building the
        // view and the kit.
        if (!parseIntent(intent)) {
            IMLog.d(TAG, "onActivityCreate() mIMBusinessParam parseIntent fail")
            return
        }

        // 交互提示音设置
        val audioConfig = IMContextInfoHelper.getAudioConfig()
        // While this activity is in front, the volume keys adjust the stream type taken from the
        // audio config.
        volumeControlStream = audioConfig.streamType

        // Must run before the kit is built so the container exists when the kit's view is added.
        initView()

        mIMBusinessParam?.let {
            mIMChatPageKit = IMChatPageKit(this, it, mSource)
            mIMChatPageKit?.init()
            mIMChatPageKit?.onViewCreate(null, null)

            val imView = mIMChatPageKit?.getView()
            imView?.let {
                // Full size and pinned to the container's top and bottom, so the kit's view fills
                // the container.
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.topToTop = mIMChatConstraintLayout!!.id
                params.bottomToBottom = mIMChatConstraintLayout!!.id
                mIMChatConstraintLayout?.addView(it, params)
            }

            mIMChatPageKit?.setChatPageListener(object : IMBaseChatPageView.HostCallBack {
                override fun finishHost() {
                    IMLog.d(TAG, "finishHost()")
                    finish()
                }
            })
        } ?: let {
            IMLog.d(TAG, "onActivityCreate() mIMBusinessParam is null")
        }
    }

    private fun initView() {
        IMLog.d(TAG, "initView()")
        setContentView(R.layout.activity_chat_page)

        mIMChatConstraintLayout = findViewById(R.id.im_chat_activity_cl)
        // debug
        mDebugTv = findViewById(R.id.debug_text)
        // The debug text is only made visible in debug builds; otherwise it keeps its visibility
        // from the layout.
        if (IMEnvironment.isApkInDebug(IMContextInfoHelper.getContext())) {
            mDebugTv?.visibility = View.VISIBLE
        }
    }


    @Suppress("TooGenericExceptionCaught")
    private fun parseIntent(intent: Intent): Boolean {
        IMLog.d(TAG, "parseIntent")
        try {
            // The extras class loader is set so the parcelled IMBusinessParam can be rebuilt; if
            // rebuilding fails, the exception reaches the catch below.
            intent.setExtrasClassLoader(IMBusinessParam::class.java.classLoader)
            val mappingsData = intent.getParcelableExtra<IMBusinessParam>(EXTRA_TAG_BUSINESS_PARAM)

            mIMBusinessParam = mappingsData
            if (mIMBusinessParam != null) {
                IMLog.d(TAG, "ParseIntent mIMBusinessParam:$mIMBusinessParam")
            }

            val sessionId = mIMBusinessParam?.sessionId
            // Missing parameters, or a session id of zero or below such as -5, reject the launch.
            if (sessionId == null || sessionId <= 0L) {
                IMLog.d(TAG, "inValid ImBusinessParam When Start IMChatPageActivity $sessionId")
                finish()
                return false
            }

            mSource = intent.getIntExtra(EXTRA_TAG_SOURCE, -1)
            IMLog.d(TAG, "parseIntent source:$mSource")
        } catch (ex: Exception) {
            finish()
            IMLog.d(TAG, "IMMessageActivity Can't Parse Intent Exception:" + ex.message)
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        mIMChatPageKit?.onViewResume()
    }

    override fun onPause() {
        super.onPause()
        mIMChatPageKit?.onViewOnPause()
    }

    override fun onActivityDestroy() {
        mIMChatPageKit?.onViewDestroy()
        // Tears down the kit's view first, then the kit, and only then runs the base class
        // teardown.
        mIMChatPageKit?.destroy()
        super.onActivityDestroy()
    }

    override fun onBackPressed() {
        // super is not called, so the default back behaviour does not run here; the kit decides
        // what back does.
        mIMChatPageKit?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mIMChatPageKit?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG = "IMChatPageActivity"
        const val EXTRA_TAG_BUSINESS_PARAM = "business_param"
        const val EXTRA_TAG_SOURCE = "source"
    }
}
