/*
 * Builds or reuses a personal-center card from the panel's personalCenterAct, and returns null
 * when it is missing. A click forwards the URL the card reports to IActAbility.goToWeb; no
 * tracking is done here.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.card.PersonalCenterCard;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.driving.sdk.homeact.model.ActPersonalCenter;

/**
 * 个人中心卡片工厂
 */
public class ActPersonalCardFactory extends BaseCardFactory<PersonalCenterCard> {

    private static final String TAG = "ActPersonalCardFactory";

    @Override
    public BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility) {
        super.create(mContext, actPannel, iActAbility);

        ActPersonalCenter personalCenterAct = actPannel.personalCenterAct;
        if (personalCenterAct == null) {
            return null;
        }

        PersonalCenterCard cacheCard = getCacheCard();
        // Same reuse rule as the other factories: an attached card is replaced by a new cached
        // one.
        if (cacheCard == null || cacheCard.getParent() != null) {
            cacheCard = new PersonalCenterCard(mContext);
            addCache(cacheCard);
        }
        cacheCard.setData(personalCenterAct);
        cacheCard.setOnCardClick((url) -> {
            // When no ability is supplied, the click does nothing.
            if (iActAbility!=null){
                iActAbility.goToWeb(url);
            }
        });
        return cacheCard;
    }
}
