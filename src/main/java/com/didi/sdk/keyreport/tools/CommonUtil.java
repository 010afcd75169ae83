/*
 * Static helpers shared by the one-key report screens. They build parameter and log strings, read
 * flags from the Apollo toggle service and the extendValue JSON, and find the latest fix from the
 * system location service. They also create and compress image files under the SDK folder, resolve
 * content URIs and send Omega tracking events. The only state is the night-mode flag, a static
 * field written by setIsNightMode and seen by every later reader in the process.
 */
package com.didi.sdk.keyreport.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Helpers of the one-key report SDK: parameters, location, files, day/night and tracking. */
public final class CommonUtil {
    private static final String ACC_KEY = "YOUR_ACC_KEY";
    /**
     * Process-wide day/night flag; false until a host calls setIsNightMode.
     */
    private static boolean sIsNightMode;

    private CommonUtil() {
    }

    public static String bizIdToAcckey(Integer bizId) {
        return ACC_KEY;
    }

    public static String getCurrentParam(Map<?, ?> params) {
        // Keys and values go through JSONObject, so a map of a to 1 becomes {"a":1}; a null map
        // gives an empty string, not "{}".
        return params == null ? "" : new JSONObject(new HashMap<>(params)).toString();
    }

    public static String getCurrentParamOfparams(HashMap<String, String> params) {
        return getCurrentParam(params);
    }

    public static String convertRealTimeParams(RealTimeInfo info) {
        if (info == null) {
            return "";
        }
        // One log line of the trip state, such as order=123, status=4, route=9, page=home, built
        // from whatever the getters return.
        return "order=" + info.getOrderID() + ", status=" + info.getOrderStatus() + ", route=" + info.getRouteID()
                + ", page=" + info.getCurrentPageId();
    }

