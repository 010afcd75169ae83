/*
 * Immutable rules for a card scan: filters on detection results, filters on recognised text,
 * processors of the card number, and a time limit. The nested Builder collects these and build
 * copies its lists into a new policy. setPolicy starts a builder from an existing policy.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;
import com.didi.aoe.biz.common.process.Processor;

import java.util.ArrayList;
import java.util.List;

/** How a scan judges frames: detection and recognition filters, number processors, time limit. */
public final class ScanPolicy {

    /**
     * Order is kept as added, from setPolicy first and then from each add call in turn.
     */
    private final List<Filter<DetectInfo>> detectFilters;
    private final List<Filter<RecongnitionInfo>> recognizeFilters;
    private final List<Processor<String, String>> cardNumProcessors;
    private final long timeoutInMills;

    private ScanPolicy(Builder builder) {
        // Copies, so filters added to the builder after build do not reach this policy. The
        // getters hand out these lists themselves.
        detectFilters = new ArrayList<>(builder.detectFilters);
        recognizeFilters = new ArrayList<>(builder.recognizeFilters);
        cardNumProcessors = new ArrayList<>(builder.cardNumProcessors);
        timeoutInMills = builder.timeoutInMills;
    }

    public List<Filter<DetectInfo>> getDetectFilters() {
        return detectFilters;
    }

    public List<Filter<RecongnitionInfo>> getRecognizeFilters() {
        return recognizeFilters;
    }

    public List<Processor<String, String>> getCardNumProcessors() {
        return cardNumProcessors;
    }

    public long getTimeoutInMills() {
        return timeoutInMills;
    }

    public static final class Builder {
        private final List<Filter<DetectInfo>> detectFilters = new ArrayList<>();
        private final List<Filter<RecongnitionInfo>> recognizeFilters = new ArrayList<>();
        private final List<Processor<String, String>> cardNumProcessors = new ArrayList<>();
        /**
         * Default time limit: 20000 ms, which is 20 seconds.
         */
        private long timeoutInMills = 20000;

        public Builder addDetectFilter(Filter<DetectInfo> filter) {
            detectFilters.add(filter);
            return this;
        }

        public Builder addRecognizeFilter(Filter<RecongnitionInfo> filter) {
            recognizeFilters.add(filter);
            return this;
        }

        public Builder addCardNumProcessor(Processor<String, String> processor) {
            cardNumProcessors.add(processor);
            return this;
        }

        /** Starts from another policy's filters, processors and time limit. */
        public Builder setPolicy(ScanPolicy policy) {
            // Appends to whatever was already added rather than replacing it, so filters added
            // before setPolicy stay ahead of the policy's own. The time limit is overwritten.
            detectFilters.addAll(policy.detectFilters);
            recognizeFilters.addAll(policy.recognizeFilters);
            cardNumProcessors.addAll(policy.cardNumProcessors);
            timeoutInMills = policy.timeoutInMills;
            return this;
        }

        public Builder setTimeoutInMills(long timeoutInMills) {
            // Taken as given, with no range check.
            this.timeoutInMills = timeoutInMills;
            return this;
        }

        /**
         * Can be called again; each policy gets its own copy of the lists.
         */
        public ScanPolicy build() {
            return new ScanPolicy(this);
        }
    }
}
