package com.didi.hawiinav.v2.request.params;

/** A guide point the route request asks the route to pass near. */
public class GuidePoint {
    /**
     * There are no getters; both fields keep their defaults (false and null) until the setters
     * run.
     */
    private boolean needRecommendGp;
    private String guidePointExtend;

    public void setNeedRecommendGp(boolean needRecommendGp) {
        this.needRecommendGp = needRecommendGp;
    }

    public void setGuidePointExtend(String guidePointExtend) {
        this.guidePointExtend = guidePointExtend;
    }
}
