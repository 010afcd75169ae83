/*
 * Decides whether to show a voice-assistant guide tip and which text to show, using remotely
 * configured values read through ApolloUtils and two preference strings kept in SelfDrivingPref.
 * getVoiceMessage picks a stage from the wake-up setting and the record permission. checkIsShowPop
 * compares that stage with the stored message and the stored daily count, and
 * fetchLocalGuideMessage reloads both strings into the shared localGuideMessage. The stored count
 * rises at most once per calendar day, and a tip shows only when the count before that rise is
 * listed in the stored diffs.
 */
package com.didi.nav.driving.sdk.viewmodel;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.PermissionChecker;
import com.didi.map.sdk.assistant.util.AssistantPref;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.DateUtil;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.Arrays;

public class AssistGuideTipsHelper {
    private static final String TAG = "AssistGuideTipsHelper";
    private static final String MIC_OFF = "mic_off";
    private static final String MIC_ON__VT = "mic_on_vt";
    private static final String MIC_ON__ACTION = "mic_on_action";
    /**
     * Suffixes appended to a stage tag to form the config keys for its text and its list of
     * counts; the bare tag key holds the version.
     */
    private static final String DIFF = "_diff";
    private static final String TEXT = "_text";

    private static AssistGuideTipsHelper INSTANCE;

    /**
     * In-memory copy of the two stored preference strings; fetchLocalGuideMessage overwrites
     * fields only when a string parses, so values from an earlier read can remain.
     */
    private AssistantGuideMessage localGuideMessage = new AssistantGuideMessage();

