/*
 * Listener told when a search operation finishes, given two int codes and the Activity.
 */
package com.sdk.poibase;

import android.app.Activity;

public interface SearchOperationStatusCallback {
    void OnSearchOperationDone(int type, int operType, Activity activity);
}
