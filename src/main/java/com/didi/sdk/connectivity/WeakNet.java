/*
 * Holds one immutable set of weak-network rule values: four thresholds, three strategy codes, a
 * detection switch, a sampling rate and a rollback flag. Values are collected in the nested
 * Buidler, whose fields start at the DEFAULT constants. The WeakNet constructor then copies them
 * into final fields, so later builder changes do not affect a rule already built. Getters expose
 * each value and toString prints all ten. Nothing here checks ranges; whatever the builder holds
 * is stored as is.
 */
package com.didi.sdk.connectivity;

/**
 * 弱网规则对象
 */

class WeakNet {

    /**
     * Defaults applied by Buidler for any value that is not set: thresholds 0, the three strategy
     * codes -1, detection off, rate 0 and rollback on.
     */
    static final long THRESHOLD_TIME_DEFAULT = 0;

    static final double THRESHOLD_COUNT_DEFAULT = 0.0;

    static final int THRESHOLD_LIMIT_DEFAULT = 0;

    static final double THRESHOLD_PERCENT_DEFAULT = 0.0;

    static final int ERROR_COUNT_STRATEGY_DEFAULT = -1;

    static final int ERROR_PERCENT_STRATEGY_DEFAULT = -1;

    static final int PUSH_STRATEGY_DEFAULT = -1;

    static final boolean IS_OPEN_DETECT_DEFAULT = false;

    static final double RATE_DEFAULT = 0.0;

    static final boolean IS_ROLLBACK_DEFAULT = true;

    /**
     * 多长时间触发一次执行策略
     */
    private final long thresholdTime;
    /**
     * Like every field of this class, it is final and assigned only in the constructor.
     */
    private final double thresholdCount;
    /**
     * 用于失败率后，限制请求个数
     */
    private final int thresholdLimit;
    private final double thresholdPercent;
    /**
     * 触发策略之后创造的错误类型
     */
    private final int errorCountStrategy;
    private final int errorPercentStrategy;
    private final int pushStrategy;
    /**
     * 是否开启弱网探测
     */
    private final boolean isOpenDetect;
    /**
     * IM Push或者http请求采集的概率 随机数
     */
    private final double rate;
    /**
     * 回滚策略
     */
    private final boolean isRollback;

    /**
     * Copies each builder value, so one builder can be changed and built again without touching
     * earlier rules. A null builder throws NullPointerException on the first read.
     */
    public WeakNet(Buidler buidler) {
        this.thresholdTime = buidler.thresholdTime;
        this.thresholdCount = buidler.thresholdCount;
        this.thresholdLimit = buidler.thresholdLimit;
        this.thresholdPercent = buidler.thresholdPercent;
        this.errorCountStrategy = buidler.errorCountStrategy;
        this.errorPercentStrategy = buidler.errorPercentStrategy;
        this.pushStrategy = buidler.pushStrategy;
        this.isOpenDetect = buidler.isOpenDetect;
        this.rate = buidler.rate;
        this.isRollback = buidler.isRollback;
    }

    public long getThresholdTime() {
        return thresholdTime;
    }

    public double getThresholdCount() {
        return thresholdCount;
    }

    public int getThresholdLimit() {
        return thresholdLimit;
    }

    public double getThresholdPercent() {
        return thresholdPercent;
    }

    public int getErrorCountStrategy() {
        return errorCountStrategy;
    }

    public int getErrorPercentStrategy() {
        return errorPercentStrategy;
    }

    public int getPushStrategy() {
        return pushStrategy;
    }

    public boolean isOpenDetect() {
        return isOpenDetect;
    }

    public double getRate() {
        return rate;
    }


    public boolean isRollback() {
        return isRollback;
    }


    /**
     * Each setter changes this builder and returns it for chaining, for example new
     * Buidler().thresholdTime(60).rate(0.1).build(). build may be called repeatedly, and each call
     * gives an independent WeakNet.
     */
    static class Buidler {

        /**
         * Starting from the defaults, new Buidler().build() gives a rule with rollback true and
         * every other value 0, -1 or false.
         */
        private long thresholdTime = THRESHOLD_TIME_DEFAULT;

        private double thresholdCount = THRESHOLD_COUNT_DEFAULT;

        private int thresholdLimit = THRESHOLD_LIMIT_DEFAULT;

        private double thresholdPercent = THRESHOLD_PERCENT_DEFAULT;

        private int errorPercentStrategy = ERROR_PERCENT_STRATEGY_DEFAULT;

        private int errorCountStrategy = ERROR_COUNT_STRATEGY_DEFAULT;

        private int pushStrategy = PUSH_STRATEGY_DEFAULT;

        private boolean isOpenDetect = IS_OPEN_DETECT_DEFAULT;

        private double rate = RATE_DEFAULT;

        private boolean isRollback = IS_ROLLBACK_DEFAULT;

        public Buidler() {
        }

        public WeakNet build() {
            return new WeakNet(this);
        }

        /**
         * Setters store values unchecked, including negative numbers.
         */
        public Buidler thresholdTime(long thresholdTime) {
            this.thresholdTime = thresholdTime;
            return this;
        }


        public Buidler thresholdCount(double thresholdCount) {
            this.thresholdCount = thresholdCount;
            return this;
        }

        public Buidler thresholdLimit(int thresholdLimit) {
            this.thresholdLimit = thresholdLimit;
            return this;
        }

        public Buidler thresholdPercent(double thresholdPercent) {
            this.thresholdPercent = thresholdPercent;
            return this;
        }

        public Buidler errorCountStrategy(int errorCountStrategy) {
            this.errorCountStrategy = errorCountStrategy;
            return this;
        }

        public Buidler errorPercentStrategy(int errorPercentStrategy) {
            this.errorPercentStrategy = errorPercentStrategy;
            return this;
        }

        public Buidler pushStrategy(int pushStrategy) {
            this.pushStrategy = pushStrategy;
            return this;
        }

        public Buidler isOpenDetect(boolean isOpenDetect) {
            this.isOpenDetect = isOpenDetect;
            return this;
        }

        public Buidler rate(double rate) {
            this.rate = rate;
            return this;
        }

        /**
         * This is the only setter whose name differs from its field: rollback(...) sets
         * isRollback.
         */
        public Buidler rollback(boolean rollback) {
            this.isRollback = rollback;
            return this;
        }

    }

    /**
     * Lists all ten values in the order they are declared.
     */
    @Override
    public String toString() {
        return "WeakNet{" +
                "thresholdTime=" + thresholdTime +
                ", thresholdCount=" + thresholdCount +
                ", thresholdLimit=" + thresholdLimit +
                ", thresholdPercent=" + thresholdPercent +
                ", errorCountStrategy=" + errorCountStrategy +
                ", errorPercentStrategy=" + errorPercentStrategy +
                ", pushStrategy=" + pushStrategy +
                ", isOpenDetect=" + isOpenDetect +
                ", rate=" + rate +
                ", isRollback=" + isRollback +
                '}';
    }
}
