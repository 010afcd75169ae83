package com.didi.map.sdk.assistant.net;

import com.didi.map.sdk.assistant.net.action.ActionParam;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.BubbleContent;
import com.didi.map.sdk.assistant.net.listening.ListeningContent;
import com.sdk.poibase.model.IHttpListener;

/** The assistant's server: the action for a sentence, the tips bubble, the listening examples. */
public interface INaviAssistApi {
    /**
     * Sends the sentence's params; the listener gets the server's action.
     */
    void getAction(ActionParam param, IHttpListener<ActionResult> listener);

    /**
     * The bubble and listening calls send only the common params.
     */
    void getBubbleContent(CommonParam param, IHttpListener<BubbleContent> listener);

    void getReadyToListeningContent(CommonParam param, IHttpListener<ListeningContent> listener);
}
