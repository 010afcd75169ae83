/*
 * Builds or reuses a single-image banner card from the panel's normal act, and returns null when
 * that act is missing. The card shows the act's picture. A click opens its URL through IActAbility
 * and logs a click event of type 2. Becoming visible logs an exposure carrying the act's id.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.card.ImageBannerCard;
import com.didi.nav.driving.sdk.homeact.model.ActNormal;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;

public class ActNormalFactory extends BaseCardFactory<ImageBannerCard> {

    @Override
    public BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility) {
        // The counter advances before the null check, so a missing act still uses up its ordinal
        // in the cache.
        super.create(mContext, actPannel, iActAbility);
        final  ActNormal actNormal =actPannel.normalAct;
        if (actNormal == null) {
            return null;
        }

        ImageBannerCard cacheCard = getCacheCard();
        // An attached cached card is in use elsewhere, so a new one is made and appended.
        if (cacheCard == null || cacheCard.getParent() != null) {
            cacheCard = new ImageBannerCard(mContext);
            addCache(cacheCard);
        }
        cacheCard.setData(actNormal.picUrl);
        cacheCard.setOnBannerCardListener(new ImageBannerCard.OnBannerCardListener() {
            @Override
            public void onCardClick(int position) {
                iActAbility.goToWeb(actNormal.actUrl);
                SelfDrivingOmega.trackHomePicAndRotationCardCk(2, position, actNormal.actId, actNormal.actUrl);
            }

            @Override
            public void onVisibilityChange(int position, boolean currentVisible) {
                if (currentVisible) {
                    SelfDrivingOmega.trackHomeBannerCardSw("", 2, position, actNormal.actId);
                }
            }
        });

        return cacheCard;

    }
}