    private AssistGuideTipsHelper() {

    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static AssistGuideTipsHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AssistGuideTipsHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AssistGuideTipsHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns whether the tip for tag should show and updates the stored count and message as a
     * side effect; isLocalPropertyExist must come from a fetchLocalGuideMessage call just made,
     * since the fields of localGuideMessage are read here.
     */
    private boolean checkIsShowPop(String tag, boolean isLocalPropertyExist) {
        if (isLocalPropertyExist && TextUtils.equals(tag, localGuideMessage.stage)) {
            MR2Log.i(TAG, "tag = " + tag +
                    "   localGuideMessage = " + localGuideMessage);
            String apolloVersion = ApolloUtils.getAssistantGuideMessage(tag, "");
            // An empty config version falls back to the stored one, so a missing remote value
            // counts as unchanged.
            String version = TextUtils.isEmpty(apolloVersion) ? localGuideMessage.version : apolloVersion;
            boolean isVersionSame = TextUtils.equals(version, localGuideMessage.version);
            if (isVersionSame) {
                String currentDate = DateUtil.getDate();
                // Only the first call on a new day counts; later calls on the same day fall
                // through to false.
                if (!TextUtils.equals(localGuideMessage.dateForDay, currentDate)) {
                    ++localGuideMessage.currentCount;
                    saveLocalMessageCount(currentDate, localGuideMessage.currentCount);
                    String[] diffs = localGuideMessage.diffs;
                    // Example: diffs "0,2" and a stored count of 1 with yesterday's date: the
                    // count becomes 2 and is saved with today's date, then "1" is looked up and
                    // not found, so no tip; the next day the count becomes 3, "2" is found and the
                    // tip shows.
                    String currentCountStr = String.valueOf(localGuideMessage.currentCount - 1);
                    boolean isLessTimesThanApollo = checkIsContains(diffs, currentCountStr);
                    if (isLessTimesThanApollo) {
                        return true;
                    }
                }
            } else {
                // apollo发生变化，save localProperty
                saveLocalMessage(tag, 1);
                // The count restarts at 1 with today's date, and the tip shows on the first call
                // after the version change.
                return true;
            }
        } else {
            // No stored message, or a different stage: this stage's config is stored with count 1
            // for today and then reloaded; the tip shows only if the stored stage now equals tag,
            // which fails when any of the three config values is empty because nothing is written
            // then.
            saveLocalMessage(tag, 1);
            return fetchLocalGuideMessage() && TextUtils.equals(tag, localGuideMessage.stage);
        }
        return false;
    }

    /**
     * Maps wake-up and record permission to a stage: wake-up with permission uses MIC_ON__ACTION,
     * wake-up without permission never shows, otherwise permission picks MIC_ON__VT and its
     * absence MIC_OFF.
     */
    private boolean checkIsShowPop(boolean isWakeUp, boolean isAllowRecord) {
        boolean isLocalPropertyExist = fetchLocalGuideMessage();
        if (isWakeUp) {
            if (isAllowRecord) {
                return checkIsShowPop(MIC_ON__ACTION, isLocalPropertyExist);
            }
            return false;
        }

        if (isAllowRecord) {
            return checkIsShowPop(MIC_ON__VT, isLocalPropertyExist);
        } else {
            return checkIsShowPop(MIC_OFF, isLocalPropertyExist);
        }
    }

    /**
     * 外部模块提供的用于判断是否请求展示文字
     */
    public String getVoiceMessage(Context context) {
        // Wake-up state comes from the application context held by ContextStore, while the context
        // argument is used only for the permission check.
        boolean isWakeUp = AssistantPref.getInstance(ContextStore
                .getContext()
                .getApplicationContext()).isVoiceAssistantWakeUp();
        PermissionChecker permissionChecker = new PermissionChecker(context);
        boolean isAllowRecord = permissionChecker.hasRecordPermission();
        boolean isNeedShow = checkIsShowPop(isWakeUp, isAllowRecord);
        if (isNeedShow) {
            // Reloads because checkIsShowPop may have just written a new message for the stage.
            fetchLocalGuideMessage();
            MR2Log.i(TAG, "localGuideMessage = " + localGuideMessage);
            return localGuideMessage.getContent();
        }
        return null;
    }

    /**
     * 保存本地属性，包括apollo发生变化次数，以及整体的apollo
     */
    private void saveLocalMessage(String tag, int count) {
        // The count is written even when the message write is skipped for empty config values.
        saveLocalMessageForApollo(tag);
        String currentDate = DateUtil.getDate();
        saveLocalMessageCount(currentDate, count);
    }

    /**
     * 保存文案数据
     */
    private void saveLocalMessageForApollo(String tag) {
        String version = ApolloUtils.getAssistantGuideMessage(tag, "");
        String text = ApolloUtils.getAssistantGuideMessage(tag + TEXT, "");
        String diff = ApolloUtils.getAssistantGuideMessage(tag + DIFF, "");
        // All three values must be non-empty; otherwise the stored message stays as it was.
        if (checkIsEmpty(version, text, diff)) {
            return;
        }
        // Stored as tag&version&text&diff; fetchLocalGuideMessage expects exactly four
        // '&'-separated parts, so a text containing '&' is not reloaded.
        String sp = String.format("%s&%s&%s&%s",
                tag,
                version,
                text,
                diff);
        SelfDrivingPref.getInstance().setVoiceAssistantMessage(sp);
    }

    private boolean checkIsEmpty(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact string match; a null array or a null value gives false.
     */
    private boolean checkIsContains(String[] array, String object) {
        if (array == null || object == null) {
            return false;
        }
        for (String sample : array) {
            if (object.equals(sample)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本地保存累计出现次数
     */
    private void saveLocalMessageCount(String currentDate, int count) {
        // Stored as date&count and read back by fetchLocalGuideMessage.
        String sp = String.format("%s&%s", currentDate, String.valueOf(count));
        SelfDrivingPref.getInstance().setVoiceAssistantCount(sp);
    }

    /**
     * 查询本地数据
     */
    private boolean fetchLocalGuideMessage() {
        String localMessage = SelfDrivingPref.getInstance().getVoiceAssistantMessage();
        String localMessageCount = SelfDrivingPref.getInstance().getVoiceAssistantCount();
        // A count that fails to parse is read as 0, while the date is still taken.
        if (!TextUtils.isEmpty(localMessageCount)) {
            String[] countSplit = localMessageCount.split("&");
            if (countSplit.length == 2) {
                localGuideMessage.dateForDay = countSplit[0];
                int count = 0;
                try {
                    count = Integer.parseInt(countSplit[1]);
                } catch (NumberFormatException e) {
                    MR2Log.i(TAG, "fetchLocalGuideMessage error = " + e.getMessage());
                }
                localGuideMessage.currentCount = count;
            }
        }

        // Returns true only when the message string splits into four parts; the count string alone
        // never makes it true.
        if (!TextUtils.isEmpty(localMessage)) {
            String[] messageSplit = localMessage.split("&");
            if (messageSplit.length == 4) {
                localGuideMessage.stage = messageSplit[0];
                localGuideMessage.version = messageSplit[1];
                localGuideMessage.text = messageSplit[2];
                // The diff part is a comma-separated list of counts, matched as strings by
                // checkIsContains.
                localGuideMessage.diffs = messageSplit[3] == null ? null : messageSplit[3].split(",");
                return true;
            }
        }
        return false;
    }

    /**
     * Parsed form of the stored stage, version, text, diff list, day and count.
     */
    class AssistantGuideMessage {
        String stage;

        String version;

        String text;

        String[] diffs;

        int currentCount;

        String dateForDay;

        /**
         * For MIC_ON__ACTION the text holds '|'-separated variants, and one is picked by uptime
         * modulo their number, e.g. "A|B|C" at uptime 1000 ms gives 1000 % 3 = 1, so "B"; other
         * stages return the whole text, or null when it is empty.
         */
        public String getContent() {
            if (TextUtils.equals(stage, MIC_ON__ACTION)) {
                String[] sp = text.split("\\|");
                if (sp != null) {
                    int index = (int) (SystemClock.uptimeMillis() % sp.length);
                    return sp[index];
                }
            } else if (!TextUtils.isEmpty(text)) {
                return text;
            }
            return null;
        }

        @Override
        public String toString() {
            return "AssistantGuideMessage{" +
                    "stage='" + stage + '\'' +
                    ", version='" + version + '\'' +
                    ", text='" + text + '\'' +
                    ", diffs=" + Arrays.toString(diffs) +
                    ", currentCount=" + currentCount +
                    ", dateForDay='" + dateForDay + '\'' +
                    '}';
        }
    }
}
