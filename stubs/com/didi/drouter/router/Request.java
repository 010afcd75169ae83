/*
 * Stand-in for the DRouter SDK's page request: a path with extras, answered by the handler that
 * the route table names for its URI path, else started on the activity that the table names. A
 * page that the app does not declare is not started (the result says so); a link
 * (scheme://host/path?query) is routed by its path; a result callback is served when the request
 * starts from a FragmentActivity.
 */
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.drouter.api.DRouter;

import java.io.Serializable;

public class Request {

    private final String path;
    private final Bundle extras = new Bundle();
    private Context context;

    public Request(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The request as a URI (a scheme URL or a bare path). */
    public Uri getUri() {
        return Uri.parse(path);
    }

    /** The context the request was started from (null before start). */
    public Context getContext() {
        return context;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Request putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Request putExtras(Bundle bundle) {
        extras.putAll(bundle);
        return this;
    }

    public void start(Context context) {
        start(context, null);
    }

    public void start(Context context, RouterCallback callback) {
        this.context = context;
        IRouterHandler handler = DRouter.handlerOf(getUri().getPath());
        if (handler != null) {
            Result result = new Result(this, false);
            handler.handle(this, result);
            if (callback != null) {
                callback.onResult(result);
            }
            return;
        }
        String target = DRouter.routeOf(path);
        Intent intent = new Intent();
        if (target == null && path.contains("://")) {
            // a link (scheme://host/path?query): its path names the page, its query adds extras
            Uri uri = Uri.parse(path);
            target = DRouter.routeOf(uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                extras.putString(name, uri.getQueryParameter(name));
            }
            intent.setData(uri);
        }
        boolean declared = false;
        if (target != null) {
            intent.setClassName(context, target);
            intent.putExtras(extras);
            declared = context.getPackageManager().resolveActivity(intent, 0) != null;
        }
        boolean started = false;
        if (declared) {
            if (callback instanceof RouterCallback.ActivityCallback && context instanceof FragmentActivity) {
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.callback = (RouterCallback.ActivityCallback) callback;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, "DRouter" + path).commitNowAllowingStateLoss();
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            started = true;
        }
        if (callback != null) {
            callback.onResult(new Result(this, started));
        }
    }

    /** Starts the page for a result and hands the result to the callback. */
    public static class ResultFragment extends Fragment {

        private static final int REQUEST = 0xD12;

        Intent intent;
        RouterCallback.ActivityCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST && callback != null) {
                RouterCallback.ActivityCallback done = callback;
                callback = null;
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                done.onActivityResult(resultCode, data);
            }
        }
    }
}
