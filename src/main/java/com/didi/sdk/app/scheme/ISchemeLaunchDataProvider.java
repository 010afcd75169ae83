package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.os.Bundle;

/** Extras handed to the page that a link starts (provider alias "scheme_launch"). */
public interface ISchemeLaunchDataProvider {

    /**
     * Returns the extras for the page a link starts from this activity.
     */
    Bundle offerSchemeLaunchExtraData(Activity activity);
}
