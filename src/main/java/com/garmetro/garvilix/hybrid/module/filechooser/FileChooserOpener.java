/*
 * Implemented by the host to launch a picker from params for a WebView; the callback receives the
 * chosen Uris.
 */
package com.garmetro.garvilix.hybrid.module.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public interface FileChooserOpener {
    void openFileChooser(WebView browser, ValueCallback<Uri[]> callback, FileChooserParams params);
}
