/*
 * Collects phone sensor readings and passive location fixes on a dedicated handler thread for a
 * bounded session, and stores them as serialized protobuf batches through DBHandler. start() first
 * checks battery level, gyroscope presence and the stored result of the previous session, then
 * spawns the thread, which records a description of every sensor and begins a 100 ms sampling
 * loop. Sensor and location listeners overwrite shared fields, and each loop tick snapshots those
 * fields into one frame. On every tenth tick a fresh valid fix is attached, and frames are flushed
 * to the database every 100 frames. The session ends when its duration elapses or when stop()
 * posts a final frame with caller-supplied coordinates; on either path the outcome is reported and
 * persisted, the listeners are removed and the thread quits.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDataInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorDesInfo;
import com.telvevan.common.tracesdk.LocInfoProtoBuf.SensorGpsInfo;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 本类负责传感器数据收集
 */
public class TraceSensorMonitor {

    /**
     * Preferences file holding last_trace_ts and last_trace_success, which start() reads to decide
     * whether a session may run and setLastTraceTime writes when a session ends.
     */
    private static final String PREFERENCE_NAME = "trace_sdk_pref";
    /**
     * Status codes passed to traceStatusEvent; each one selects which keys go into the reported
     * map.
     */
    private static final int TRACE_SUCCESS = 0;
    private static final int TRACE_FAIL = 1;
    private static final int TRACE_NOT_START = 2;

    /**
     * Thresholds used by isValidGps: accuracy must be below 25 m, and fixes faster than 10 m/s are
     * accepted at most once per 3000 ms.
     */
    private static final float GPS_POINT_MAX_ACCURACY = 25;
    private static final float GPS_POINT_HIGH_SPEED = 10;//m/s
    private static final long GPS_POINT_HSP_TINT = 3000;

    /**
     * Sampling loop period in milliseconds; with the 100-frame batch size, each stored batch spans
     * about 10 s of ticks.
     */
    private final int DEFAULT_TRACE_PERIOD = 100;
    private final int DEFAULT_SAMPLE_FRQUERENCY = 10;
    private final int DEFAULT_TRACE_DATA_SIZE = 100;
    /**
     * Default session length is 480 × 1000 ms = 8 minutes, about 4800 ticks at the 100 ms period.
     */
    private final long DEFAULT_TRACE_DURATION = 480 * 1000;
    private static final int DEFAULT_BATTERY_THRESHOLD = 50;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile TraceSensorMonitor mTraceSensorMonitor = null;
    /**
     * Tick counter cycling from 1 to 10; the tick where count % 10 == 1 is the only one allowed to
     * attach GPS, and there it is reset to 1.
     */
    private int info_type_count = 1;
    /**
     * Set by the loop just before buildSensorData to tell it whether this frame carries the GPS
     * block.
     */
    private volatile boolean enableGPS = false;
    /**
     * Set by the location listener on each accepted fix and cleared when a GPS tick consumes it,
     * so each fix is attached to at most one frame.
     */
    private volatile boolean newestGps = false;//是否最新的GPS
    private volatile boolean gpsEnabled = false;
    /**
     * True once any frame of the current session carried GPS; at session end it decides between
     * keeping the data as a success and deleting it as a failure.
     */
    private volatile boolean recordHasGPS = false;
    private volatile boolean isRunning = false;//是否正在采集中
    /**
     * 12 × 60 × 60 × 1000 = 43,200,000 ms; after a failed session, start() refuses to run until
     * this long after that session's start time.
     */
    private long traceFailDuration = 12 * 60 * 60 * 1000;
    /**
     * Wall-clock time of the last accepted fix, used by isValidGps to throttle high-speed fixes;
     * it stays 0 until the first fix, so the first fast fix passes.
     */
    private long mLastGpsUpdatedTs = 0;

