/*
 * Adds nothing of its own to the navigation presenter contract it extends.
 */
package com.didi.nav.ui;

import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;

public interface IDidiNavigationPresenter extends DiDiNavigationContract.INavigationPresenter {

}
