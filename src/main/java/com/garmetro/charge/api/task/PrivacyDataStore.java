/*
 * loadData runs a PrivacyTask for a scene and parses its String reply into a PrivacyResponseBean.
 * It looks up the scene's doc key in scene_map, then the document in doc_map. A found document
 * goes to the callback and is cached by scene. When errno is 0 but the scene has no doc key, the
 * scene is marked agreed through PrivacyUtils. Every path without a document ends in onError.
 */
package com.garmetro.charge.api.task;

import android.text.TextUtils;

import com.core.network.callback.ApiCallback;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.model.DocItemBean;
import com.garmetro.charge.model.PrivacyResponseBean;

import java.util.HashMap;

public class PrivacyDataStore {

    /**
     * Keyed by scene; a later successful load for the same scene replaces the earlier entry.
     */
    private HashMap<String, DocItemBean> mPrivacyMap = null;

    public PrivacyDataStore() {
        mPrivacyMap = new HashMap<>();
    }

    public void loadData(String scene, ApiCallback<DocItemBean> callback) {
        new PrivacyTask(scene, new AbsProCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PrivacyResponseBean privacyResponseBean = ResponseParser.parseStringToObject(result);
                String docKey = null;
                // errno 0 means success; any other value leaves docKey null, which leads to the
                // 900 error below.
                if (privacyResponseBean.getErrno() == 0) {
                    if (privacyResponseBean.getData() != null
                            && privacyResponseBean.getData().getScene_map() != null
                            && privacyResponseBean.getData().getScene_map().get(scene) != null
                            && !TextUtils.isEmpty(privacyResponseBean.getData().getScene_map().get(scene))) {
                        docKey = privacyResponseBean.getData().getScene_map().get(scene);
                    } else {
                        // 该场景没有待弹出的协议，将隐私状态记为已同意
                        if (!TextUtils.isEmpty(scene)) {
                            PrivacyUtils.setPrivacyAgreed(scene);
                        }
                    }
                }

                DocItemBean privacy = null;
                // Example: scene_map {scene: "k1"} with doc_map {"k1": doc} gives privacy = doc;
                // if doc_map lacks "k1", privacy stays null and the 900 error is sent.
                if (!TextUtils.isEmpty(docKey) &&
                        privacyResponseBean.getData().getDoc_map() != null &&
                        privacyResponseBean.getData().getDoc_map().get(docKey) != null) {
                    privacy = privacyResponseBean.getData().getDoc_map().get(docKey);
                }

                if (!TextUtils.isEmpty(docKey) && privacy != null) {
                    // The callback runs before the cache write, so the entry appears in the map
                    // only after the callback returns.
                    callback.onSuccess(privacy);
                    mPrivacyMap.put(scene, privacy);
                } else {
                    callback.onError("解析协议失败", 900);
                }

            }
            @Override
            public void onError(String message, int code) {
                // The base callback's handling runs first, then the same message and code go to
                // the caller.
                super.onError(message, code);
                callback.onError(message, code);
            }
        }).exe();
    }
}
