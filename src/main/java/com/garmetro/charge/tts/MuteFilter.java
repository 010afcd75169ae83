/*
 * Mute check that reports every task, including null, as not filtered.
 */
package com.garmetro.charge.tts;

import com.garmetro.charge.tts.queue.Task;

public final class MuteFilter {
    private MuteFilter() {}

    public static boolean isFilter(final Task task) {
        return false;
    }
}
