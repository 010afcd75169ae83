/*
 * A dismissible banner that asks the user to turn on notifications. Tapping the text opens the
 * system notification settings. Tapping the close icon stores the current time as the close time
 * and hides the bar. refresh asks NotificationUtils whether notifications are enabled, and in its
 * callback shows the bar only when the IMContextInfoHelper switch is on, notifications are off,
 * and the stored close time passes the IMDateUtil day check.
 */
package com.didi.beatles.im.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.utils.IMDateUtil

class NotifyBarView @JvmOverloads constructor(context: Context,attr: AttributeSet? = null) : ConstraintLayout(context,attr) {
    private val mOpenNotifyTv: AppCompatTextView
    private val mCloseTipIv: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.im_open_notify_bar, this)
        mOpenNotifyTv = findViewById(R.id.open_notify_tv)
        mCloseTipIv = findViewById(R.id.close_tip_img)
        // This runs last in init because the listeners attach to the two views found just above.
        initView()
    }

    private fun initView() {
        mOpenNotifyTv.setOnClickListener {
            //点击打开通知设置
            NotificationUtils.openNotificationSettings(context)
        }
        mCloseTipIv.setOnClickListener {
            IMPreference.getInstance(context).apply {
                // refresh reads this value back through getNotifyCloseTime, so a dismissal keeps
                // the bar hidden until IMDateUtil.isCurrentAfterDay accepts this time.
                notifyCloseTime = System.currentTimeMillis()
            }
            visibility = View.GONE
        }
    }

    fun refresh() {
        NotificationUtils.isNotificationEnabled(context,object : NotificationUtils.OnIMNotificationEnableCallback {
            override fun onNotificationEnabled(enable: Boolean) {
                //1.open_notify_bar接口控制开关
                //2.没有打开通知，每天出现一次
                if (!IMContextInfoHelper.openNotifyBar()
                    || enable
                    || !IMDateUtil.isCurrentAfterDay(IMPreference.getInstance(context).getNotifyCloseTime())
                ) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }
        })
    }
}
