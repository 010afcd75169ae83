/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.ui.MapParameter;

import java.io.Serializable;

/** One road-event report: the chosen item, where it is, and what the user added (text, photo, voice). */
public class ReportItem implements Serializable {
    public ItemShowInfo showInfo;
    public MapParameter mapParameter;
    public TrafficInfo trafficInfo;
    public ExtraInfo extraInfo = new ExtraInfo();

    public ReportItem(ItemShowInfo showInfo, MapParameter mapParameter) {
        this.showInfo = showInfo;
        this.mapParameter = mapParameter;
    }

    /** What the user added to the report. */
    public static class ExtraInfo implements Serializable {
        public String mDescription;
        public String mGalleryImagePath;
        public String mScreenShotImagePath;
        public String mRecordAudioPath;
        public String mOp;
        public boolean driverNeedUpdateToast;
    }

    @Override
    public String toString() {
        return "ReportItem{type=" + (showInfo == null ? null : showInfo.report_type)
                + ", address=" + (mapParameter == null ? null : mapParameter.address) + '}';
    }
}
