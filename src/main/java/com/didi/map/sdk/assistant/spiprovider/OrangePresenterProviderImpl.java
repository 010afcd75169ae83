/*
 * Picks the presenter for a page by its name, so loadPresenter never returns null. "page_cruise"
 * gets a cruise presenter. "rec_page" gets a recommendation presenter chosen by the caller
 * argument read from the params bundle. Every other name, null included, gets an
 * EmptyOrangePresenter.
 */
package com.didi.map.sdk.assistant.spiprovider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.driver.cruise.CruiseOrangePresenter;
import com.didi.map.sdk.assistant.driver.cruise.CruiseSugOrangePresenter;
import com.didi.map.sdk.assistant.orange.EmptyOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(OrangePresenterProvider.class)
public class OrangePresenterProviderImpl implements OrangePresenterProvider {
    public OrangePresenterProviderImpl() {
    }

    @Override
    public IOrangeAssistantPresenter loadPresenter(Context context, String pageName, Bundle params) {

        if (TextUtils.equals(pageName, "page_cruise")) {
            return new CruiseOrangePresenter(context, pageName);

        } else if (TextUtils.equals(pageName, "rec_page")) {
            // Any caller value other than "cruise", null included, takes the search branch and is
            // passed to SugOrangePresenter unchanged.
            String caller  = OrangePresenterFactory.getArgs(params, "param_caller");
            if (TextUtils.equals("cruise", caller)) {
                //巡航推荐区域
                return new CruiseSugOrangePresenter(context, pageName, "cruise", params);
            } else {
                //搜索推荐区域
                return new SugOrangePresenter(context, pageName, caller, params);
            }
        }
        return new EmptyOrangePresenter(pageName);
    }
}
