package com.didi.sdk.app.scheme;

/**
 * Converts an incoming link to the page that should answer it (a native link or a web link);
 * a provider is looked up by the alias "webx".
 */
public interface IWebxLaunchService {

    interface IResult {
        /** The converted links; both empty when the conversion failed. */
        void onWebxCallback(String nativeLink, String h5Link);

        /** The link needs no conversion. */
        void onOriginalCallback();
    }

    /**
     * The answer comes through result: either converted links, with both empty on failure, or
     * onOriginalCallback.
     */
    void switchScheme(String originalScheme, boolean fromOutside, IResult result);

    /** The link of the home page, opened when a conversion fails and the main page is not running. */
    String getHomePageScheme();
}
