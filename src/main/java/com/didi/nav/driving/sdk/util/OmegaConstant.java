/*
 * Constant item names, home/company status codes, quit reasons and page IDs used when sending
 * analytics events; each enum keeps its reported code in a public field that value() also returns.
 */
package com.didi.nav.driving.sdk.util;

public class OmegaConstant {

    public static final String ITEM_OPERATION = "operation";

    public static final String ITEM_LEFT = "leftbtn";

    public static final String ITEM_VOICE_ASSISTANT = "voiceassistant";

    public static final String ITEM_SEARCH = "search";

    //-1 未知 0  无家或者公司 1.有家公司 2 未登录
    public static final int TYPE_IGNORE = -1;
    public static final int TYPE_NO_SETTING_HOME_OR_COMPANY = 0;
    public static final int TYPE_HAS_SETTING_HOME_OR_COMPANY = 1;
    public static final int TYPE_NO_LOGIN = 2;

    public enum QuitType {
        /**
         * Quit reasons are reported as the numbers 1 to 3.
         */
        PAGE_CHANGE(1),
        APP_CLOSE(2),
        BACK_GROUND(3);

        public final int value;

        QuitType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum PageID {

        TRIP_RE_VIEW("tripreview");

        public final String value;

        PageID(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

}
