/*
 * Abstract base for navigation views that keeps the construction context and the presenter passed
 * to setPresenter, both visible to subclasses.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;

public abstract class DiDiNavigationBaseView implements DiDiNavigationContract.INavigationView{

    protected final Context context;
    protected DiDiNavigationContract.INavigationPresenter navigationPresenter;

    public DiDiNavigationBaseView(Context context){
        this.context = context;
    }

    @Override
    public void setPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        this.navigationPresenter = presenter;
    }

}