    //被监测 Sensor 值，保存起来
    private int mInfo_type;
    /**
     * Microseconds between the last two gyroscope events, written by the sensor listener and
     * copied into each frame.
     */
    private int mGyro_dt;
    private long mLastGetGyroTime;
    private float[] mAcceleration;
    private float[] mGyroscope;
    private float[] mMagnetic;
    private float[] mGravity;
    private float[] mRotationVector;
    private float mPressure;
    private float mLight;
    private int mTemperature;
    private int mDistance;
    private float mLon;
    private float mLat;
    private float mAltitude;
    private float mAccuracy;
    private int mSateNum;
    private int mUseInFixs;
    private float mSpeed;
    private long mTimeStamp;

    //相关成员变量
    private Context mContext;
    private SensorManager mSensorManager;
    private LocationManager mLocationManager;
    private Sensor mAccelerometerSensor;
    private Sensor mGyroscopeSensor;
    private Sensor mMagneticFieldSensor;
    private Sensor mPressureSensor;
    private Sensor mLightSensor;
    private Sensor mTemperatureSensor;
    private Sensor mProximitySensor;
    private Sensor mGravitySensor;
    private Sensor mRotationVectorSensor;
    /**
     * Frames waiting to be flushed; it is created in startTraceSensorData, so buildSensorData must
     * not run before that.
     */
    private List<SensorDataInfo.SensorData> mSensorDataList;

    //采集状态
    private long mStartTraceTS = 0;
    /**
     * Session length in ms, measured from mStartTraceTS and re-read by the loop on every tick.
     */
    private long mTraceDuration = DEFAULT_TRACE_DURATION;
    private String uid = "";
    private String order_id = "";
    private volatile Handler mWorkHandler;
    private HandlerThread mWorkThread;
    private int mTraceSensorDataSize = DEFAULT_TRACE_DATA_SIZE;
    /**
     * Rejection flags set by start() and read by traceStatusEvent to name the reasons a session
     * did not start.
     */
    private boolean mIsLowBattery = false;
    private boolean mIsNoGyroscope = false;
    private boolean mIsAtSameDay = false;
    private boolean mIsFailDurationShort = false;

    /**
     * Read once in the constructor; registration and cleanup both combine it with
     * TraceUtils.isHuaweiAndroidQAbove, so the status listener is removed under the same condition
     * under which it was added.
     */
    private boolean mAllowHuaweiGpsStatusListener = false;
    /**
     * Minimum battery level needed to start a session, taken from the toggle or defaulting to 50.
     */
    private int mApolloBatteryThreshold = DEFAULT_BATTERY_THRESHOLD;


