/*
 * Stand-in for the in-house pay SDK's presenter base (package com.didi.didipay.pay.presenter has
 * no first-commit source): a page of the pay sheet with its view, shown by a Host activity that
 * keeps the pages as a stack and hands child results back to the page below.
 */
package com.didi.didipay.pay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.didi.didipay.pay.view.IPayBaseView;

import java.util.ArrayList;
import java.util.List;

import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.web.DidipayWebActivity;

public abstract class IPresenter<V> {

    /** The activity that shows the pages. */
    public interface Host {
        /** Shows the new page above the current one; data is handed to its update. */
        void push(IPresenter presenter, int requestCode, Object data);

        /** Closes the page and gives the page below its result (or finishes when none is left). */
        void pop(IPresenter presenter, int requestCode, int resultCode, Intent data, boolean animate);
    }

    protected V mView;
    private Context mContext;
    private Host mHost;

    public void attach(Context context, Host host) {
        mContext = context;
        mHost = host;
    }

    public Context getContext() {
        return mContext;
    }

    public void setView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public abstract void onCreate();

    public void onDestroy() {
    }

    public void update(Object data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onNewPresenter(IPresenter presenter, int requestCode, Object data) {
        mHost.push(presenter, requestCode, data);
    }

    protected void onMainBack(IPresenter presenter, int requestCode, int resultCode, Intent data, boolean animate) {
        mHost.pop(presenter, requestCode, resultCode, data, animate);
    }

    /** Opens an in-house pay web page; its result comes back to onActivityResult under requestCode. */
    protected void gotoH5Activity(Activity activity, String url, int requestCode) {
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        Intent intent = new Intent(activity, DidipayWebActivity.class);
        intent.putExtra(DidipayWebActivity.EXTRA_MODEL, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /** A Host that shows the top page's view in a container and finishes the activity when the last page closes. */
    public static class Stack implements Host {
        private final Activity mActivity;
        private final FrameLayout mContainer;
        private final List<IPresenter> mPages = new ArrayList<>();

        public Stack(Activity activity, FrameLayout container) {
            mActivity = activity;
            mContainer = container;
        }

        @Override
        public void push(IPresenter presenter, int requestCode, Object data) {
            presenter.attach(mActivity, this);
            presenter.update(data);
            presenter.onCreate();
            mPages.add(presenter);
            show(presenter);
        }

        @Override
        public void pop(IPresenter presenter, int requestCode, int resultCode, Intent data, boolean animate) {
            if (!mPages.remove(presenter)) {
                return;
            }
            presenter.onDestroy();
            IPresenter top = top();
            if (top == null) {
                mActivity.finish();
                return;
            }
            show(top);
            top.onActivityResult(requestCode, resultCode, data);
        }

        public IPresenter top() {
            return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
        }

        public void destroy() {
            for (int i = mPages.size() - 1; i >= 0; i--) {
                mPages.get(i).onDestroy();
            }
            mPages.clear();
        }

        private void show(IPresenter presenter) {
            mContainer.removeAllViews();
            Object view = presenter.getView();
            if (view instanceof IPayBaseView) {
                mContainer.addView(((IPayBaseView) view).getView());
            }
        }
    }
}
