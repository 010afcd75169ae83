/*
 * Stand-in for the verification host's component contract (face, ID card, ...).
 */
package com.didi.greatwall.protocol;

import android.content.Context;
import android.os.Bundle;

public interface Component {
    void onCreate(Context context, Bundle bundle, ComponentListener listener);

    void onResume();

    void onDestroy();
}
