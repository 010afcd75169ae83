/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.unity has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.unity;

import android.content.Context;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.verification.VerifyButton;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A road-event verification: the mission shown to the driver (title, type, answer buttons), who
 * answers and where, and the answer (result) with how long the banner was shown.
 */
public class VerificationEventParam implements Serializable {
    /** Answer values of the default buttons. */
    public static final int RESULT_YES = 1;
    public static final int RESULT_NO = 2;

    public String productId;
    public String accKey;
    public String appVersion;
    public String platform = "2";
    public String appId;
    public String requesterType;
    public String token;
    public String lang;
    public String callerId;
    public String extendParam;
    public String apiName;
    public String op;
    public String userId;
    public int userType = 1;
    public String phone;
    public String logid;
    public String route_id;
    public String order_id;
    public int mid;
    public int mType;
    public int result;
    public int duration;
    public double userLocLat;
    public double userLocLng;
    public boolean isNightMode;
    public String mDialogTitilValue;
    public String mDialogTitileIconUrl;
    public ArrayList<VerifyButton> buttonList = new ArrayList<>();

    /** The first button of the mission, else "No". */
    public VerifyButton getLeftButton(Context context) {
        if (buttonList != null && buttonList.size() > 0) {
            return buttonList.get(0);
        }
        return new VerifyButton(context.getString(R.string.report_verify_no), RESULT_NO);
    }

    /** The second button of the mission, else "Yes". */
    public VerifyButton getRightButton(Context context) {
        if (buttonList != null && buttonList.size() > 1) {
            return buttonList.get(1);
        }
        return new VerifyButton(context.getString(R.string.report_verify_yes), RESULT_YES);
    }

    @Override
    public String toString() {
        return "VerificationEventParam{mid=" + mid + ", mType=" + mType + ", route_id=" + route_id
                + ", userId=" + userId + ", result=" + result + ", duration=" + duration + '}';
    }
}
