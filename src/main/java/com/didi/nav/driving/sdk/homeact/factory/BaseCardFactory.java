/*
 * Keeps a per-factory cache of card views that are reused across rebuilds, indexed by how many
 * create calls have run since the last preCreate. Callers run preCreate, then create once per
 * panel, then afterCreate. Subclasses call super.create first, then getCacheCard returns the card
 * made at the same ordinal in the previous round. afterCreate trims the cache to this round's
 * count, and pause, resume and destroy act on every cached card.
 */
package com.didi.nav.driving.sdk.homeact.factory;

import android.content.Context;

import com.didi.common.map.util.CollectionUtil;
import com.didi.nav.driving.sdk.homeact.IActAbility;
import com.didi.nav.driving.sdk.homeact.card.BaseCard;
import com.didi.nav.driving.sdk.homeact.model.ActPannel;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardFactory<K extends BaseCard> implements ICardFactory {
    private final static String TAG = "BaseCardFactory";
    /**
     * Cards in append order; index n-1 serves the n-th create call of a round.
     */
    private List<K> caches = new ArrayList<>();
    private int num = 0;

    /**
     * For example, the third create of a round (num 3) gets caches[2] if at least three cards are
     * cached, otherwise null.
     */
    protected K getCacheCard() {
        if ((num - 1) >= 0 && (num - 1) < caches.size()) {
            K card = caches.get(num - 1);
            MR2Log.i(TAG, card.getClass().getCanonicalName() + "-命中Banner缓存!" + num + ",总量:" + caches.size());
            return card;
        }
        return null;
    }

    public void addCache(K card) {
        caches.add(card);
    }

    /**
     * 创建对应位置的cardView，基类只负责计数
     */
    @Override
    public BaseCard create(Context mContext, ActPannel actPannel, IActAbility iActAbility) {
        // Counts every call, including those where the subclass then returns null.
        num++;
        return null;
    }

    @Override
    public void preCreate() {
        num = 0;
    }

    @Override
    public void afterCreate() {
        updateCaches();
    }

    /**
     * 维护缓存，移除多余的缓存
     */
    private void updateCaches() {
        if (CollectionUtil.isEmpty(caches)) {
            return;
        }
        // A num of 0 means no create ran this round, so every cached card is dropped. If 3 cards
        // are cached and num is 2, the last card is removed.
        if (num <= 0) {
            caches.clear();
            return;
        }
        while (caches.size() > num) {
            MR2Log.i(TAG, "移除多余缓存!");
            caches.remove(caches.size() - 1);
        }
    }

    @Override
    public void onPause() {
        if (CollectionUtil.isEmpty(caches)) {
            return;
        }
        for (int i = 0; i < caches.size(); i++) {
            caches.get(i).onPause();
        }
    }

    @Override
    public void onResume() {
        if (CollectionUtil.isEmpty(caches)) {
            return;
        }
        for (int i = 0; i < caches.size(); i++) {
            caches.get(i).onResume();
        }
    }

    @Override
    public void destroy() {
        // This only drops the references; the cards themselves get no callback here.
        caches.clear();
    }
}
