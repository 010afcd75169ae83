/*
 * Serves the IM's abilities to its plugins through a single key-based invoke method; only
 * "send_text_message_not_insert_db" does anything here, and every other key is just logged.
 */
package com.didi.beatles.im.plugin;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.chatpagekit.prsenter.SendTextMessageNotInsertDbCallback;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.protocol.host.IMHostService;
import com.didi.beatles.im.utils.IMLog;

/**
 * The IM's abilities for its plugins, called by key (registered for IMHostService in the SPI table).
 */
public class IMHostServiceImpl implements IMHostService {

    @Override
    public Object invoke(String key, Object... args) {
        if ("send_text_message_not_insert_db".equals(key)) {
            // The arguments must arrive in order as String content, Long sourceMid, extra and the
            // access callback; a wrong type, a null Long or fewer than four arguments throws.
            IMManager.getInstance().sendTextMessageNotInsertDb((String) args[0], (Long) args[1], args[2],
                    new SendTextMessageNotInsertDbCallback((IMAccessSendMessageCallback) args[3]));
            // The send reports through the callback, so the result value is always null.
            return null;
        }
        IMLog.i("IMHostServiceImpl no ability for key=" + key);
        return null;
    }
}
