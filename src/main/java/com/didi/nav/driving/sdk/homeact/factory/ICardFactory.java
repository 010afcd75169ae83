/*
 * Contract for card factories driven in rounds: preCreate, then create per panel, then
 * afterCreate, plus lifecycle hooks passed on to their cards.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;

public interface ICardFactory {

    BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility);

    void preCreate();

    void afterCreate();

    void onPause();

    void onResume();

    void destroy();

}
