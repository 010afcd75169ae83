/*
 * A Parcelable launch request that starts itself from a Fragment under a given request code.
 */
package com.weltetor.nova.pospay.inlineactivityresult.request;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

@SuppressWarnings("WeakerAccess")
public interface Request extends Parcelable {
    void execute(Fragment fragment, int requestCode) throws Exception;
}
