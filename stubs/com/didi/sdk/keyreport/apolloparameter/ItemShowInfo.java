/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.apolloparameter has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.ArrayList;

/** One report item of the report dialog as configured (title, icons, sub types). */
public class ItemShowInfo implements Serializable {
    public String report_type;
    public String report_title;
    public String report_icon;
    public String report_list_icon;
    public String hint_text;
    public String update_type;
    public String webUrl;
    public String need_description;
    public String screen_shot_type;
    public int mDefaultIconResId;
    public String reportMode;
    public String speechContent;
    public ArrayList<ParallelItemInfo> parallel_list = new ArrayList<>();

    /** A group of sub types of which the user picks (e.g. "which lane"). */
    public static class ParallelItemInfo implements Serializable {
        public String title;
        public String required;
        public ArrayList<EventItemInfo> report_list;

        public ParallelItemInfo(String title, String required, ArrayList<EventItemInfo> reportList) {
            this.title = title;
            this.required = required;
            this.report_list = reportList;
        }
    }

    /** One sub type; a selected one is sent with the report, under parameter_name when it has one. */
    public static class EventItemInfo implements Serializable {
        public String parameter_name;
        public String sub_report_type;
        public String sub_report_title;
        public ArrayList<ParallelItemInfo> parallel_list;
        public boolean is_selected;

        public EventItemInfo(String parameterName, String subReportType, String subReportTitle,
                             ArrayList<ParallelItemInfo> parallelList) {
            this.parameter_name = parameterName;
            this.sub_report_type = subReportType;
            this.sub_report_title = subReportTitle;
            this.parallel_list = parallelList;
        }
    }
}
