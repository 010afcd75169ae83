/*
 * Fans each RecordAction out to the registered strategies, forwarding only changes. A repeated
 * action is dropped, and strategies whose skip() is true are passed over. One IMediaRecord is held
 * here for callers to share with the strategies they add.
 */
package com.didichuxing.diface.biz.bioassay.self.record.strategy;

import java.util.ArrayList;
import java.util.List;

public class RecordStrategyManage {

    private final List<AbsRecordStrategy> list = new ArrayList<>();
    private final IMediaRecord mediaRecord;

    private RecordAction current;

    public RecordStrategyManage(IMediaRecord mediaRecord) {
        this.mediaRecord = mediaRecord;
    }

    public IMediaRecord getMediaRecord() {
        return mediaRecord;
    }

    public void addTimeMark(AbsRecordStrategy absRecordStrategy) {
        // Duplicates are refused, so a strategy receives each forwarded action once.
        if (!list.contains(absRecordStrategy)) {
            list.add(absRecordStrategy);
        }
    }

    public void removeTimeMark(AbsRecordStrategy absRecordStrategy) {
        list.remove(absRecordStrategy);
    }

    public void removeAll() {
        list.clear();
    }

    public void handle(RecordAction action) {
        //只处理变化的
        if (current != null && current == action) {
            return;
        }

        current = action;

        // Iterates the live list, so adding or removing strategies from inside a handle callback
        // would throw ConcurrentModificationException.
        for (final AbsRecordStrategy mark : list) {
            if (mark == null) {
                continue;
            }
            //跳过的不处理
            if (mark.skip()) {
                continue;
            }

            mark.handle(action);
        }
    }
}
