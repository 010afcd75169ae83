/*
 * Shared string constants: keys for upgrade report fields, plus the suffix that NotificationHelper
 * adds to the package name to form the FileProvider authority for the downloaded APK.
 */
package com.didichuxing.upgrade.report;

public interface ReportConstant {

    String KEY_VERSION_ID = "version_id";

    String KEY_UPDATE_TYPE = "update_type";

    String KEY_DOWNLOAD_TYPE = "download_type";

    String KEY_TASK_ID = "task_id";

    String KEY_ERROR_CODE = "error_code";

    String KEY_ERROR_REASON = "error_reason";

    String KEY_RETRY_TIMES = "retry_times";

    String KEY_RETRY_REASON = "retry_reason";

    String KEY_NETWORK = "network";

    String KEY_TIME_LONG = "time_long";

    String KEY_OPERATOR = "operator";

    String KEY_IP = "ip";

    String APK_FILE_PROVIDER_SUFFIX = ".mas.upgrade.fileProvider";

}
