/*
 * Extends the AndroidX default lifecycle observer with no-op callbacks for show, hide and view
 * destruction, so implementers override only what they need.
 */
package com.didi.nav.driving.sdk;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface FragmentLifecycleObserver extends DefaultLifecycleObserver {
    default void onShow(@NonNull LifecycleOwner owner) {}

    default void onHide(@NonNull LifecycleOwner owner) {}

    default void onDestroyView(@NonNull LifecycleOwner owner) {}
}
