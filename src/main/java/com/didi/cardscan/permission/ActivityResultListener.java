package com.didi.cardscan.permission;

import android.content.Intent;

/**
 * Result of an activity started through {@link InlineFragment}.
 */
public interface ActivityResultListener {

    /**
     * Same arguments as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
