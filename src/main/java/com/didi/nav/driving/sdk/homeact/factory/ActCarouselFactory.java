/*
 * Builds or reuses a rotating banner card from the panel's rotation data. It returns null when
 * that data or its act list is missing. Otherwise it sets autoplay and interval, feeds the picture
 * URLs in list order, and joins every act id into one comma-separated string used for exposure
 * tracking. A click opens the tapped act's URL through IActAbility and logs a click event of type
 * 3. Any exception while building is logged and yields null.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.common.map.util.CollectionUtil;
import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.card.CarouselBannerCard;
import com.didi.nav.driving.sdk.homeact.model.ActNormal;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.driving.sdk.homeact.model.ActRotation;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播卡片工厂
 */
public class ActCarouselFactory extends BaseCardFactory<CarouselBannerCard> {

    private final static String TAG = "ActCarouselFactory";

    @Override
    public BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility) {
        // Runs first so the base counter advances even when this method returns null.
        super.create(mContext, actPannel, iActAbility);
        try {
            ActRotation actRotation = actPannel.rotationAct;
            if (actRotation == null || CollectionUtil.isEmpty(actRotation.acts)) {
                return null;
            }

            CarouselBannerCard cacheCard = getCacheCard();
            // A cached card that is still attached to a parent is in use, so a fresh card is built
            // and appended to the cache.
            if (cacheCard == null || cacheCard.getParent() != null) {
                cacheCard = new CarouselBannerCard(mContext);
                addCache(cacheCard);
            }
            cacheCard.isAutoPlay(actRotation.autoRotation);
            cacheCard.setCarouselTime(actRotation.intervalMs);

            List<String> urlList = new ArrayList<>();
            StringBuilder ids = new StringBuilder();
            int size = actRotation.acts.size();
            // Only the last id gets no trailing comma. For example, ids 11, 12 and 13 give
            // "11,12,13", and a single act gives just its id.
            for (int i = 0; i < size; i++) {
                urlList.add(actRotation.acts.get(i).picUrl);
                if (i == size - 1) {
                    ids.append(actRotation.acts.get(i).actId);
                } else {
                    ids.append(actRotation.acts.get(i).actId).append(",");
                }
            }

            final String actIds = ids.toString();

            cacheCard.setData(urlList);

            cacheCard.setOnBannerCardListener(new CarouselBannerCard.OnBannerCardListener() {
                @Override
                public void onBannerClick(int position, int index) {
                    // The index picks from actRotation.acts, whose order matches the URLs given to
                    // setData; position only feeds the tracking call.
                    ActNormal normal = actRotation.acts.get(index);
                    iActAbility.goToWeb(normal.actUrl);

                    SelfDrivingOmega.trackHomePicAndRotationCardCk(3, position, normal.actId, normal.actUrl);
                }

                @Override
                public void onVisibilityChange(int position, boolean currentVisible) {
                    super.onVisibilityChange(position, currentVisible);
                    if (currentVisible) {
                        SelfDrivingOmega.trackHomeBannerCardSw("", 3, position, actIds);
                    }
                }
            });
            return cacheCard;
        } catch (Exception e) {
            // Failures are only logged, and the caller gets null, the same as for missing data.
            MR2Log.e(TAG, e.toString());
        }
        return null;
    }
}
