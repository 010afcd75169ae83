/*
 * Builds and starts a presenter for a wake scene. A null scene gives null. A scene whose
 * isChangeRouteWakeScene is true gets ChangeRouteScenePresenter, and any other scene gets
 * ChangeDestWakeScene. Its enter runs before it is returned.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;

import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.WakeScene;

/** Starts the presenter of a wake scene: route-change scenes or destination-change scenes. */
public class WakeSceneDispatcher {

    /**
     * This is the common type handed to every presenter's enter, and subclasses add data for one
     * scene.
     */
    public static class WakeSceneParams {
    }

    /** A route-change scene speaks its question after the given text. */
    public static class ChangeRouteWakeSceneParams extends WakeSceneParams {
        public VATtsText vaTtsText;
    }

    public static AbsWakeScenePresenter enter(Context context, String pageName, WakeScene wakeScene,
                                              WakeSceneParams params, DidiVoiceViewPresenter presenter) {
        // No scene means no presenter is made, so callers must handle a null result.
        if (wakeScene == null) {
            return null;
        }
        AbsWakeScenePresenter scenePresenter = wakeScene.isChangeRouteWakeScene()
                ? new ChangeRouteScenePresenter() : new ChangeDestWakeScene();
        // The pageName, params and view presenter are passed along unchanged.
        scenePresenter.enter(context, pageName, wakeScene, params, presenter);
        return scenePresenter;
    }
}
