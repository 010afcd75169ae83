/*
 * Feedback record that stores type, content and feature team under the short keys "ft", "fc" and
 * "feature", plus the logcat handling it inherits.
 */
package com.didichuxing.afanty.common.record;

public class FeedbackRecord extends ChanceRecord {

    public void setFeedbackType(String feedbackType) {
        put("ft", feedbackType);
    }

    public void setFeedbackContent(String feedbackContent) {
        put("fc", feedbackContent);
    }

    public void setFeatureTeam(int featureTeam) {
        put("feature", featureTeam);
    }

}
