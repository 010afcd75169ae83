/*
 * Hosts one Thanos page in a fragment. The page URL and default JS URL travel in the arguments
 * bundle; onCreateView inflates the layout, wires a retry tap on the error view, sets a render
 * listener and starts loading, and the lifecycle callbacks are forwarded to the ThanosView. Render
 * exceptions are reported through ThanosExceptionTask with URL, code and message, then the error
 * layout stays visible until the user taps to retry. newInstance builds the fragment with its
 * arguments, and loadNewUrl swaps the page either on the live view or, before the view exists, in
 * the arguments.
 */
package com.garmetro.charge.thanos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.core.network.callback.ApiCallback;
import com.didi.thanos.weex.ThanosView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.garmetro.charge.R;
import com.garmetro.charge.api.task.ThanosExceptionTask;

public class ThanosFragment extends Fragment {
    public static final String KEY_URL = "url";
    public static final String KEY_DEFAULT_JS = "defaultJs";

    private ThanosView mThanosView;
    private View mErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_thanos, container, false);
        mThanosView = root.findViewById(R.id.thanos_view);
        mErrorLayout = root.findViewById(R.id.error_layout);
        // Retry hides the error layout and reloads whatever URL the view currently holds.
        root.findViewById(R.id.error_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorLayout.setVisibility(View.GONE);
                mThanosView.loadUrl();
            }
        });
        // Without arguments nothing is loaded and no render listener is set, so the view stays
        // empty.
        if (getArguments() != null) {
            String url = getArguments().getString(KEY_URL);
            String defaultJs = getArguments().getString(KEY_DEFAULT_JS);
            mThanosView.setUrl(url);
            mThanosView.setRemoteUrl(defaultJs);
            mThanosView.setIWXRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    // The report's callback ignores every outcome, so the report runs without
                    // affecting the page.
                    new ThanosExceptionTask(new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(String error, int code) {
                        }
                    }, url, errCode, msg).exe();
                    // Shown after each render exception, which makes the error view's tap the only
                    // retry path here.
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
            mThanosView.loadUrl();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mThanosView is only set in onCreateView, so each lifecycle forward checks it first.
        if (mThanosView != null) {
            mThanosView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mThanosView != null) {
            mThanosView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mThanosView != null) {
            mThanosView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThanosView != null) {
            mThanosView.onDestroy();
        }
    }


    public ThanosView getThanosView() {
        return mThanosView;
    }

    public static ThanosFragment newInstance(String url, String defaultJs) {
        ThanosFragment fragment = new ThanosFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_DEFAULT_JS, defaultJs);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onCreateView to have run, since mThanosView is only assigned there.
     */
    public void reloadUrl() {
        mThanosView.loadUrl();
    }

    public void loadNewUrl(String url, String defaultJs) {
        // With a live view the new URLs are applied and loaded at once.
        if (mThanosView != null) {
            mThanosView.setUrl(url);
            mThanosView.setRemoteUrl(defaultJs);
            reloadUrl();
        } else if (getArguments() != null) {
            // No view yet: onCreateView loads the page from the arguments.
            getArguments().putString(KEY_URL, url);
            getArguments().putString(KEY_DEFAULT_JS, defaultJs);
        }
    }
}
