/*
 * Adds nothing to BitmapLoaderBase beyond binding it to a Context.
 */
package com.didi.hawiinav.core;

import android.content.Context;

public class ContextBitmapLoader extends BitmapLoaderBase {
    public ContextBitmapLoader(Context c) {
        super(c);
    }
}
