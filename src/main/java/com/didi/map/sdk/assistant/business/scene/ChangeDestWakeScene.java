/*
 * Runs the change-destination voice scene. It keeps the candidate POIs from the latest replace
 * action and a session round counter, which callers read through getSessionRound and
 * getPageProperties. enter seeds both from VoiceManager's cached action result, handleActionResult
 * updates them as results arrive, and quit sets the round back to 0.
 */
package com.didi.map.sdk.assistant.business.scene;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.CandidatePoi;
import com.didi.map.sdk.assistant.action.bean.SessionRound;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.action.LocalErrorActionResult;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.google.gson.Gson;

/**
 * 改目的地
 *
 */
public class ChangeDestWakeScene extends AbsWakeScenePresenter  {


    private static final String TAG = "ChangeDestWakeScene";

    /**
     * Holds the most recent parsed replace-action property and is kept until another multiple or
     * single replace action overwrites it.
     */
    private CandidatePoi candidatePoi;

    private int sessionRoundForModifyDest;

    private Gson gson = new Gson();

    @Override
    public void enter(Context context, String cityId, WakeScene wakeScene, WakeSceneDispatcher.WakeSceneParams wakeSceneParams, DidiVoiceViewPresenter didiVoiceViewPresenter) {
        super.enter(context, cityId, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
        ActionResult actionResult = VoiceManager.getInstance().getCacheActionResult();
        trycacheCandidatePoi(actionResult);
        // Each entry into the scene restarts counting at round 1, whatever the cached result was.
        sessionRoundForModifyDest = 1;

    }

    @Override
    public void handleActionResult(ActionResult actionResult) {
        if (actionResult == null) {
            return;
        }
        // Local errors never reach the POI caching below; only error code 4002 advances the round,
        // so from round 1 a 4002 gives round 2, and any other code leaves it at 1.
        if(actionResult instanceof LocalErrorActionResult){
            LocalErrorActionResult localErrorActionResult = (LocalErrorActionResult) actionResult;
            if(localErrorActionResult.errorCode == 4002){
                sessionRoundForModifyDest++;
            }
            return;
        }

        trycacheCandidatePoi(actionResult);

        if (TextUtils.equals("navi_end_replace_ignore", actionResult.action)) {
            //忽略改目的地
            SessionRound round = ActionParser.parserActionProperty(actionResult.action_Property, SessionRound.class);
            if(round != null){
                // The next round follows the server's round rather than the local count, e.g. a
                // sessionRound of 3 sets this to 4; an unparsable property leaves the round
                // unchanged.
                sessionRoundForModifyDest = round.sessionRound + 1;
            }
        }
    }

    /**
     * Actions other than the two replace actions leave the previously cached candidates in place.
     */
    private void trycacheCandidatePoi(ActionResult actionResult){
        if (TextUtils.equals("navi_end_replace_multiple", actionResult.action)
                || TextUtils.equals("navi_end_replace_single", actionResult.action)) {
            //多/一个目的地
            candidatePoi = ActionParser.parserActionProperty(actionResult.action_Property, CandidatePoi.class);
        }
    }

    @Override
    protected void onQuitVoiceView(IDidiVoiceView didiVoiceView, int fromContainer) {

    }

    @Override
    public int getSessionRound() {
        return sessionRoundForModifyDest;
    }

    @Override
    public String getPageProperties() {
        if (candidatePoi != null && candidatePoi.poiDataList != null) {
            // Returns a bare key and value without enclosing braces, e.g. "candidate_poi":[...],
            // so the caller must embed it in an object; null when no list is cached.
            return "\"candidate_poi\":" + gson.toJson(candidatePoi.poiDataList);
        }
        return null;
    }

    @Override
    public void quit() {
        super.quit();
        this.sessionRoundForModifyDest = 0;
    }
}
