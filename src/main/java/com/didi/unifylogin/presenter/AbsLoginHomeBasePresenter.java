/*
 * Base presenter of the login home pages: besides the common presenter work, it hands the page the
 * list of third-party sign-in channels.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.ILoginHomePresenter;
import com.didi.unifylogin.view.ability.ILoginHomeView;

import java.util.List;

/**
 * Presenter of a login home page (phone or one-key): offers the third-party sign-in channels.
 */
public abstract class AbsLoginHomeBasePresenter<V extends ILoginHomeView> extends LoginBasePresenter<V>
        implements ILoginHomePresenter {

    public AbsLoginHomeBasePresenter(V view, Context context) {
        super(view, context);
    }

    @Override
    public List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        // filterUnsupported runs on every call, just before the list is read, so each caller gets
        // the list as it stands after filtering.
        ThirdPartyLoginManager.filterUnsupported();
        return ThirdPartyLoginManager.getThirdPartyLogins();
    }
}
