package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.Map;

/**
 * A test step of a user who waits for the pages' answers: when the test ends, waits until the local
 * server has answered every request it took, the main looper has run what the answers brought and
 * no thread of the app is at work, for a few rounds in a row, so that no page's answer is handled
 * in the next test.
 */
public final class ServerAnswers extends ExternalResource {

    /**
     * The quiet rounds needed in a row, each at least 10 ms apart, so a short gap between an
     * answer and the request it causes does not end the wait.
     */
    private static final int QUIET_ROUNDS = 5;
    private static final String[] OUTSIDE_APP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.robolectric.",
            "org.junit.", "org.apache.maven.", "kotlin.", "com.google.common.", "localserver."};
    /** The push link polls the server for as long as the app listens: no page's work. */
    private static final String PUSH_LINK = "com.didi.sdk.push.PushClient";

    @Override
    protected void after() {
        try {
            awaitAll();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Takes every answer to the requests out now, and to those that the answers and the app's work make. */
    public static void awaitAll() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Set to -1 so that the first round never counts as quiet.
        long answers = -1;
        int quiet = 0;
        while (quiet < QUIET_ROUNDS) {
            shadowOf(Looper.getMainLooper()).idle();
            long sent = LocalServer.answersSent();
            String busy = busyAppThread();
            // Requests still out, an answer sent since the last round, or a busy app thread starts
            // the count again.
            quiet = LocalServer.requestsOut() == 0 && sent == answers && busy == null ? quiet + 1 : 0;
            answers = sent;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the local server still has requests out, or the app is at work: " + busy);
            }
            Thread.sleep(10);
        }
    }

    /** A thread running the app's code (not waiting, nor blocked in I/O), or null. */
    private static String busyAppThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] frames = thread.getValue();
            // A RUNNABLE thread whose top frame is native is taken as blocked in I/O, not at work.
            if (thread.getKey() == Thread.currentThread() || thread.getKey().getState() != Thread.State.RUNNABLE
                    || frames.length == 0 || frames[0].isNativeMethod()) {
                continue;
            }
            String busy = null;
            for (StackTraceElement frame : frames) {
                // A push link frame anywhere in the stack clears the thread, even when an app
                // frame was found above it.
                if (frame.getClassName().startsWith(PUSH_LINK)) {
                    busy = null;
                    break;
                }
                if (busy == null && isApp(frame.getClassName())) {
                    busy = thread.getKey().getName() + " at " + frame;
                }
            }
            if (busy != null) {
                return busy;
            }
        }
        return null;
    }

    private static boolean isApp(String className) {
        for (String outside : OUTSIDE_APP) {
            if (className.startsWith(outside)) {
                return false;
            }
        }
        return true;
    }
}