    //定位listeners
    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            // On each satellite-status event, counts the reported satellites and those used in the
            // fix into mSateNum and mUseInFixs, which the next GPS frame copies. A throwing or
            // null status leaves the previous counts in place.
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                GpsStatus status = null;
                try {
                    status = mLocationManager.getGpsStatus(null);
                } catch (Exception e) {
                }
                if (status == null) {
                    return;
                }
                int satelliteCount = 0;
                int usedInFixCount = 0;
                for (GpsSatellite satellite : status.getSatellites()) {
                    if (satellite.usedInFix()) {
                        usedInFixCount++;
                    }
                    satelliteCount++;
                }
                mSateNum = satelliteCount;
                mUseInFixs = usedInFixCount;
            }
        }
    };

    /**
     * Keeps only fixes passing isValidGps, copying the coordinates as floats and raising
     * newestGps; provider enable/disable callbacks update gpsEnabled between the loop's own
     * checks.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && isValidGps(location)) {
                // Updated only for accepted fixes, so the high-speed throttle window counts from
                // the last accepted fix, not the last received one.
                mLastGpsUpdatedTs = System.currentTimeMillis();
                mLon = (float) location.getLongitude();
                mLat = (float) location.getLatitude();
                mAltitude = (float) location.getAltitude();
                mAccuracy = location.getAccuracy();
                mSpeed = location.getSpeed();
                newestGps = true;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            gpsEnabled = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
            gpsEnabled = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    // 定时器
    private Runnable mRegularRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mTimeStamp = System.currentTimeMillis();
                // Info type bits: 0x80 when the GPS provider is enabled, 0x40 on every tenth tick,
                // 0x20 when a fresh fix is attached. For example, a fresh fix with GPS on gives
                // 0x80|0x40|0x20 = 0xE0, and no fix with GPS off gives 0x40.
                if ((info_type_count % 10) == 1) {
                    gpsEnabled = isGpsEnabled();
                    info_type_count = 1;
                    if (newestGps) {
                        if (gpsEnabled) {
                            mInfo_type = 0xE0;
                        } else {
                            mInfo_type = 0x60;
                        }
                        newestGps = false;
                        enableGPS = true;
                    } else {
                        if (gpsEnabled) {
                            mInfo_type = 0xC0;
                        } else {
                            mInfo_type = 0x40;
                        }
                        enableGPS = false;
                    }
                } else {
                    // Ticks between the tenth ones never attach GPS and carry only 0x80 or 0x00,
                    // based on the last known gpsEnabled.
                    enableGPS = false;
                    if (gpsEnabled) {
                        mInfo_type = 0x80;
                    } else {
                        mInfo_type = 0x00;
                    }
                }

                buildSensorData();

                // Incremented after the frame is built, so the following ticks see counts 2
                // through 10 and the count reaches 11 on the next GPS tick.
                info_type_count++;
                // Flushes exactly when the list reaches the batch size; the insert clears the
                // list, so the next batch starts empty.
                if (mSensorDataList.size() == mTraceSensorDataSize) {
                    buildSensorDataInfoAndInsert();
                }
                // Reschedules while the session is within its duration and clearUp has not nulled
                // the handler; otherwise this tick ends the session.
                if (mWorkHandler != null && (System.currentTimeMillis() - mStartTraceTS) <= mTraceDuration) {
                    mWorkHandler.postDelayed(this, DEFAULT_TRACE_PERIOD);
                } else {
                    // A session that attached at least one fix flushes its partial batch and is
                    // recorded as a success.
                    if (recordHasGPS) {
                        if (mSensorDataList.size() > 0) {
                            buildSensorDataInfoAndInsert();
                        }
                        setLastTraceTime(mStartTraceTS, true);
                    } else {
                        // 这个时候本轮采集没有GPS，已经没有可能再有GPS了，很遗憾该条数据无效，需要删除
                        // 此处可能会出现时钟被调整，但影响不大
                        deleteInvaildSensorData(System.currentTimeMillis());
                        setLastTraceTime(mStartTraceTS, false);
                    }

                    // Quits the looper; the current run still finishes, and no later ticks run.
                    clearUp();
                }
            } catch (Throwable e) {

            }

        }
    };

    /**
     * Registered with mWorkHandler, so callbacks run on the same thread as the loop and each frame
     * captures the most recent values; a sensor that has not reported yet leaves its fields at
     * zero.
     */
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                mAcceleration[0] = event.values[0];
                mAcceleration[1] = event.values[1];
                mAcceleration[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {

                // Event timestamps are nanoseconds, and dividing by 1000 gives microseconds; the
                // first gap is measured against the baseline set in startTraceSensorData.
                long currentTime = event.timestamp / 1000;
                mGyroscope[0] = event.values[0];
                mGyroscope[1] = event.values[1];
                mGyroscope[2] = event.values[2];
                mGyro_dt = (int) (currentTime - mLastGetGyroTime);
                mLastGetGyroTime = currentTime;
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mMagnetic[0] = event.values[0];
                mMagnetic[1] = event.values[1];
                mMagnetic[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                mPressure = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                mLight = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
                // Temperature is scaled by 100 and truncated, e.g. 25.37 becomes 2537; proximity
                // is truncated to an int.
                mTemperature = (int) (event.values[0] * 100);
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                mDistance = (int) (event.values[0]);
            } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                mGravity[0] = event.values[0];
                mGravity[1] = event.values[1];
                mGravity[2] = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                mRotationVector[0] = event.values[0];
                mRotationVector[1] = event.values[1];
                mRotationVector[2] = event.values[2];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * With a null context, the constructor returns with the managers left null. The application
     * context is kept, so the singleton does not hold the component that was passed in.
     */
    private TraceSensorMonitor(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = isGpsEnabled();
        mApolloBatteryThreshold = getApolloBatteryThreshold();
        mAllowHuaweiGpsStatusListener = ApolloProxy.getInstance().isAllowedAddGpsStatusListenerInHuawei();
    }

    /**
     * The context is only used on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static TraceSensorMonitor getInstance(Context context) {
        if (mTraceSensorMonitor == null) {
            synchronized (TraceSensorMonitor.class) {
                if (mTraceSensorMonitor == null) {
                    mTraceSensorMonitor = new TraceSensorMonitor(context);
                }
            }
        }
        return mTraceSensorMonitor;
    }


    /**
     * The loop re-reads the duration each tick, so a change also shortens or extends a session
     * that is already running.
     */
    public void setTraceDuration(long duration) {
        this.mTraceDuration = duration;
    }

    /**
     * The uid goes into the sensor description and into every data batch; the order id goes only
     * into the description. Both must be set before start().
     */
    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setOrderID(String order_id) {
        this.order_id = order_id;
    }

    public void start() {
        // Runs only when no session handler exists; clearUp nulls the handler, so this guard stops
        // a second session while one is active.
        if (mWorkHandler == null) {
            synchronized (this) {
                if (mWorkHandler == null) {
                    //判断是否是低电量，判断是否有陀螺仪，判断是否与上次成功采集同一天或距离上次失败时间过短
                    Intent intent = mContext.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    // The raw level is compared with the threshold without scaling by EXTRA_SCALE,
                    // and a missing level reads as 0, which counts as low battery.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    if (level < mApolloBatteryThreshold) {
                        mIsLowBattery = true;
                    } else {
                        mIsLowBattery = false;
                    }
                    if (mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null) {
                        mIsNoGyroscope = true;
                    } else {
                        mIsNoGyroscope = false;
                    }
                    mStartTraceTS = System.currentTimeMillis();
                    // On a first run nothing is stored, so the status is false and last is 0; the
                    // difference from now far exceeds 12 hours, and the failure-interval check
                    // passes.
                    if (getLastTraceStatus()) {//假如上轮是成功的，同一天内不再采集
                        long last = getLastTraceTime();
                        // Days are compared as yyyyMMdd in the default time zone, so a success at
                        // 23:50 still allows a new session at 00:10 the next day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        String curDateStr = format.format(mStartTraceTS);
                        if (format.format(last).equals(curDateStr)) {
                            mIsAtSameDay = true;
                        } else {
                            mIsAtSameDay = false;
                        }
                    } else {//假如上轮是失败的，则失败间隔至少12小时
                        long last = getLastTraceTime();
                        if (mStartTraceTS - last < traceFailDuration) {
                            mIsFailDurationShort = true;
                        } else {
                            mIsFailDurationShort = false;
                        }
                    }

                    // Any flag reports a not-started event with the battery level and returns
                    // before a thread is created, so mWorkHandler stays null and a later start()
                    // can try again.
                    if (mIsLowBattery || mIsNoGyroscope || mIsAtSameDay || mIsFailDurationShort) {
                        traceStatusEvent(TRACE_NOT_START, level);
                        return;
                    }
                    // The thread and handler exist before the post, so startInternal and all later
                    // session work run on this thread.
                    mWorkThread = new HandlerThread("COLLECT_SENSOR");
                    mWorkThread.start();
                    mWorkHandler = new Handler(mWorkThread.getLooper());
                    mWorkHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startInternal();
                        }
                    });
                }
            }
        }
    }


    /**
     * 开始运行start,如果已经在跑了，则不进行
     */
    private void startInternal() {
        // Guards against re-entry. recordHasGPS is reset per session, and the description record
        // is written before the data loop starts.
        if (isRunning) {
            return;
        }
        isRunning = true;
        recordHasGPS = false;
        startTraceSensorDes();
        startTraceSensorData();
    }

    /**
     * Posts to the work thread so stopping is serialized with loop ticks; it does nothing when no
     * session handler exists.
     */
    public void stop(final double lon, final double lat) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal(lon, lat);
                }
            });
        }
    }

    /**
     * 停止运行数据采集，清空
     */
    private void stopInternal(double lon, double lat) {
        // Does nothing if the session already ended. Otherwise it adds one frame with the caller's
        // coordinates, flushes every pending frame and records success, since that frame always
        // sets recordHasGPS.
        if (!isRunning) {
            return;
        }
        buildSensorDataWithGPS((float) lon, (float) lat);
        buildSensorDataInfoAndInsert();
        setLastTraceTime(mStartTraceTS, true);
        // Removes the pending loop callback, so no tick runs after the final frame.
        clearUp();
    }

    /**
     * 采集测量静态数据 Sensor 存入数据库
     */
    private void startTraceSensorDes() {
        // Writes one description record per session listing every sensor the device reports;
        // serialization or insert failures are swallowed.
        SensorDesInfo.Builder builder = new SensorDesInfo.Builder();
        builder.uid(uid);
        builder.order_id(order_id);
        builder.timestamp(System.currentTimeMillis());
        List<SensorDesInfo.SensorDes> sensor_des_list = new ArrayList<SensorDesInfo.SensorDes>();
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            SensorDesInfo.SensorDes.Builder sensor_des_builder = new SensorDesInfo.SensorDes.Builder();
            sensor_des_builder.setName(sensor.getName())
                    .setVendor(sensor.getVendor())
                    .setVersion(sensor.getVersion())
                    .setType(sensor.getType())
                    .setMax_range(sensor.getMaximumRange())
                    .setResolution(sensor.getResolution())
                    .setPower(sensor.getPower())
                    .setMin_delay((float)sensor.getMinDelay());
            sensor_des_list.add(sensor_des_builder.build());
        }
        builder.sensor_des_list(sensor_des_list);
        try {
            byte[] data = builder.build().toByteArray();
            DBHandler dbHandler = DBHandler.getInstance(mContext);
            dbHandler.insertSensorDesData(data);
        } catch (Exception e) {

        }

    }

    /**
     * 开始收集trace数据
     */
    private void startTraceSensorData() {
        // Fresh arrays each session mean no values carry over from a previous session; each reads
        // zero until its sensor reports.
        try {
            mAcceleration = new float[3];
            mGyroscope = new float[3];
            mMagnetic = new float[3];
            mGravity = new float[3];
            mRotationVector = new float[3];
            mSensorDataList = new ArrayList<SensorDataInfo.SensorData>();
            // Gyroscope baseline in microseconds, matching the unit of mLastGetGyroTime in the
            // listener.
            mLastGetGyroTime = System.currentTimeMillis() * 1000;
            // Posted from the work thread itself, so the first tick runs only after this method
            // returns, by which time the listeners are registered.
            mWorkHandler.post(mRegularRunnable);
            try {
                // Passive provider, minimum 1000 ms and 0 m. With no looper argument, callbacks
                // use the calling thread's looper, which is the work thread because this runs
                // there.
                mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0,
                        mLocationListener);
                if(!TraceUtils.isHuaweiAndroidQAbove(mContext) || mAllowHuaweiGpsStatusListener){
                    //华为Android Q 及以上仅在开关允许时注册GpsStatus.Listener
                    mLocationManager.addGpsStatusListener(mGpsStatusListener);
                }
            } catch (Exception e) {

            }
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//加速度计
            mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);//陀螺仪
            mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);//地磁场
            mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);//压力计
            mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);//光感
            mTemperatureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);//温度计
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离
            mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);//重力感应
            mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);//方向感应

            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mGyroscopeSensor != null) {
                // The gyroscope uses an explicit 80000 µs sampling period, while the other sensors
                // use SENSOR_DELAY_NORMAL; all deliver on mWorkHandler.
                mSensorManager.registerListener(sensorEventListener, mGyroscopeSensor, 80000, mWorkHandler);
            }
            if (mMagneticFieldSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mMagneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mPressureSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mLightSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mTemperatureSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mProximitySensor != null) {
                mSensorManager.registerListener(sensorEventListener, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mGravitySensor != null) {
                mSensorManager.registerListener(sensorEventListener, mGravitySensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }
            if (mRotationVectorSensor != null) {
                mSensorManager.registerListener(sensorEventListener, mRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL,mWorkHandler);
            }

        } catch (Throwable e) {

        }


    }


    private void clearUp() {
        // Unregisters every sensor and both location listeners, resets the tick counter, and quits
        // the thread, then nulls the handler so start() can open a new session. Both callers run
        // on the work thread.
        mSensorManager.unregisterListener(sensorEventListener);
        try {
            mLocationManager.removeUpdates(mLocationListener);
            // 华为Android Q 及以上仅在开关允许时注册过GpsStatus.Listener
            if(!TraceUtils.isHuaweiAndroidQAbove(mContext) || mAllowHuaweiGpsStatusListener){
                mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        info_type_count = 1;
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mRegularRunnable);
        }
        mWorkThread.quit();
        mWorkThread = null;
        isRunning = false;
        mWorkHandler = null;
    }



    /*
     * 将记录的传感器内容保存到数据库
     * */
    private void buildSensorDataInfoAndInsert() {
        // A batch holds the uid, the timestamp of the latest tick and the pending frames; the list
        // is cleared only after the insert returns without throwing.
        SensorDataInfo.Builder sensor_data_builder = new SensorDataInfo.Builder();
        sensor_data_builder.uid(uid);
        sensor_data_builder.timestamp(mTimeStamp);
        sensor_data_builder.sensor_data_list(mSensorDataList);
        try {
            byte[] data = sensor_data_builder.build().toByteArray();
            DBHandler dbHandler = DBHandler.getInstance(mContext);
            dbHandler.insertSensorData(data);
            mSensorDataList.clear();
        } catch (Throwable e) {

        }

    }


    // 删除最近20分钟内的数据
    private void deleteInvaildSensorData(long currentTS) {
        DBHandler dbHandler = DBHandler.getInstance(mContext);
        // Passes the window from currentTS − 1,200,000 ms (20 minutes) up to currentTS to
        // DBHandler.deleteInvaildData.
        dbHandler.deleteInvaildData(currentTS - 1200000L, currentTS);
    }


    /**
     * @param trace_sdk_ts     本次采集开始时间戳
     * @param has_gps 是否是有效收集
     * 记录本次采集的开始时间以及是否成功
     */
    private void setLastTraceTime(long trace_sdk_ts, boolean has_gps) {
        // Reports the status before persisting it. The session start time is stored, not its end
        // time, so the same-day and 12-hour checks measure from the start.
        if (has_gps) {
            traceStatusEvent(TRACE_SUCCESS,0);
        } else {
            traceStatusEvent(TRACE_FAIL,0);
        }
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_trace_ts", trace_sdk_ts);
        editor.putBoolean("last_trace_success", has_gps);
        // apply() commits the edit to memory at once and writes it to disk in the background.
        editor.apply();
    }

    /**
     * 获取上次的收集时间
     *
     * @return 上次的时间
     */
    private long getLastTraceTime() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored.
        return preferences.getLong("last_trace_ts", 0);
    }

    private boolean getLastTraceStatus() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns false when nothing is stored, so a first start takes the failure-interval
        // branch.
        return preferences.getBoolean("last_trace_success", false);
    }

    /**
     * 构造一帧数据
     *
     */
    private void buildSensorData() {
        //add gyroscope data
        SensorDataInfo.Gyroscope.Builder gyro_builder = new SensorDataInfo.Gyroscope.Builder();
        // Builds a frame from the latest shared sensor values and the loop's info type; the GPS
        // block is appended only when enableGPS is set.
        gyro_builder.x_axis(mGyroscope[0]);
        gyro_builder.y_axis(mGyroscope[1]);
        gyro_builder.z_axis(mGyroscope[2]);

        //build SensorDataInfo
        SensorDataInfo.SensorData.Builder sensor_data_builder = new SensorDataInfo.SensorData.Builder();
        sensor_data_builder.setInfo_type(mInfo_type);
        sensor_data_builder.setGyroscope(gyro_builder.build());
        sensor_data_builder.setGyro_dt(mGyro_dt);
        //add data
        SensorDataInfo.Accelerometer.Builder accelerometer_builder = new SensorDataInfo.Accelerometer.Builder();
        accelerometer_builder.x_axis(mAcceleration[0]);
        accelerometer_builder.y_axis(mAcceleration[1]);
        accelerometer_builder.z_axis(mAcceleration[2]);

        SensorDataInfo.Magnetic.Builder magnetic_builder = new SensorDataInfo.Magnetic.Builder();
        magnetic_builder.x_axis(mMagnetic[0]);
        magnetic_builder.y_axis(mMagnetic[1]);
        magnetic_builder.z_axis(mMagnetic[2]);

        SensorDataInfo.Gravity.Builder gravity_builder = new SensorDataInfo.Gravity.Builder();
        gravity_builder.x_axis(mGravity[0]);
        gravity_builder.y_axis(mGravity[1]);
        gravity_builder.z_axis(mGravity[2]);

        SensorDataInfo.RotationVector.Builder rotation_vector_builder = new SensorDataInfo.RotationVector.Builder();
        rotation_vector_builder.x_axis(mRotationVector[0]);
        rotation_vector_builder.y_axis(mRotationVector[1]);
        rotation_vector_builder.z_axis(mRotationVector[2]);

        sensor_data_builder.setAcceleration(accelerometer_builder.build());
        sensor_data_builder.setMagnetic(magnetic_builder.build());
        sensor_data_builder.setPressure(mPressure);
        sensor_data_builder.setLight(mLight);
        sensor_data_builder.setTemperature(mTemperature);
        sensor_data_builder.setDistance(mDistance);
        sensor_data_builder.setGravity(gravity_builder.build());
        sensor_data_builder.setRotation_vector(rotation_vector_builder.build());

        // The GPS block combines the latest fix with the latest satellite counts, which can come
        // from different moments; attaching it marks the session as having GPS.
        if (enableGPS) {
            SensorGpsInfo.Builder gps_info_builder = new SensorGpsInfo.Builder();
            gps_info_builder.setLon(mLon);
            gps_info_builder.setLat(mLat);
            gps_info_builder.setAltitude(mAltitude);
            gps_info_builder.setAccuracy(mAccuracy);
            gps_info_builder.setSpeed(mSpeed);
            gps_info_builder.setSate_num(mSateNum);
            gps_info_builder.setUse_in_fixs(mUseInFixs);
            sensor_data_builder.setGps(gps_info_builder.build());
            recordHasGPS = true;//记录GPS信号OK
        }
        mSensorDataList.add(sensor_data_builder.build());

    }

    /**
     * The stop frame carries only the gyroscope and a GPS block with the caller's coordinates and
     * zeros elsewhere. Its info type, 0x20, also overwrites mInfo_type.
     */
    private void buildSensorDataWithGPS(float lon, float lat) {
        mInfo_type = 0x20;
        //add gyroscope data
        SensorDataInfo.Gyroscope.Builder gyro_builder = new SensorDataInfo.Gyroscope.Builder();
        gyro_builder.x_axis(mGyroscope[0]);
        gyro_builder.y_axis(mGyroscope[1]);
        gyro_builder.z_axis(mGyroscope[2]);

        //build SensorGpsInfo
        SensorGpsInfo.Builder gps_info_builder = new SensorGpsInfo.Builder();
        gps_info_builder.setLon(lon);
        gps_info_builder.setLat(lat);
        gps_info_builder.setAltitude(0.0f);
        gps_info_builder.setAccuracy(0.0f);
        gps_info_builder.setSpeed(0.0f);
        gps_info_builder.setSate_num(0);
        gps_info_builder.setUse_in_fixs(0);

        SensorDataInfo.SensorData.Builder sensor_data_builder = new SensorDataInfo.SensorData.Builder();
        sensor_data_builder.setInfo_type(mInfo_type);
        sensor_data_builder.setGyroscope(gyro_builder.build());
        sensor_data_builder.setGyro_dt(mGyro_dt);
        sensor_data_builder.setGps(gps_info_builder.build());

        recordHasGPS = true;
        mSensorDataList.add(sensor_data_builder.build());
    }

    /**
     * 判断gps是否启动
     *
     * @return boolean
     */
    private boolean isGpsEnabled() {
        // Reads the secure setting listing allowed providers and checks whether it contains the
        // GPS provider name; a null setting counts as disabled.
        String enabledProvider = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return enabledProvider != null && enabledProvider.contains(LocationManager.GPS_PROVIDER);
    }


    /**
     * Worked cases: accuracy 30 m is rejected, and a fix without speed is rejected. Speed 8 m/s is
     * accepted. Speed 15 m/s is rejected 2000 ms after the last accepted fix and accepted 3500 ms
     * after it.
     */
    private boolean isValidGps(Location location) {

        if (!location.hasAccuracy() || location.getAccuracy() >= GPS_POINT_MAX_ACCURACY) {
            return false;
        }

        if (!location.hasSpeed()) {
            return false;
        }
        if (location.getSpeed() <= GPS_POINT_HIGH_SPEED) {
            return true;
        }

        long now = System.currentTimeMillis();
        return now - mLastGpsUpdatedTs >= GPS_POINT_HSP_TINT;
    }


    private void traceStatusEvent(int status, int batteryLevel) {
        // The map always carries a fixed sdk_ver string. Success and failure add the status code
        // under success or ng; not-started adds one key per true flag, with the battery level
        // under b.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdk_ver", "3.0.0.6");
        switch (status){
            case TRACE_SUCCESS:
                map.put("success", String.valueOf(status));
                break;
            case TRACE_FAIL:
                map.put("ng", String.valueOf(status));
                break;
            case TRACE_NOT_START:
                if(mIsLowBattery){
                    map.put("b", String.valueOf(batteryLevel));
                }
                if(mIsNoGyroscope){
                    map.put("g", "0");
                }
                if(mIsAtSameDay){
                    map.put("t", "0");
                }
                if(mIsFailDurationShort){
                    map.put("f", "0");
                }
            default:
                break;

        }
        OmegaSDK.trackEvent("trace_sensor_status",map);
    }

    /**
     * When the toggle is allowed, its experiment parameter battery replaces the default of 50.
     */
    private int getApolloBatteryThreshold() {
        int batteryThreshold = DEFAULT_BATTERY_THRESHOLD;
        IToggle toggle = Apollo.getToggle("collectsdk_variate_control_toggle");
        if (toggle.allow()) {
            batteryThreshold = toggle.getExperiment().getParam("battery", Integer.valueOf(DEFAULT_BATTERY_THRESHOLD)).intValue();
        }
        return batteryThreshold;
    }
}
