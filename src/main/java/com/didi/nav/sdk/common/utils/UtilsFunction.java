/*
 * Static helpers for a navigation screen. They register and read device locations and validate
 * coordinates, estimate distances between points, and turn raw distances (metres) and ETAs
 * (seconds or minutes) into display values, units and arrival-time labels. They also cache screen
 * size, build and round bitmaps, throttle repeated clicks, check Bluetooth connection state and
 * force a view to redraw behind a feature toggle. Three pieces of state are shared by every
 * caller: the screen-size cache, the click timestamps and a single HH:mm formatter.
 */
package com.didi.nav.sdk.common.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.RomHelper;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * 业务需要的通用函数
 */
public final class UtilsFunction {
    private static final String TAG = "UtilsFunction";
    /**
     * Formatter shared by all calls to getLightNaviArriveTime; it uses the default locale and time
     * zone.
     */
    private static SimpleDateFormat df_24 = new SimpleDateFormat("HH:mm");

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private UtilsFunction() {
    }

    /**
     * Stops updates for the given listener; nothing happens if the manager instance is null.
     */
    public static void unRegisterDidiLocationListener(Context context,DIDILocationListener locationListener){
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if(locationManager != null){
            locationManager.removeLocationUpdates(locationListener);
        }
    }

    /**
     * 注册滴滴定位服务
     *
     * @param context          上下文
     * @param interval         定位更新频率
     * @param locationListener 定位回调
     */
    public static void registerDidiLocationListener(Context context, DIDILocationUpdateOption.IntervalMode interval,
                                                    DIDILocationListener locationListener) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        if (locationManager != null) {
            // Starts from the manager's default options, then tags the request with a fixed module
            // key and the caller's interval.
            DIDILocationUpdateOption options = locationManager.getDefaultLocationUpdateOption();
            options.setModuleKey("mapRouter.sdk");
            options.setInterval(interval);
            // Removing the listener before requesting means a repeated call re-registers it with
            // the new interval.
            locationManager.removeLocationUpdates(locationListener);
            // 设置监听器
            locationManager.requestLocationUpdates(locationListener, options);
        }
    }

    /**
     * Null, the (0,0) point and out-of-range coordinates are all rejected.
     */
    public static boolean isLatLngValid(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        // 定位错误，排除（0,0)
        return isLatLngCorrect(latLng);
    }

    private static boolean isLatLngCorrect(LatLng latLng) {
        // An exact (0,0) is treated as a failed fix, not a real position.
        if (Double.compare(latLng.latitude, 0) == 0 && Double.compare(latLng.longitude, 0) == 0) {
            return false;
        }
        // The bounds are inclusive: latitude 90 and longitude -180 still pass.
        if (latLng.longitude > 180 || latLng.latitude > 90 ||
                latLng.longitude < -180 || latLng.latitude < -90) {
            return false;
        }
        return true;
    }

    public static LatLng toLatLng(DIDILocation didiLocation) {
        // Returns null both for a missing location and for one the location object reports as not
        // effective.
        if (didiLocation == null || !didiLocation.isEffective()) {
            return null;
        }
        return new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
    }

    public static LatLng getCurrentLocation(Context context) {
        // A remote toggle picks the source: the newest generated fix with an age limit, or the
        // manager's last known location.
        if (MapNavApollo.getCurrentLocationNew()) {
            return getCurrentLocationNew(context);
        } else {
            return getCurrentLocationOld(context);
        }
    }

    private static LatLng getCurrentLocationOld(Context context) {
        // No age check is made on this path; validity comes only from toLatLng.
        DIDILocation mockLocValue = DIDILocationManager.getInstance(context).getLastKnownLocation();
        MR2Log.i(TAG, "getCurrentLocationOld location:" + mockLocValue);
        return toLatLng(mockLocValue);
    }

    public static LatLng getCurrentLocationNew(Context context) {
        DIDILocation location = DIDILocBusinessHelper.getInstance().getNewestGeneratedLoc(0);
        if (location != null) {
            // The age is measured against the wall clock. The toggle's limit is in seconds: a
            // limit of 5 allows ages up to 5000 ms.
            long time = System.currentTimeMillis() - location.getLocalTime();
            if (time <= MapNavApollo.getCurrentLocationNewTime() * 1000) {
                // Each fresh or stale outcome is reported with the location's provider; a stale
                // fix yields null.
                NavigationOmegaReport.getCurrentLocationNewReport(location.getProvider(),"true");
                MR2Log.i(TAG, "getCurrentLocationNew location is effect:" + location);
                return new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                MR2Log.i(TAG, "getCurrentLocationNew location is not effect:" + location);
                NavigationOmegaReport.getCurrentLocationNewReport(location.getProvider(), "false");
            }
        }
        return null;
    }

    public static String getTimeString(Date date) {
        // Builds a new formatter on each call with Locale.CHINA, so concurrent callers share no
        // formatter state.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    public static void openPayActivity(Context context) {
        // A custom-scheme deep link that carries a web page address; startActivity throws
        // ActivityNotFoundException if no app handles the scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("unidriver://web?url=https://pay.example/qrcode/index.html?scene_id=S002&utmSource=driver_app&utmMedium=utmmedia_navmap&utmCampaign=paymentcode"));
        context.startActivity(intent);
    }

    /**
     * Cached screen size in pixels, normalised so width is the shorter side; 0 means not yet
     * computed. A single initScreenWidthHeight call fills both.
     */
    private static int widthPixels;
    private static int heightPixels;

    /**
     * 屏幕宽度，华为手机每次重新计算
     */
    public static int getWindowWidth(Context context) {
        // For the "huawei" manufacturer the size is recomputed on every call rather than cached.
        if (RomHelper.getManufacturer().equals("huawei")) {
            initScreenWidthHeight(context);
        } else {
            // Other devices compute once, on the first call that has a context, and reuse the
            // cached value afterwards.
            if (widthPixels == 0 && context != null) {
                initScreenWidthHeight(context);
            }
        }
        return widthPixels;
    }

    public static int getWindowHeight(Context context) {
        if (RomHelper.getManufacturer().equals("huawei")) {
            initScreenWidthHeight(context);
        } else {
            if (heightPixels == 0 && context != null) {
                initScreenWidthHeight(context);
            }
        }
        return heightPixels;
    }

    public static boolean isLongPhone(Context context) {
        // Width is the short side, so the ratio is at most 1. For 1080x2340 it is about 0.46 (<
        // 0.54, long); for 1080x1920 it is 0.5625 (not long). If either dimension is 0, the result
        // is false.
        int w = UtilsFunction.getWindowWidth(context);
        int h = UtilsFunction.getWindowHeight(context);
        if (w > 0 && h > 0) {
            float s = w * 1.0f / h;
            MR2Log.i(TAG, "isLongPhone:w:" + w + ", h:" + h + ", s:" + s + "|" + 0.54f);
            if (s < 0.54f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Long screens get a smaller scale factor in both modes.
     */
    public static float getBigViewScaleInSelfNav(Context context) {
        return isLongPhone(context) ? 1.2f : 1.4f;
    }

    public static float getBigViewScaleInOrderNav(Context context) {
        return isLongPhone(context) ? 1.4f : 1.6f;
    }

    public static int getBigBitmapHeight(Context context, float scale) {
        // Screen width minus 20 dp, divided by the scale and rounded, plus 56 dp. For width 1080,
        // scale 1.4, and dip2px returning 60 and 168, this gives (1020/1.4 + 0.5) → 729, plus 168
        // = 897.
        return (int) ((UtilsFunction.getWindowWidth(context) - DisplayUtils.dip2px(context, 20f)) / scale + .5f) + DisplayUtils.dip2px(context, 56f);
    }

    /**
     * Flat-earth (equirectangular) approximation in metres. Both the cosine and the radius use the
     * first point's latitude. Two equatorial points 0.001° of longitude apart give about 111 m.
     */
    public static double distance(LatLng coord1, LatLng coord2) {
        double lat1 = java.lang.Math.toRadians(coord1.latitude);
        double lng1 = java.lang.Math.toRadians(coord1.longitude);
        double lat2 = java.lang.Math.toRadians(coord2.latitude);
        double lng2 = java.lang.Math.toRadians(coord2.longitude);
        // The radius rises linearly from 6356725 m at the poles to 6378137 m at the equator.
        double L = 6356725 + 21412 * (90 - coord1.latitude) / 90;//地球半径,与纬度相关
        double X = (lng2 - lng1) * (L * java.lang.Math.cos(lat1));
        double Y = (lat2 - lat1) * L;
        return java.lang.Math.sqrt(X * X + Y * Y);
    }

    public static double calcdistance(LatLng src, LatLng dst) {
        return calcdistance(src.longitude, src.latitude, dst.longitude, dst.latitude);
    }

    /**
     * Same formula as distance(), with degrees converted by hand; note that longitude comes first
     * in the argument order.
     */
    public static double calcdistance(double ln0, double la0, double ln1, double la1) {
        double PI = Math.PI;
        double radLa0 = PI * la0 / 180;
        double L = 6356725 + 21412 * (90 - la0) / 90;//地球半径,与纬度相关
        double X = (PI * ln1 / 180 - PI * ln0 / 180) * (L * java.lang.Math.cos(radLa0));
        double Y = (PI * la1 / 180 - radLa0) * L;
        return java.lang.Math.sqrt(X * X + Y * Y);
    }

    public static String getEdaValue(int eda) {
        // Negative values and the Integer.MAX_VALUE sentinel display as 0.
        if (eda < 0 || eda == Integer.MAX_VALUE) {
            eda = 0;
        }
        if (eda < 1000) {
            return String.valueOf(eda);
        } else {
            // Works in tenths of a kilometre and truncates rather than rounds. 1234 gives v=12 →
            // "1.2"; 1290 → "1.2"; 2000 → "2"; 123456 → "123"; values under 1000 are returned as
            // plain metres.
            int v = eda / 100; // 公里
            int vd = v % 10; // 小数点后面的位数
            if (vd == 0) {
                return "" + v / 10;
            }
            int vi = v / 10; // 整因数, 大于100公里去掉小数
            if (vi >= 100) {
                return "" + vi;
            }
            return vi + "." + vd;
        }
    }

    private static final String STR_METER = "米";
    private static final String STR_MILE = "公里";
    private static final String STR_MINUTE = "分钟";
    private static final String STR_MINUTE_SINGLE = "分";
    private static final String STR_HOUR = "小时";

    /**
     * 将秒四舍五入为分钟
     */
    public static int filterTimeToMinutes(long second) {
        // Rounds half up at 30 seconds: 89 → 1, 90 → 2. Negative values and the Integer.MAX_VALUE
        // sentinel become 0.
        if (second < 0 || second == Integer.MAX_VALUE) {
            second = 0;
        }
        int minutes = (int) second / 60;
        int remain = (int) (second % 60);
        if (remain >= 30) {
            return minutes + 1;
        } else {
            return minutes;
        }
    }

    /**
     * Pairs with getEtaValue. Above 60 minutes the unit is hours, unless rolling, where the minute
     * remainder is shown. Without a context, literal strings stand in for the resources.
     */
    public static String getEtaUnit(Context context, int eta, boolean isRolling) {
        if (eta > 60) {
            if (isRolling) {
                return context == null ? STR_MINUTE : context.getString(R.string.nav_common_minute);
            } else {
                return context == null ? STR_HOUR : context.getString(R.string.nav_common_hour);
            }
        } else {
            return context == null ? STR_MINUTE : context.getString(R.string.nav_common_minute);
        }
    }

    /**
     * Same as getEtaUnit, except the rolling case uses the short single-character minute string.
     */
    public static String getEtaUnitForMulti(Context context, int eta, boolean isRolling) {
        if (eta > 60) {
            if (isRolling) {
                return context == null ? STR_MINUTE_SINGLE : context.getString(R.string.nav_common_minute_single);
            } else {
                return context == null ? STR_HOUR : context.getString(R.string.nav_common_hour);
            }
        } else {
            return context == null ? STR_MINUTE : context.getString(R.string.nav_common_minute);
        }
    }

    /**
     * For 135 minutes: rolling gives "15" (the remainder), otherwise "2" (whole hours, truncated).
     * Values below 1 show "1".
     */
    public static String getEtaValue(int value, boolean isRolling) {
        if (value > 60) {
            if (isRolling) {
                return String.valueOf(value % 60);
            } else {
                return String.valueOf(value / 60);
            }
        } else {
            if (value < 1) {
                return String.valueOf(1);
            } else {
                return String.valueOf(value);
            }
        }
    }

    /**
     * Truncates rather than rounds: 10 dp at density 2.75 gives 27.
     */
    public static int dip(Context context, int point) {
        return (int) (point * context.getResources().getDisplayMetrics().density);
    }

    public static int dip(Context context, float point) {
        return (int) (point * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns a new ARGB_4444 bitmap and leaves the input untouched. Only the bottom two corners
     * end up rounded.
     */
    public static Bitmap drawBottomRoundCorner(Bitmap bt, int roundPx) {
        Bitmap output = Bitmap.createBitmap(bt.getWidth(), bt.getHeight(),
                Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, bt.getWidth(), bt.getHeight());
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // Fills the top roundPx rows over the rounded mask, squaring the top corners again.
        canvas.drawRect(new Rect(0, 0, bt.getWidth(), roundPx), paint);
        Rect src = new Rect(0, 0, bt.getWidth(), bt.getHeight());
        // SRC_IN keeps the source pixels only where the black mask is opaque, so pixels outside
        // the rounded shape become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bt, src, src, paint);
        return output;
    }

    /**
     * Same masking as drawBottomRoundCorner, with all four corners rounded.
     */
    public static Bitmap drawRoundCorner(Bitmap bt, int roundPx) {

        Bitmap output = Bitmap.createBitmap(bt.getWidth(), bt.getHeight(),
                Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, bt.getWidth(), bt.getHeight());
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        Rect src = new Rect(0, 0, bt.getWidth(), bt.getHeight());
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bt, src, src, paint);
        return output;
    }

    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        // The output is always screen width by 197 dp, whatever the drawable's intrinsic size; the
        // drawable's bounds are overwritten.
        int w = UtilsFunction.getWindowWidth(context);
        int h = UtilsFunction.dip(context, 197);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Shared by every click check in this class. lastTime is read and written by both the 1-second
     * and 2-second checks, so a call to one shifts the other's window.
     */
    private static long lastTime = 0;
    private static long lastHashCode = 0;

    public static boolean isFastClick() {
        // All callers without a view share key 0, as does a null view.
        return isFastClickInner(0);
    }

    public static boolean isFastClick(View view) {
        return isFastClickInner(view != null ? view.hashCode() : 0);
    }

    /**
     * Switching to a different key never counts as fast; it only records the new key and time.
     * Repeats of the same key within 1000 ms return true without moving lastTime, so the window
     * runs from the last accepted click.
     */
    private static boolean isFastClickInner(int hashcode) {
        if (lastHashCode != hashcode) {
            lastHashCode = hashcode;
            lastTime = SystemClock.elapsedRealtime();
            return false;
        }
        long time = SystemClock.elapsedRealtime();
        if (time - lastTime > 1000) {
            lastTime = time;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Ignores the key and only compares against the shared lastTime: two calls 1500 ms apart
     * return false, then true.
     */
    public static boolean isFastClickFor2Second() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastTime > 2000) {
            lastTime = time;
            return false;
        }
        return true;
    }

    /**
     * Its own timestamp, so the 8-second check is independent of the other checks.
     */
    private static long last8Time;

    public static boolean isFastClickFor8Second() {
        long time = SystemClock.elapsedRealtime();
        if (time - last8Time > 8000) {
            last8Time = time;
            return false;
        }
        return true;
    }

    /**
     * 播放提示音
     */
    public static DiDiTtsText getVoiceDing() {
        // Builds a prompt that carries the start-sound asset path with a blank text.
        return new DiDiTtsText(0, " ", "navi/nav_start.wav", "");
    }

    public static DiDiTtsText getVoice(String text) {
        return new DiDiTtsText(text);
    }

    /**
     * 格式化当前时间
     *
     * @param pattern 例如：yyyy-MM-dd HH:mm:ss
     * @return 当前时间的String形式
     */
    public static String formatCurrentTime(String pattern) {
        return formatTime(currentTimeMillis(), pattern);
    }

    public static String formatTime(long time, String pattern) {
        // An empty or null pattern yields "" instead of an exception; an invalid pattern throws
        // from SimpleDateFormat.
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 获取当前系统时间（毫秒），数值过小时按秒处理并换算为毫秒
     */
    public static long currentTimeMillis() {
        long time = System.currentTimeMillis();
        // A reading below 1e11 is taken as seconds: 1,000,000,000 becomes 1,000,000,000,000 ms.
        if (time < 100000000000L) {
            time = time * 1000;
        }
        return time;
    }

    /**
     * 检查手机蓝牙是否连接并且连上的有其他设备
     */
    public static boolean checkBlueToothConnected(Context context) {
        // Without the Bluetooth permission, or with no adapter or a disabled one, the answer is
        // false before any reflection.
        int check = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);

        if (check != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }

        try {
            // The adapter's connection state is read through a non-public method via reflection.
            // Any failure to find or invoke it lands in the catch block and returns false.
            Method getConnectionState = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            getConnectionState.setAccessible(true); //打开权限

            int state = (Integer) getConnectionState.invoke(adapter, (Object[]) null);
            if (state != BluetoothProfile.STATE_CONNECTED) {
                return false;
            }

            // Beyond the connected state, at least one bonded device is required; an empty set
            // yields false.
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices == null) {
                return false;
            }

            if (devices.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same rules as isLatLngCorrect, except the (0,0) test goes through IMathUtil.equal instead of
     * an exact compare.
     */
    public static boolean locateCorrect(double latitude, double longitude) {
        if (IMathUtil.equal(latitude, 0) && IMathUtil.equal(longitude, 0)) {
            return false;
        } else if (longitude > 180 || latitude > 90
                || longitude < -180 || latitude < -90) {
            return false;
        }
        return true;
    }

    /**
     * 定位点为空、为(0,0)点或越界时返回true
     */
    public static boolean isLatLngNull(LatLng latLng) {
        return latLng == null || !UtilsFunction.locateCorrect(latLng.latitude, latLng.longitude);
    }

    public static LatLng getLastKnownLocation(Context ctx) {
        // Returns null when there is no fix or when it fails locateCorrect.
        DIDILocation location = DIDILocationManager.getInstance(ctx).getLastKnownLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (!isLatLngNull(latLng)) {
                return latLng;
            }
        }
        return null;
    }

    /**
     * Only a BitmapDrawable background is released. The view is detached from it before the bitmap
     * is recycled, so it does not draw a recycled bitmap.
     */
    public static void releaseImageViewBitmap(ImageView imgv) {
        if (imgv == null) {
            return;
        }
        Drawable drawable = imgv.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            imgv.setBackgroundDrawable(null);
            Bitmap bmp = bmpDrawable.getBitmap();
            if (bmp != null && (!bmp.isRecycled())) {
                bmp.recycle();
            }
        }
    }

    /**
     * Returns null for a null view or any background that is not a BitmapDrawable.
     */
    public static BitmapDrawable getImageViewDrawable(ImageView imgv) {
        if (imgv == null) {
            return null;
        }
        Drawable drawable = imgv.getBackground();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        return null;
    }

    /**
     * Compares calendar day, month and year in the default time zone, so the result depends on
     * local midnight, not a 24-hour window.
     */
    public static boolean isToday(long timestamp) {
        Date compare = new Date(timestamp);
        Date today = new Date();
        return compare.getYear() == today.getYear()
                && compare.getMonth() == today.getMonth()
                && compare.getDate() == today.getDate();
    }

    /**
     * Called with null, this throws on the resources branch.
     */
    private static void initScreenWidthHeight(Context context) {
        // Activity contexts on API 17+ use the real display metrics, which include system
        // decoration; other contexts use the resource metrics.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                widthPixels = dm.widthPixels;
                heightPixels = dm.heightPixels;
            }
        }
        // Swaps so width is the shorter side whatever the orientation: 2340x1080 becomes
        // 1080x2340.
        if (widthPixels > heightPixels) {
            int temp = widthPixels;
            widthPixels = heightPixels;
            heightPixels = temp;
        }
    }

    //轻量级导航
    @NonNull
    public static String getLightNaviEtaValue(int mEta) {
        // Minutes up to 120 are shown as minutes (with values of 0 or less shown as 1); above that
        // the value is hours with one decimal. Pairs with getLightNaviEtaUnit.
        String etaValue;
        if (mEta <= 120) {
            if (mEta <= 0) {
                mEta = 1;
            }
            etaValue = String.valueOf(mEta);
        } else {
            //超过2小时，要展示具体值
            mEta += 3;// 保证数字向上取1位有效数字
            // 3 minutes are added before converting to tenths of an hour, and the result is then
            // truncated. 150 → 153 → 25 → "2.5"; 177 → 180 → 30 → "3"; 121 → 124 → 20 → "2".
            int v = (int) (mEta / 60.f * 10); // 小时
            int vd = v % 10; // 小数点后面的位数
            if (vd > 0) {
                etaValue = (v / 10) + "." + vd;
            } else {
                etaValue = String.valueOf(v / 10);

            }
        }
        return etaValue;
    }

    //轻量级导航 数值区分小时 分钟
    public static int[] getNaviEtaValue(int mEta) {
        // Returns {hours, minutes}. 135 gives {2, 15}; 0 or less gives {0, 1}, so a minute is
        // always shown.
        int[] value = new int[2];
        if (mEta <= 0) {
            value[1] = 1;
        } else {
            value[0] = mEta / 60;
            value[1] = mEta % 60;
        }
        return value;
    }


    //轻量级导航 刚开始预计到达时间
    public static String[] getLightNaviArriveTime(int mEta) {
        // Uses the fixed prefix for "expected" with the two-argument form below.
        String prefix = "预计";
        return getLightNaviArriveTime(prefix, mEta);
    }

    //轻量级导航 刚开始预计到达时间
    @NonNull
    public static String[] getLightNaviArriveTime(String prefix, int mEta) {
        // Element 0 is the prefix plus an optional day label; element 1 is the arrival clock time
        // as HH:mm.
        String[] arrivedTime = new String[2];
        arrivedTime[0] = prefix;
        Calendar calendar = Calendar.getInstance(); //当前时间
        calendar.add(Calendar.MINUTE, mEta);
        arrivedTime[1] = df_24.format(calendar.getTime());
        // The bound is today at 23:59:59; milliseconds are left at the current value.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.SECOND, 59);//秒
        today.set(Calendar.MINUTE, 59);//分
        today.set(Calendar.HOUR_OF_DAY, 23);//24小时
        // Arrival before that bound adds no day label. Up to tomorrow's 23:59:59 it adds
        // "tomorrow". Anything later gets the weekday name: at 22:00 with an ETA of 180, arrival
        // is 01:00 and "tomorrow" is added.
        if (calendar.after(today)) {
            today.add(Calendar.DAY_OF_YEAR, 1); //明天
            if (calendar.after(today)) {
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        arrivedTime[0] += "周日";
                        break;
                    case Calendar.MONDAY:
                        arrivedTime[0] += "周一";
                        break;
                    case Calendar.TUESDAY:
                        arrivedTime[0] += "周二";
                        break;
                    case Calendar.WEDNESDAY:
                        arrivedTime[0] += "周三";
                        break;
                    case Calendar.THURSDAY:
                        arrivedTime[0] += "周四";
                        break;
                    case Calendar.FRIDAY:
                        arrivedTime[0] += "周五";
                        break;
                    case Calendar.SATURDAY:
                        arrivedTime[0] += "周六";
                        break;
                }
            } else {
                arrivedTime[0] += "明天";
            }
        }
        return arrivedTime;
    }


    /**
     * Pairs with getEdaValue: metres below 1000, kilometres from 1000 up.
     */
    public static String getEdaUnit(int dis) {
        return dis < 1000 ? UtilsFunction.STR_METER : UtilsFunction.STR_MILE;
    }

    /**
     * Pairs with getLightNaviEtaValue: the same 120-minute threshold picks minutes or hours.
     */
    public static String getLightNaviEtaUnit(int mEta) {
        return mEta <= 120 ? UtilsFunction.STR_MINUTE : UtilsFunction.STR_HOUR;
    }

    /**
     * Chooses one of four icons, by the speed-up mode and entrance versus exit.
     */
    public static int getHighWayResourceId(boolean isOpenHighWaySpeedUp, boolean isEntrance) {
        int resourceId;
        if (isOpenHighWaySpeedUp) {
            if (isEntrance) {
                resourceId = R.drawable.nav_high_way_entrance_icon_fast;
            } else {
                resourceId = R.drawable.nav_high_way_exit_icon_fast;
            }
        } else {
            if (isEntrance) {
                resourceId = R.drawable.nav_high_way_entrance_icon;
            } else {
                resourceId = R.drawable.nav_high_way_exit_icon;
            }
        }
        return resourceId;
    }


    public static Bitmap createBitmapFromView(View view) {

        // The view must already have a non-zero width and height; Bitmap.createBitmap throws on a
        // zero dimension.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out at its current bounds so it draws at the position it already has.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        // Without a background, the bitmap is filled with white so it is not transparent.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 强制重新布局并重绘 view，作为 view 未被渲染时的兜底处理
     *
     * @param view 需要强制 invalidate 的 view
     */
    public static void forceInvalidate(final View view) {
        // A null view is logged and skipped.
        if (view == null) {
            MR2Log.e(TAG, "forceInvalidate BUT VIEW IS NULL!!!");
            return;
        }
        boolean isApolloOpen = false;
        long delayTimeInMills = 0L;
        // The remote toggle gates everything; when it is off, the method only logs.
        final IToggle toggle = Apollo.getToggle("gray_map_navi_fix_view_not_show");
        if (null != toggle && toggle.allow()) {
            isApolloOpen = true;
        }
        if (isApolloOpen) {
            // The delay comes from the toggle's experiment parameters and defaults to 0.
            delayTimeInMills = toggle.getExperiment().getParam("delayTimeInMills", 0);
        }
        MR2Log.i(TAG, "forceInvalidate view=" + view + " isApolloOpen=" + isApolloOpen + " delayTimeInMills=" + delayTimeInMills);
        if (isApolloOpen) {
            // An immediate relayout and redraw. A positive delay schedules a second pass.
            view.requestLayout();
            view.invalidate();
            if (0 < delayTimeInMills) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == view) {
                            MR2Log.e(TAG, "forceInvalidate post delay VIEW IS NULL!!!");
                        } else {
                            // The delayed pass runs only if the view is still attached to a
                            // window; otherwise it is only logged.
                            if (view.isAttachedToWindow()) {
                                view.requestLayout();
                                view.invalidate();
                            } else {
                                MR2Log.e(TAG, "forceInvalidate post delay but view is not attached");
                            }
                        }
                    }
                }, delayTimeInMills);
            }
        }

    }
}
