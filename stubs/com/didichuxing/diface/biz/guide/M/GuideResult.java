/*
 * Stand-in for the face SDK's guide answer: may the user be checked (code 100000), show the guide
 * page first, or go to the appeal page.
 */
package com.didichuxing.diface.biz.guide.M;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class GuideResult extends BaseResult {

    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        public boolean show_guide_page;
        public String[] highlightKeys;
        public List<String> flipCameraType;
        public String user_name;
        public AppealInfo appealInfo;
        public CaptureInfo captureInfo;

        /** Whether and how liveness videos are recorded and uploaded. */
        public static class CaptureInfo implements Serializable {
            public boolean captureAttackEnable;
            public boolean captureDetectEnable;
            public int captureAttackType;
            public int captureDetectType;
            public int thresholdWifi;
            public int threshold4G;
        }

        public AppealInfo getAppealInfo() {
            return appealInfo == null ? new AppealInfo() : appealInfo;
        }

        public static class AppealInfo implements Serializable {
            public String offlineLink;
            public String name;
        }
    }
}
