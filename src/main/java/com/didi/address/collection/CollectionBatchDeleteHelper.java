/*
 * Keeps an ordered, duplicate-free selection of points for batch deletion: select skips null and
 * entries already present by equals, deselect removes one, and reset empties it.
 */
package com.didi.address.collection;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

public class CollectionBatchDeleteHelper {
    private List<RpcPoi> mList = new ArrayList<>();

    public List<RpcPoi> getToBeDeleteList() {
        // Returns a copy, so callers cannot alter the selection through it.
        return new ArrayList<>(mList);
    }

    public boolean isSelect(RpcPoi poi) {
        return mList.contains(poi);
    }

    public void select(RpcPoi poi) {
        if (poi == null)
            return;
        if (!mList.contains(poi)) {
            mList.add(poi);
        }
    }

    public void deselect(RpcPoi poi) {
        mList.remove(poi);
    }

    public int size() {
        return mList.size();
    }

    public void reset() {
        mList.clear();
    }
}
