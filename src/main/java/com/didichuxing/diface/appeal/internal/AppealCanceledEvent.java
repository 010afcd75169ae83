/*
 * Bus event signalling that the appeal was cancelled, with an optional description.
 */
package com.didichuxing.diface.appeal.internal;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.diface.appeal.R;

public class AppealCanceledEvent {

    /**
     * 能够取消的事件消息。
     */
    public AppealCanceledEvent() {

    }

    /**
     * @param msg 取消请求的描述信息。
     */
    public AppealCanceledEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        // A null or empty message is replaced by the default cancel title and cached, so later
        // calls skip the lookup.
        if (TextUtils.isEmpty(msg)) {
            msg = ResUtils.getString(R.string.df_appeal_cancel_default_title);
        }
        return msg;
    }

    private String msg;
}
