/*
 * Turns WebView file-chooser requests into one FileChooserParams shape and hands them to a
 * FileChooserOpener, which launches the picker and reports the chosen Uris. openFileChooser serves
 * the single-file form that supplies only an accept type and a capture string. showFileChooser
 * forwards the platform's params as they are. In both, createIntent builds an openable-document
 * intent. When capture is on, it wraps that intent in a chooser that also offers camera, camcorder
 * or sound-recorder apps.
 */
package com.garmetro.garvilix.hybrid.module.filechooser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class FileChooser {
    private final WebView mBrowser;
    private final FileChooserOpener mFileChooserOpener;

    public FileChooser(WebView browser, FileChooserOpener opener) {
        mBrowser = browser;
        mFileChooserOpener = opener;
    }

    public void openFileChooser(final ValueCallback<Uri> callback, final String acceptType, final String capture) {
        // Without an opener the request is dropped and the callback is never invoked.
        if (mFileChooserOpener == null) {
            return;
        }
        mFileChooserOpener.openFileChooser(mBrowser, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                if (callback != null) {
                    // Adapts the array result to the single-Uri callback: {a, b} delivers a, and a
                    // null or empty array delivers null.
                    callback.onReceiveValue(value != null && value.length > 0 ? value[0] : null);
                }
            }
        }, new FileChooserParams(mBrowser.getContext()) {

            // Any non-null capture string enables capture, even one that names no known source.
            @Override
            public boolean isCaptureEnabled() {
                return capture != null;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public int getMode() {
                return WebChromeClient.FileChooserParams.MODE_OPEN;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public String[] getAcceptTypes() {
                // The accept type goes in as given, so a null acceptType yields a one-element
                // array holding null.
                String[] acceptTypes = new String[1];
                acceptTypes[0] = acceptType;
                return acceptTypes;
            }

            @Override
            public Intent createIntent() {
                Intent intent = new Intent();
                // KitKat and later use the document picker; earlier releases fall back to
                // GET_CONTENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // A null or empty accept type means any MIME type.
                if (!TextUtils.isEmpty(acceptType)) {
                    intent.setType(acceptType);
                } else {
                    intent.setType("*/*");
                }
                // Without a capture value the plain picker intent is returned, with no chooser
                // wrapper and no capture apps.
                if (capture == null) {
                    return intent;
                }
                String type = intent.getType();
                Intent chooser = Intent.createChooser(intent, getTitle());
                List<Intent> extras = new ArrayList<Intent>();
                // Each source is added when the capture keyword names it or the MIME prefix
                // matches, so several can apply. For example, capture "camera" with type
                // "video/mp4" adds both image and video capture.
                if ("camera".equalsIgnoreCase(capture) || (type != null && type.startsWith("image/"))) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    extras.add(i.putExtra(MediaStore.EXTRA_OUTPUT, getOutput()));
                }
                if ("camcorder".equalsIgnoreCase(capture) || (type != null && type.startsWith("video/"))) {
                    Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    extras.add(i.putExtra(MediaStore.EXTRA_OUTPUT, getOutput()));
                }
                if ("microphone".equalsIgnoreCase(capture) || (type != null && type.startsWith("audio/"))) {
                    // The recorder intent gets no EXTRA_OUTPUT, so it is not pointed at the
                    // params' output file.
                    Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    extras.add(i);
                }
                // The capture intents are offered in the chooser next to the picker targets.
                if (!extras.isEmpty()) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extras.toArray(new Intent[extras.size()]));
                }
                return chooser;
            }
        });
    }

    /**
     * Unlike openFileChooser, this keeps the caller's mode, title and full accept-type list, so
     * multiple selection can be allowed.
     */
    public void showFileChooser(WebView webView, final ValueCallback<Uri[]> callback,
                                final WebChromeClient.FileChooserParams params) {
        mFileChooserOpener.openFileChooser(webView, callback, new FileChooserParams(webView.getContext()) {

            @Override
            public boolean isCaptureEnabled() {
                return params.isCaptureEnabled();
            }

            @Override
            public CharSequence getTitle() {
                return params.getTitle();
            }

            @Override
            public int getMode() {
                return params.getMode();
            }

            @Override
            public String getFilenameHint() {
                return params.getFilenameHint();
            }

            @Override
            public String[] getAcceptTypes() {
                return params.getAcceptTypes();
            }

            @Override
            public Intent createIntent() {
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                String[] acceptTypes = params.getAcceptTypes();
                // If acceptTypes is null no type is set, so the resolved type is null and no
                // capture apps are added later.
                if (acceptTypes != null) {
                    if (acceptTypes.length > 1) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                        intent.setType("*/*");
                    } else if (acceptTypes.length > 0) {
                        String type = acceptTypes[0];
                        if (TextUtils.isEmpty(type)) {
                            type = "*/*";
                        }
                        intent.setType(type);
                    } else {
                        intent.setType("*/*");
                    }
                }
                if (!params.isCaptureEnabled()) {
                    return intent;
                }
                String type = intent.getType();
                Intent chooser = Intent.createChooser(intent, getTitle());
                List<Intent> extras = new ArrayList<Intent>();
                if (type != null) {
                    if (type.startsWith("image/")) {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        extras.add(i.putExtra(MediaStore.EXTRA_OUTPUT, getOutput()));
                    }
                    if (type.startsWith("video/")) {
                        Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        extras.add(i.putExtra(MediaStore.EXTRA_OUTPUT, getOutput()));
                    }
                    if (type.startsWith("audio/")) {
                        Intent i = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                        extras.add(i);
                    }
                }
                if (!extras.isEmpty()) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extras.toArray(new Intent[extras.size()]));
                }
                return chooser;
            }
        });
    }
}
