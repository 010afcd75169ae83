/*
 * Stand-in for the safety image loader: hands the request on to Glide.
 */
package com.didichuxing.saimageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class DiSafetyImageLoader {

    private final RequestManager manager;

    private DiSafetyImageLoader(Context context) {
        manager = Glide.with(context);
    }

    public static DiSafetyImageLoader with(Context context) {
        return new DiSafetyImageLoader(context);
    }

    public Request load(String url) {
        return new Request(manager.load(url));
    }

    public static class Request {
        private final RequestBuilder<?> builder;

        Request(RequestBuilder<?> builder) {
            this.builder = builder;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
