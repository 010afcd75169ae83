/*
 * Adds the voice panel (a DidiVoiceView) to a parent view and removes it again, finding it by the
 * view id ddvoice_layout_id. Attach first looks up that id and, if a view is already there,
 * returns its presenter instead of adding a second panel. Otherwise it builds the view, adds it
 * with a top margin and registers the listener on the presenter it obtains. Detach removes the
 * panel, unregisters its presenter from VoiceManager, clears click listeners on the panel's direct
 * children and also removes the full-screen loading view from the same parent.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.ui.loading.LoadingViewAttachHelper;

public class DidiVoiceViewAttachHelper {
    public DidiVoiceViewAttachHelper() {
    }

    /**
     * Shortest form: attaches to the activity's decor view with no wake scene, no loading and the
     * presenter taken from the new view.
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(
            Activity activity,
            boolean sceneEnable,
            boolean firstWakeup,
            boolean interruptHotWordWakeup,
            int top,
            String page,
            DidiVoiceViewPresenter.DidiVoiceListener didiVoiceListener) {
        return attachDidiVoiceView(activity, null, sceneEnable, firstWakeup, interruptHotWordWakeup, top, page, didiVoiceListener, null);
    }

    /**
     * Passes false for both showLoading and finalizePage.
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(
            Activity activity,
            ViewGroup parent,
            boolean sceneEnable,
            boolean firstWakeup,
            boolean interruptHotWordWakeup,
            int top,
            String page,
            DidiVoiceViewPresenter.DidiVoiceListener didiVoiceListener,
            WakeScene wakeScene){
        return attachDidiVoiceView(activity, parent, sceneEnable, firstWakeup, interruptHotWordWakeup, top, page,
                didiVoiceListener, wakeScene, false,false);
    }

    /**
     * @param showLoading       是否显示loading
     * @param finalizePage      为true时由VoiceManager.exchangePortrailAndLandscape提供presenter
     */
    public static DidiVoiceViewPresenter attachDidiVoiceView(
            Activity activity,
            ViewGroup parent,
            boolean sceneEnable,
            boolean firstWakeup,
            boolean interruptHotWordWakeup,
            int top,
            String page,
            DidiVoiceViewPresenter.DidiVoiceListener didiVoiceListener,
            WakeScene wakeScene,
            boolean showLoading, boolean finalizePage) {
        // Stays null when the view found under the id is not a DidiVoiceView, so the caller then
        // gets null.
        DidiVoiceViewPresenter didiVoiceViewPresenter = null;
        // A null parent falls back to the activity's decor view; if both are null nothing is added
        // and null is returned.
        if(parent == null){
            if (activity == null) {
                return null;
            }
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        View called = parent.findViewById(R.id.ddvoice_layout_id);
        // When a panel already exists, the listener, flags, top and page given here are not
        // applied; only the existing presenter comes back.
        if (called != null) {
            if (called instanceof DidiVoiceView) {
                didiVoiceViewPresenter = ((DidiVoiceView)called).getPresenter();
            }

            return didiVoiceViewPresenter;
        } else {
            // The top margin pushes the panel below any header of height top.
            FrameLayout.LayoutParams layoutParams_didiview = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_didiview.topMargin = top;
            DidiVoiceView didiVoiceView = new DidiVoiceView(activity, sceneEnable, firstWakeup, interruptHotWordWakeup, page, wakeScene, showLoading);
            // The id is set before adding so later attach and detach calls can find this panel
            // with findViewById.
            didiVoiceView.setId(R.id.ddvoice_layout_id);
            parent.addView(didiVoiceView, layoutParams_didiview);
            if(finalizePage) {
                didiVoiceViewPresenter = VoiceManager.getInstance().exchangePortrailAndLandscape(page, didiVoiceView);
            } else {
                didiVoiceViewPresenter = didiVoiceView.getPresenter();
            }
            // A null presenter skips listener registration and is returned as null, while the new
            // view stays attached to the parent.
            if(didiVoiceViewPresenter != null) {
                didiVoiceViewPresenter.addDidiVoiceListener(didiVoiceListener);
            }
            return didiVoiceViewPresenter;
        }
    }

    /**
     * A null activity is ignored; otherwise this acts on the decor view, the same default parent
     * attach uses.
     */
    public static void detachDidiVoiceView(Activity activity) {
        if (activity == null) {
            return;
        }

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        detachDidiVoiceView(rootView);
    }

    public static void detachDidiVoiceView(ViewGroup parent) {
        if(parent == null){
            return;
        }

        ViewGroup child = parent.findViewById(R.id.ddvoice_layout_id);

        if (child != null) {
            // The panel leaves the parent before its presenter is unregistered from VoiceManager.
            parent.removeView(child);
            if(child instanceof DidiVoiceView){
                DidiVoiceViewPresenter didiVoiceViewPresenter = ((DidiVoiceView)child).getPresenter();
                if(didiVoiceViewPresenter != null){
                    VoiceManager.getInstance().removeDidiVoicePresenter(didiVoiceViewPresenter);
                }
            }
            // Only direct children of the panel lose their click listeners; deeper descendants
            // keep theirs.
            for(int i = 0;i < child.getChildCount();i++) {
                View view = child.getChildAt(i);
                if(view != null) {
                    view.setOnClickListener(null);
                }
            }
        }

        // Runs even when no panel was found, so a loading view left on the parent is still
        // removed.
        LoadingViewAttachHelper.detachattachFullLoadingView(parent);
    }

    /**
     * Like the other detach, but runs the callback after the presenter is unregistered and before
     * click listeners are cleared; the callback runs only when a panel was found.
     */
    public static void detachDidiVoiceView(ViewGroup parent, Runnable runnable) {
        if(parent == null){
            return;
        }

        ViewGroup child = parent.findViewById(R.id.ddvoice_layout_id);

        if (child != null) {
            parent.removeView(child);
            if(child instanceof DidiVoiceView){
                DidiVoiceViewPresenter didiVoiceViewPresenter = ((DidiVoiceView)child).getPresenter();
                if(didiVoiceViewPresenter != null){
                    VoiceManager.getInstance().removeDidiVoicePresenter(didiVoiceViewPresenter);
                }
            }
            if(runnable != null) {
                try {
                    runnable.run();
                } catch (Exception e) {
                    // An exception from the callback is logged and swallowed so the remaining
                    // cleanup still runs.
                    NaviAssistantLogger.getInstance().log2sd("VoiceManager", "detachDidiVoiceView runnable failed for "+e);
                }
            }
            for(int i = 0;i < child.getChildCount();i++) {
                View view = child.getChildAt(i);
                if(view != null) {
                    view.setOnClickListener(null);
                }
            }
        }

        LoadingViewAttachHelper.detachattachFullLoadingView(parent);
    }
}
