/*
 * Polls for a payment result on a fixed timer and passes outcomes to one wrapped listener.
 * startQuery resets the static count and startTime, restarts the CountDownTimer and registers an
 * app foreground/background listener. Each tick increments count and sends a query through
 * DidipayHttpManager; the responses come back through DidipayBaseActivity's event handlers, which
 * call stopQuery or the listener. Going to the background cancels the timer, and returning to the
 * foreground calls startQuery again, restarting the full window. If the window runs out, onFinish
 * reports a built failure, and each wrapped listener callback also unregisters the app state
 * listener.
 */
package com.didi.didipay.pay;

import android.os.CountDownTimer;
import android.util.Log;

import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.analysis.AppStateListener;
import com.google.gson.Gson;

/**
 * 查询
 */
public class DidipayQueryManager {
    private static final String BACKGROUND_REQUEST_TAG = "BACKGROUND_REQUEST_TAG";

    private static int QUERY_INVER_TIME = 2 * 1000;// 轮询时间间隔
    private static int QUERY_MAX_TIME = 25 * 1000;// 轮询时间
    /**
     * -1 means no polling session; startQuery sets it to 0 and each tick adds one, so after three
     * ticks it reads 3. isQueryRunning and clear rely on this sentinel.
     */
    private static int count = -1;
    /**
     * Wall-clock millis of the latest startQuery, or -1 after clear.
     */
    private static long startTime = -1;
    private AppStateListener appStateListener;

    private DidipayQueryListener queryListener;

    /**
     * 支付结果轮询的接口
     */
    private CountDownTimer mQueryTimer = new CountDownTimer(QUERY_MAX_TIME, QUERY_INVER_TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Counted before the request, so getCount matches the number of queries sent in this
            // session.
            count++;
            DidipayHttpManager.getInstance().query();
        }

        @Override
        public void onFinish() {
            // 清除对应用前后台的监听
            removeAppStateListener();
            //查询最终结果回调
            DidipayQueryListener queryListener = getQueryListener();
            if (queryListener != null) {
                // Builds a failure payload with error_code -1 and reports it under code 555, so
                // listeners receive an expired window through onQueryEnd, the same way as a query
                // error.
                DidipayQueryInfoResponse data = new DidipayQueryInfoResponse();
                data.error_code = -1;
                data.error_msg = "支付失败";
                String jsonStr = new Gson().toJson(data);
                queryListener.onQueryEnd(555, jsonStr);
            }
        }
    };

    private DidipayQueryManager() {

    }

    /**
     * Holder idiom: the instance is created the first time SingletonHolder is touched.
     */
    public static synchronized DidipayQueryManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DidipayQueryManager instance = new DidipayQueryManager();
    }

    public static void setQueryMaxTime(int queryMaxTime) {
        QUERY_MAX_TIME = queryMaxTime;
    }

    public static void setQueryInverTime(int queryInverTime) {
        QUERY_INVER_TIME = queryInverTime;
    }

    public static int getQueryInverTime() {
        return QUERY_INVER_TIME;
    }

    public static int getCount() {
        return count;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isQueryRunning() {
        return count >= 0;
    }

    public static void clear() {
        count = -1;
        startTime = -1;
    }

    public void startQuery() {
        // The session counters are reset, and any running countdown is cancelled before start(),
        // so the restart begins a full new window from a cancelled state.
        count = 0;
        startTime = System.currentTimeMillis();
        stopQuery();
        mQueryTimer.start();
        // Registers only once; later starts, including the one from the foreground callback, find
        // the listener already set and return early.
        addAppStateListener();
    }

    public void stopQuery() {
        mQueryTimer.cancel();
    }


    public interface DidipayQueryListener {

        /**
         * 获取支付结果意外回调
         *
         * @param errorCode 错误码
         * @param jsonStr   返回的数据
         */
        void onPrepayError(int errorCode, String jsonStr);

        /**
         * 查询失败的回调
         *
         * @param errorCode 错误码
         * @param jsonStr   返回的数据
         */
        void onQueryEnd(int errorCode, String jsonStr);

        /**
         * 查询成功的回调
         *
         * @param response 返回的数据
         */
        void onQuerySuccess(DidipayBaseResponse response);
    }

    public DidipayQueryListener getQueryListener() {
        return queryListener;
    }

    /**
     * Null is ignored and keeps the previous listener. The caller's listener is wrapped so that
     * each of the three outcomes is forwarded and then unregisters the app state listener, which
     * ends foreground-triggered restarts.
     */
    public void setQueryListener(final DidipayQueryListener listener) {
        if (listener == null) {
            return;
        }
        queryListener = new DidipayQueryListener() {
            @Override
            public void onPrepayError(final int errorCode, final String jsonStr) {
                listener.onPrepayError(errorCode, jsonStr);
                removeAppStateListener();
            }

            @Override
            public void onQuerySuccess(final DidipayBaseResponse response) {
                listener.onQuerySuccess(response);
                removeAppStateListener();
            }

            @Override
            public void onQueryEnd(final int error_code, final String jsonStr) {
                listener.onQueryEnd(error_code, jsonStr);
                removeAppStateListener();
            }
        };
    }

    private void addAppStateListener() {
        if (appStateListener != null) {
            return;
        }
        Log.d(BACKGROUND_REQUEST_TAG, "DidiPayQueryManager addAppStateListener");
        appStateListener = new AppStateListener() {
            @Override
            public void applicationForegrounded() {
                Log.d(BACKGROUND_REQUEST_TAG, "DidiPayQueryManager applicationForegrounded");
                // Returning to the foreground restarts the whole session: count goes back to 0,
                // startTime is new, and the full QUERY_MAX_TIME window begins again.
                startQuery();
            }

            @Override
            public void applicationBackgrounded() {
                Log.d(BACKGROUND_REQUEST_TAG, "DidiPayQueryManager applicationBackgrounded");
                // This only cancels the timer; count stays non-negative, so isQueryRunning still
                // reports true while the app is in the background.
                stopQuery();
            }
        };
        AnalysisActivityListener.addAppStateListener(appStateListener);
    }

    /**
     * This can run twice in one session (onFinish, then the wrapped onQueryEnd); the null check
     * makes the second call only log.
     */
    private void removeAppStateListener() {
        Log.d(BACKGROUND_REQUEST_TAG, "DidiPayQueryManager removeAppStateListener start");
        if (appStateListener != null) {
            AnalysisActivityListener.removeAppStateListener(appStateListener);
            appStateListener = null;
            Log.d(BACKGROUND_REQUEST_TAG, "DidiPayQueryManager removeAppStateListener end");
        }
    }
}
