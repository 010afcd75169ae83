/*
 * Reads two Apollo feature toggles. getAccidentBubbleDefaultInfo always returns two strings. When
 * the toggle is allowed, they are the bubble's default lines read from the toggle's experiment
 * parameters, with built-in fallback text; otherwise they are two empty strings.
 * isTrafficEventOpen reports only whether the traffic-event toggle is allowed.
 */
package com.didi.hawaii.messagebox.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class PreNavApolloUtils {
    private static final String HAWAII_ACCIDENT_BUBBLE_SHOW = "hawaii_accident_bubble_show";
    private static final String HAWAII_ANDROID_TRAFFIC_EVENT  = "hawaii_android_traffic_event";

    public static String[] getAccidentBubbleDefaultInfo(){
        IToggle toggle = Apollo.getToggle(HAWAII_ACCIDENT_BUBBLE_SHOW);
        if (toggle.allow()) {
            return new String[]{
                    toggle.getExperiment().getParam("bubble_default_line1","前方发生"),
                    toggle.getExperiment().getParam("bubble_default_line2","交通事故")
            };
        } else {
            return new String[]{""  , ""};
        }
    }
    public static boolean isTrafficEventOpen(){
        IToggle toggle = Apollo.getToggle(HAWAII_ANDROID_TRAFFIC_EVENT);
        return toggle.allow();
    }
}
