package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/** Makes the assistant presenters of the business pages (cruise, recommendation). */
@ServiceProviderInterface
public interface OrangePresenterProvider {
    /**
     * pageName picks the page's presenter; params carries that page's arguments.
     */
    IOrangeAssistantPresenter loadPresenter(Context context, String pageName, Bundle params);
}
