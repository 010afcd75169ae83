/*
 * Wires a QuickActionView to actions supplied by the caller: the coverage and voice buttons
 * forward clicks to IPoiQuickAction, and the coverage button is hidden when map coverage is not
 * supported. For passenger apps it also requests the speech package list over a mobile connection.
 * When the server lists a package id that is missing from a locally saved snapshot, it shows the
 * voice tips badge. The snapshot is a JSON list kept in SelfDrivingPref under
 * "speech_square_update".
 */
package com.didi.nav.driving.sdk.widget;

import android.text.TextUtils;
import android.view.View;

import com.didi.nav.driving.common.util.NetUtil;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.net.ParamHelper;
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareManager;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechCacheData;
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse;
import com.didi.nav.driving.sdk.speechsquare.repository.SpeechRepository;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

public class QuickActionPresenter {

    private static final String TAG = "QuickActionPresenter";
    private QuickActionView mPoiQuickActionView;
    private IPoiQuickAction mAbility;
    private boolean isSupportMapCoverage = true;


    public interface IPoiQuickAction {
        void doCoverage();

        void doVoice();

        void doReport();
    }


    public QuickActionPresenter(QuickActionView view, boolean isSupportMapCoverage, IPoiQuickAction ability) {
        mPoiQuickActionView = view;
        mAbility = ability;
        this.isSupportMapCoverage = isSupportMapCoverage;
        // init runs inside the constructor, so the view and ability must be passed in ready; if
        // either is null, no listener is set and no request is made.
        init();
    }

    private void init() {
        if (mPoiQuickActionView == null || mAbility == null) {
            return;
        }

        // Speech packages are fetched only for the passenger app type, which matches the view
        // hiding its voice container for other types.
        if (mPoiQuickActionView.isPassenger()) {
            fetchPackageList();
        }

        if (isSupportMapCoverage) {
            mPoiQuickActionView.setOnCoverageClickListener((View v) -> {
                mAbility.doCoverage();
            });
        } else {
            mPoiQuickActionView.hideMapCoverage();
        }

        mPoiQuickActionView.setOnVoiceClickListener((View v) -> {
            mAbility.doVoice();
        });
    }

    private void fetchPackageList() {
        SpeechRepository speechRepository = new SpeechRepository();
        // Skipped entirely unless a mobile network is connected; failures are ignored, so the tips
        // badge stays hidden.
        if (NetUtil.isMobileConnected(ContextStore.getContext())) {
            speechRepository.getSpeechPackageInfo(ParamHelper.buildSpeechInfoRequest(ContextStore.getContext(), 0),
                    new RpcService.Callback<SpeechResponse>() {
                        @Override
                        public void onSuccess(SpeechResponse speechResponse) {
                            // Only a non-null response with code 0 is compared against the saved
                            // snapshot.
                            if (speechResponse != null && speechResponse.getCode() == 0) {
                                List<SpeechCacheData> cacheData = SpeechSquareManager.INSTANCE.
                                        getSpeechCacheData(speechResponse.getPkgTypeList());
                                if (isCheckUpdate(cacheData)) {
                                    mPoiQuickActionView.showVoiceTips();
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {

                        }
                    });
        }
    }

    /**
     * Returns true when at least one server package id is absent from the saved list. For example,
     * with saved ids {1, 2} and server ids {1, 2, 3}, the inner loop for id 3 ends with i == 2 ==
     * size, so the result is true. Saved ids that the server no longer lists do not count.
     */
    private boolean isCheckUpdate(List<SpeechCacheData> serverData) {
        String updatePref = SelfDrivingPref.getInstance().getString("speech_square_update", "");
        // On the first run nothing is saved yet: the current server list becomes the snapshot and
        // no badge is shown. The pref is written only here, so later calls keep comparing against
        // that first snapshot.
        if (TextUtils.isEmpty(updatePref)) {
            SelfDrivingPref.getInstance().putString("speech_square_update", new Gson().toJson(serverData));
            return false;
        }

        try {
            List<SpeechCacheData> updateData = new Gson().fromJson(updatePref, new TypeToken<List<SpeechCacheData>>() {
            }.getType());
            for (SpeechCacheData serverBean : serverData) {
                int i;
                for (i = 0; i < updateData.size(); i++) {
                    if (updateData.get(i).getPkgId() == serverBean.getPkgId()) {
                        break;
                    }
                }
                // i reaching the list size means the loop found no matching id.
                if (i == updateData.size()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any parse or lookup error is logged and treated as no update.
            MR2Log.e(TAG, "isCheckUpdate fromJson err");
        }

        return false;
    }

    public void hideVoice() {
        mPoiQuickActionView.hideVoiceContainer();
    }

    public void showVoice() {
        mPoiQuickActionView.showVoiceContainer();
    }
}
