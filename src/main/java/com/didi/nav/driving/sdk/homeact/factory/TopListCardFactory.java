/*
 * Builds or reuses a ranking card from the panel's rankListAct, and returns null when it is
 * missing. A click opens the slot's URL through IActAbility when one is supplied. Every click logs
 * a rank click event with the slot position, even without an ability.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.card.TopListCard;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.driving.sdk.homeact.model.ActTopList;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;

/**
 * 排行榜
 */
public class TopListCardFactory extends BaseCardFactory<TopListCard> {

    private static final String TAG = "TopListCardFactory";

    @Override
    public BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility) {
        super.create(mContext, actPannel, iActAbility);

        ActTopList rankListAct = actPannel.rankListAct;
        if (rankListAct==null){
            return null;
        }

        TopListCard cacheCard = getCacheCard();
        // An attached cached card is in use, so a fresh one is built and appended.
        if (cacheCard == null || cacheCard.getParent() != null) {
            cacheCard = new TopListCard(mContext);
            addCache(cacheCard);
        }
        cacheCard.setData(rankListAct);
        // The listener is replaced on each create, so it captures this call's iActAbility.
        cacheCard.setOnCardClick((position, url) -> {
            if (iActAbility!=null){
                iActAbility.goToWeb(url);
            }
            SelfDrivingOmega.trackHomeRankCardCk("",position);
        });
        return cacheCard;
    }
}
