/*
 * Stand-in for the DRouter SDK's navigation callback: the routing result and, for an activity
 * started for a result, that result.
 */
package com.didi.drouter.router;

import android.content.Intent;

public interface RouterCallback {

    void onResult(Result result);

    abstract class ActivityCallback implements RouterCallback {

        @Override
        public void onResult(Result result) {
        }

        public abstract void onActivityResult(int resultCode, Intent data);
    }
}