    public static String getVerificationEventResult(VerificationEventResult result) {
        return String.valueOf(result);
    }

    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device language; the time zone is the
        // device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isDriverClient(FixInfo fixInfo) {
        // Calls equals on the constant, so a null user type gives false instead of throwing.
        return fixInfo != null && Constant.USER_TYPE_DRIVER.equals(fixInfo.getUsertype());
    }

    /** The new history API is used when the host passes an extendValue. */
    public static boolean isNewAPiVersion(ReportHistoryParameter parameter) {
        return parameter != null && !TextUtils.isEmpty(parameter.extendValue);
    }

    /** "dispatchtype" of an extendValue JSON; -1 when absent or unreadable. */
    public static int getDispatchtype(String extendValue) {
        if (TextUtils.isEmpty(extendValue)) {
            return -1;
        }
        try {
            // optInt returns -1 for a missing key and also converts numeric text, so
            // {"dispatchtype":"2"} gives 2; malformed JSON is caught and gives -1.
            return new JSONObject(extendValue).optInt("dispatchtype", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isApolloReady(String apolloKey, boolean isDriverClient) {
        if (TextUtils.isEmpty(apolloKey)) {
            return false;
        }
        // The toggle is looked up by key on each call, and a null toggle counts as not allowed.
        IToggle toggle = Apollo.getToggle(apolloKey);
        return toggle != null && toggle.allow();
    }

    public static boolean isMyDemoPackage(Context context) {
        return context != null && Constant.DEMO_APP_ID.equals(context.getPackageName());
    }

    /** Icon of an event type for the banner, day or night. */
    public static int getDrawableId(boolean isNight, String type) {
        return isNight ? R.drawable.report_event_icon_night : R.drawable.report_event_icon_day;
    }

    public static void setIsNightMode(boolean isNightMode) {
        sIsNightMode = isNightMode;
    }

    public static boolean isIsNightMode() {
        return sIsNightMode;
    }

    public static String getPageStatus(String orderStatus, String pageId) {
        // Joins the two parts with an underscore and turns null parts into empty text, so ("4",
        // null) gives "4_".
        return (orderStatus == null ? "" : orderStatus) + "_" + (pageId == null ? "" : pageId);
    }

    /** The event type as a number, or null when it is none. */
    public static Integer getReportType(String reportType) {
        try {
            // Integer.valueOf throws NumberFormatException on null, empty or non-numeric text, and
            // each of these becomes null; "12" gives 12 and "abc" gives null.
            return Integer.valueOf(reportType);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void trackEvent1(String event, String orderStatus, String pageId, long time, int level, FixInfo fixInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_status", orderStatus);
        params.put("page_id", pageId);
        params.put("time", time);
        params.put("level", level);
        // A missing fixInfo is sent as an empty user type, so the key is always present.
        params.put("usertype", fixInfo == null ? "" : fixInfo.getUsertype());
        OmegaSDK.trackEvent(event, params);
    }

    /** The report entry was tapped: where (page, order status), in light navigation or not, and from which entry. */
    public static void omegaMapReportUploadBeginCk(boolean isClick, String pageId, String orderStatus, boolean isLightNavi, String source) {
        Map<String, Object> params = new HashMap<>();
        // Booleans are sent as 1 or 0.
        params.put("is_click", isClick ? 1 : 0);
        params.put("page_id", pageId);
        params.put("order_status", orderStatus);
        params.put("light_navi", isLightNavi ? 1 : 0);
        params.put("source", source);
        OmegaSDK.trackEvent("map_report_upload_begin_ck", params);
    }

    /** The last fix of the system location service, or null. */
    public static DIDILocation getLocation(Context context) {
        return DIDILocation.fromLocation(lastKnown(context));
    }

    public static LatLng getRealLocation(Context context) {
        Location location = lastKnown(context);
        // With no fix the result is null rather than a zero position.
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    private static Location lastKnown(Context context) {
        // Nothing is read without the fine location permission, since getLastKnownLocation would
        // otherwise throw a SecurityException.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the newest timestamp wins: a fix at
        // time 5000 beats one at 1000, and a tie keeps the first one found.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public static boolean invalidActivity(Activity activity) {
        // isDestroyed catches an activity that is already destroyed, which isFinishing alone can
        // miss.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int getScreenHeightWithoutCathe(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean selfPermissionGranted(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The SDK's own folder in the app's files. */
    public static File getOneKeyDir(Context context) {
        // App-specific external storage is preferred; when it is unavailable, getExternalFilesDir
        // returns null and the internal files folder is used instead.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null)
                : context.getFilesDir(), "onekeyreport");
        // Called on every use; mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    public static File createTakePictureFile(Activity activity) {
        // Only a File path is built here; nothing is written to disk.
        return new File(getOneKeyDir(activity), "take_picture_" + System.currentTimeMillis() + ".jpg");
    }

    public static File createTakePictureFile1(Activity activity) {
        return createTakePictureFile(activity);
    }

    public static boolean fileExists(String path) {
        // isFile is false for folders and missing paths, so either one gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static File getFile(String path) {
        return fileExists(path) ? new File(path) : null;
    }

    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // A failed delete is ignored.
            new File(path).delete();
        }
    }

    /** The screenshot scaled down by sampleSize and written as JPEG beside it; null when unreadable. */
    public static File getCompressScreenShotFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 keeps every second pixel on each side, so a 1080x2340 screenshot
        // decodes at 540x1170; the decoder treats values of 1 or less as 1.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The output is written next to the source with a suffix, so shot.png gives
        // shot.png.compress.jpg, replacing any earlier output; the JPEG quality is 80.
        File out = new File(path + ".compress.jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes a picked gallery image as JPEG into the SDK folder; returns its path, or null. */
    public static String galleryImageBitmapToFile(Activity activity, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A null name becomes gallery_image.jpg, and reusing a name overwrites the earlier file.
        File out = new File(getOneKeyDir(activity), "gallery_" + (fileName == null ? "image" : fileName) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        // File URIs already carry the path; only other URIs need a query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column of the first row. A provider that lacks the column or refuses the
        // query throws, which gives null, as does an empty cursor.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    public static String getNameFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return uri.getLastPathSegment();
        }
        return uri.getLastPathSegment();
    }

    public static String getMimeType(Activity activity, Uri uri) {
        // The resolver's type comes first. If it has none, the type is guessed from the URI's
        // extension, so photo.jpg gives image/jpeg; an unknown extension leaves the result null.
        String type = activity.getContentResolver().getType(uri);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
