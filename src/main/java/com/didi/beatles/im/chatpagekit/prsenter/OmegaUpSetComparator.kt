/*
 * Comparator that orders messages by the natural ordering of their cloud unique message ids.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.module.entity.IMMessage

internal object OmegaUpSetComparator : Comparator<IMMessage?> {
    override fun compare(message1: IMMessage?, message2: IMMessage?): Int {
        // If either message or either id is null, the result stays 0, so that pair counts as
        // equal.
        var result = 0
        if (message1 != null && message1.cloudUniqueMsgId != null && message2 != null
                && message2.cloudUniqueMsgId != null)
            result = message1.cloudUniqueMsgId.compareTo(message2.cloudUniqueMsgId)
        return result
    }
}
