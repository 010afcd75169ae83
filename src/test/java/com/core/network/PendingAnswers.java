package com.core.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.core.network.api.ApiCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * The app's requests whose answers the main thread has not had yet: ApiCallManager keeps each sent
 * task's call until its answer is delivered there.
 */
public final class PendingAnswers {

    private PendingAnswers() {
    }

    /** Runs the main looper until every request the app's pages sent has had its answer (10 s at most). */
    public static void take() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (count() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(count() + " requests unanswered", count() == 0);
    }

    @SuppressWarnings("unchecked")
    private static int count() throws Exception {
        Field field = ApiCallManager.class.getDeclaredField("mCallMaps");
        field.setAccessible(true);
        int count = 0;
        for (Set<ApiCall> calls : new ArrayList<>(((Map<Object, Set<ApiCall>>) field.get(ApiCallManager.get())).values())) {
            count += calls.size();
        }
        return count;
    }
}
