/*
 * Opens the dialer with the number prefilled; ACTION_DIAL leaves placing the call to the user.
 */
package com.didi.sdk.map.web.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.didi.sdk.util.TextUtil

class PhoneUtil {
    companion object{
        /**
         * 拨打电话
         */
        fun callPhone(phoneNum: String, context: Context?) {
            // Null context or empty number: silent no-op.
            if (context == null || TextUtil.isEmpty(phoneNum)) {
                return
            }
            val intent = Intent(Intent.ACTION_DIAL)
            val uri = Uri.parse("tel:$phoneNum")
            intent.data = uri
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
