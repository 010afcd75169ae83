/*
 * Collects sensor readings, location fixes, satellite status, NMEA sentences and raw GNSS
 * measurements, and forwards them to a trace recorder while a trace session runs. init reads flags
 * from VDRApolloProxy that decide between the timestamped (V2) sensor path and the older one, and
 * whether NMEA and GNSS measurement listeners are added. setMaxTraceTime must set a nonzero
 * duration before start does anything. start registers the sensor listener, starts the trace and
 * adds the optional location listeners; stop undoes these and clears the cached NMEA sentences.
 * Fixes from updateGPS and satellite status from updateGpsStatus both write into one reused
 * GPSData object, which is inserted together with the latest cached NMEA sentences.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.entity.GPSData;
import com.didichuxing.coordinate.transformation.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sensor Trace管理器<br>
 * 负责收集Sensor/GPS数据，并交给Trace管理器记录
 */
public class VDRSensorTraceManager {

	private Context mContext = null;

	private LocationManager mLocationManager = null;
	
	private VDRTraceManager mVDRTraceManager = null;
	
	private VDRSensorManager mVDRSensorManager = null;
	/**
	 * Makes repeated start or stop calls no-ops; volatile so a change made on one thread is seen
	 * by others.
	 */
	private volatile boolean mIsRunning = false;

	/**
	 * Trace duration in seconds, converted to milliseconds when passed to the trace manager; zero
	 * makes start return at once.
	 */
	private long mSensorSampleTimeS = 0;
	private volatile Handler mWorkHandler = null;
	
	/**
	 * Shared by updateGpsStatus and updateGPS, so a fix is inserted with the satellite counts from
	 * the most recent status update before it.
	 */
	private GPSData mNewestGPS = new GPSData();
	/**
	 * Starts at 0, so before any slope status is set the 90 second window only holds during the
	 * first 90 seconds after boot.
	 */
	private long mUpdateSlopeStatusTime = 0;
	
	/**
	 * Latest sentence of each type; a newer sentence of the same type replaces it, and stop clears
	 * all four.
	 */
	private NmeaInfo mGGANmeaInfo = null;
	private NmeaInfo mGSANmeaInfo = null;
	private NmeaInfo mRMCNmeaInfo = null;
	private NmeaInfo mVTGNmeaInfo = null;
	
	private GnssMeasurementsEvent.Callback mGnssMeasurementsCallback = null;
	/**
	 * Typed as Object and cast back where used; stays null below API 24, where no NMEA listener is
	 * added.
	 */
	private Object mNmeaMessageListener = null;

	private boolean isGnssEnable = false;
	private boolean isNmeaEnable = false;
	/**
	 * Set once in init; when true only the timestamped callbacks forward data, otherwise only the
	 * plain ones do, so each reading is recorded once.
	 */
	private boolean isNewVDRTrace = false;

	/**
	 * Type codes passed on: 0 accelerometer, 1 gyroscope, 2 pressure, 3 magnetometer, and 4
	 * uncalibrated gyroscope, which only the timestamped path has.
	 */
	private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
		@Override
		public void onSensorAccChanged(float[] data) {
			if (!isNewVDRTrace) {
				updateSensorData(data, 0);
			}
		}

		@Override
		public void onSensorGyroChanged(float[] data) {
			if (!isNewVDRTrace) {
				updateSensorData(data, 1);
			}
		}

		@Override
		public void onSensorPresChanged(float[] data) {
			if (!isNewVDRTrace) {
				updateSensorData(data, 2);
			}
		}

		@Override
		public void onSensorMagChanged(float[] data) {
			if (!isNewVDRTrace) {
				updateSensorData(data, 3);
			}
		}

		@Override
		public void onSensorPresChanged(float[] data, long timestamp) {
			if (isNewVDRTrace) {
				updateSensorDataV2(data, 2, timestamp);
			}
		}

		@Override
		public void onSensorMagChanged(float[] data, long timestamp) {
			if (isNewVDRTrace) {
				updateSensorDataV2(data, 3, timestamp);
			}
		}

		@Override
		public void onSensorAccChanged(float[] data, long timestamp) {
			if (isNewVDRTrace) {
				updateSensorDataV2(data, 0, timestamp);
			}
		}

		@Override
		public void onSensorGyroChanged(float[] data, long timestamp) {
			if (isNewVDRTrace) {
				updateSensorDataV2(data, 1, timestamp);
			}
		}

		@Override
		public void onSensorGyroUncalChanged(float[] data, long timestamp) {
			if (isNewVDRTrace) {
				updateSensorDataV2(data, 4, timestamp);
			}
		}
	};

	private static class InstanceHolder {
		/**
		 * Created once by class initialization on the first getInstance call.
		 */
		final static VDRSensorTraceManager sInstance = new VDRSensorTraceManager();
	}

	private VDRSensorTraceManager() {

	}

	public static VDRSensorTraceManager getInstance() {
		return InstanceHolder.sInstance;
	}

	/**
	 * args[1], args[2] and args[3] act as switches when greater than zero; if the request throws,
	 * the exception is logged and the flags keep their earlier values.
	 */
	public void init(Context context, Handler workHandler) {
		mContext = context;
		mWorkHandler = workHandler;

		try {
			int[] args = VDRApolloProxy.requestVDRSensorSample();
			if (args[3] > 0) {
				isNewVDRTrace = true;
			}

			isGnssEnable = args[1] > 0;
			isNmeaEnable = args[2] > 0;
			LogHelper.getInstance().printForceLog(
					"requestVDRSensorSample isGnssEnable:" + isGnssEnable + " isNmeaEnable:" + isNmeaEnable);
		} catch (Exception e) {
			LogHelper.getInstance().printForceLog(Log.getStackTraceString(e));
		}
	}
	
	public void setMaxTraceTime(long time) {
		mSensorSampleTimeS = time;
	}
	
	/**
	 * Forwards only between a successful start and stop; calls made before start are dropped.
	 */
	public void setUID(String uid) {
		if (mVDRTraceManager != null) {
			mVDRTraceManager.setUID(uid);
		}
	}
	
	public void setOrderId(String orderId) {
		if (mVDRTraceManager != null) {
			mVDRTraceManager.setOrderId(orderId);
		}
	}
	
	/**
	 * The sensor listener is registered before mVDRTraceManager is assigned, so readings arriving
	 * in between are dropped by the null checks. The duration is passed in milliseconds, for
	 * example 3600 s becomes 3,600,000. Any Throwable leaves mIsRunning false, so a later stop
	 * returns early.
	 */
	public void start() {
		if (mSensorSampleTimeS == 0) {
			return;
		}

		if (mIsRunning == true) {
			return;
		} else {
			try {
				mVDRSensorManager = VDRSensorManager.getInstance();
				mVDRSensorManager.init(mContext, mWorkHandler);
				mVDRSensorManager.requestListenSensor(sensorListener);

				mVDRTraceManager = VDRTraceManager.getInstance(mContext);
				mVDRTraceManager.setTraceTimeOneDay(mSensorSampleTimeS * 1000);

				mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
				
				mVDRTraceManager.startTrace();
				
				if (isNmeaEnable) {
					addNmeaInfoListener();
				}

				if (isGnssEnable) {
					addGnssMeasurementsCallback();
				}

				mIsRunning = true;
			} catch (Throwable ignore) {
				mIsRunning = false;
			}
		}
	}

	/**
	 * Registers only on API 24 and above; removal checks the same level.
	 */
	private void addGnssMeasurementsCallback() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mGnssMeasurementsCallback = new GnssMeasurementsEvent.Callback() {
				@Override
				public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
					updateGnssMeasurements(event);
				}
			};

			mLocationManager.registerGnssMeasurementsCallback(mGnssMeasurementsCallback);
		}
	}
	
	private void updateGnssMeasurements(GnssMeasurementsEvent event) {
		mVDRTraceManager.insertGnssMeasurements(event);
	}
	
	private void removeGnssMeasurementsCallback() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mLocationManager.unregisterGnssMeasurementsCallback(mGnssMeasurementsCallback);
		}
	}
	
	/**
	 * Sentences are delivered on mWorkHandler; exceptions are swallowed so start carries on
	 * without NMEA.
	 */
	private void addNmeaInfoListener() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mNmeaMessageListener = new OnNmeaMessageListener() {
					@Override
					public void onNmeaMessage(String message, long timestamp) {
						updateNmeaInfo(message, timestamp);
					}
				};

				mLocationManager.addNmeaListener((OnNmeaMessageListener)mNmeaMessageListener, mWorkHandler);
			}
		} catch (Exception ignore) {
			
		}
	}
	
	private void removeNmeaInfoListener() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (mLocationManager != null && mNmeaMessageListener != null) {
					mLocationManager.removeNmeaListener((OnNmeaMessageListener)mNmeaMessageListener);
				}
			}
		} catch (Exception ignore) {
			
		}
	}
	
	/**
	 * The type is read from the first comma field, e.g. "$GPGGA" gives substring(3, 6) = "GGA";
	 * the "$G" check keeps only talker IDs that begin with G. Other types are ignored, and a first
	 * field shorter than six characters throws and is swallowed.
	 */
	private void updateNmeaInfo(String message, long timestamp) {
		if (message == null) {
			return;
		}
		
		if (!message.startsWith("$G")) {
			return;
		}
		
		try {
			String type = message.split(",")[0].substring(3, 6);
			if ("GGA".equals(type)) {
				mGGANmeaInfo = new NmeaInfo.Builder()
						.mMessage(message)
						.mTimeStamp(timestamp)
						.build();
			} else if ("GSA".equals(type)) {
				mGSANmeaInfo = new NmeaInfo.Builder()
						.mMessage(message)
						.mTimeStamp(timestamp)
						.build();
			} else if ("RMC".equals(type)) {
				mRMCNmeaInfo = new NmeaInfo.Builder()
						.mMessage(message)
						.mTimeStamp(timestamp)
						.build();
			} else if ("VTG".equals(type)) {
				mVTGNmeaInfo = new NmeaInfo.Builder()
						.mMessage(message)
						.mTimeStamp(timestamp)
						.build();
			}
		} catch (Exception ignore) {
			
		}
	}
	
	/**
	 * Takes the parameters in the other order and records nothing, so only the private listener
	 * path fills the NMEA cache.
	 */
	public void updateNmeaInfo(long timeStamp, String message) {
		// do nothing
	}

	/**
	 * mVDRTraceManager is cleared only if it was tracing. Errors are printed, and the location
	 * manager and running flag are reset in every case.
	 */
	public void stop() {
		if (mIsRunning == false) {
			return;
		} else {
			try {
				if (isNmeaEnable) {
					removeNmeaInfoListener();
					resetNmeaInfo();
				}

				if (isGnssEnable) {
					removeGnssMeasurementsCallback();
				}

				if (mVDRTraceManager != null && mVDRTraceManager.isTracing()) {
					mVDRTraceManager.stopTrace();
					mVDRTraceManager = null;
				}

				if (mVDRSensorManager != null) {
					mVDRSensorManager.removeListenSensor(sensorListener);
					mVDRSensorManager = null;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			mLocationManager = null;
			mIsRunning = false;
		}
	}

	/**
	 * Inserts the fix only while a trace manager exists, tagging it with that manager's order id
	 * and attaching zero to four cached NMEA sentences.
	 */
	public void updateGPS(Location location) {
		transOSGPS2GPSData(location);

		if (mVDRTraceManager != null && mNewestGPS != null) {
			mNewestGPS.mOrderId = mVDRTraceManager.getOrderId();
			mVDRTraceManager.insertGPSData(mNewestGPS, getAllNmeaInfo());
		}
	}

	/**
	 * Builds a new list each call in GGA, GSA, RMC, VTG order and leaves out types not yet seen.
	 */
	private List<NmeaInfo> getAllNmeaInfo() {
		List<NmeaInfo> infos = new ArrayList<>();
		
		if (mGGANmeaInfo != null) {
			infos.add(mGGANmeaInfo);
		}
		
		if (mGSANmeaInfo != null) {
			infos.add(mGSANmeaInfo);
		}
		
		if (mRMCNmeaInfo != null) {
			infos.add(mRMCNmeaInfo);
		}
		
		if (mVTGNmeaInfo != null) {
			infos.add(mVTGNmeaInfo);
		}
		
		return infos;
	}
	
	private void resetNmeaInfo() {
		mGGANmeaInfo = null;
		mGSANmeaInfo = null;
		mRMCNmeaInfo = null;
		mVTGNmeaInfo = null;
	}
	
	/**
	 * 设置隧道标志
	 */
	public void setTunnelFlag(int signal) {
		if (mVDRTraceManager != null) {
			mVDRTraceManager.insertTunnelFlag(signal);
		}
	}
	
	/**
	 * Records when the status was set, which opens the 90 second window used by updateGpsStatus.
	 */
	public void setSlopeStatus(int slope) {
		if (mVDRTraceManager != null) {
			mVDRTraceManager.insertSlopeStatus(slope);
			mUpdateSlopeStatusTime = SystemClock.elapsedRealtime();
		}
	}
	
	/**
	 * Counters, the SNR list and the info string are reset before counting. SNR is collected only
	 * for satellites used in the fix, while the info string also covers unused satellites inside
	 * the slope window.
	 */
	public void updateGpsStatus(GpsStatus status) {
		if (mNewestGPS == null) {
			return;
		}

		if (status == null) {
			return;
		}

		StringBuilder sb = null;
		Iterator<GpsSatellite> iterator = null;
		GpsSatellite sate = null;
		long elapsedRealtime;

		iterator = status.getSatellites().iterator();
		mNewestGPS.mSatelliteNumber = 0;
		mNewestGPS.mHasAlmanacNumber = 0;
		mNewestGPS.mHasEphemerisNumber = 0;
		mNewestGPS.mUseInFixNumber = 0;
		mNewestGPS.mSatelliteInfos = "";

		if (mNewestGPS.snr != null) {
			mNewestGPS.snr.clear();
		} else {
			mNewestGPS.snr = new ArrayList<>();
		}

		boolean isSlope = false;
		sb = new StringBuilder();

		while (iterator.hasNext()) {
			sate = iterator.next();

			if (sate.usedInFix()) {
				mNewestGPS.mUseInFixNumber++;
				mNewestGPS.snr.add(sate.getSnr());
			}

			if (sate.hasAlmanac()) {
				mNewestGPS.mHasAlmanacNumber++;
			}

			if (sate.hasEphemeris()) {
				mNewestGPS.mHasEphemerisNumber++;
			}

			mNewestGPS.mSatelliteNumber++;
			// Example: slope set at 100,000 ms and status at 150,000 ms gives 50,000 < 90,000, so
			// every satellite is described; at 200,000 ms the gap is 100,000 and only satellites
			// used in the fix are.
			elapsedRealtime = SystemClock.elapsedRealtime();

			// 坡度状态更新后90秒内，所有卫星的信息都会被记录
			if ((elapsedRealtime - mUpdateSlopeStatusTime) < 90 * 1000) {
				isSlope = true;
			} else {
				isSlope = false;
			}

			sb.append(loadSatelliteInfo(sate, isSlope));
		}

		mNewestGPS.mSatelliteInfos = sb.toString();
	}

	/**
	 * Produces "[used almanac ephemeris azimuth elevation prn snr]", e.g. "[1 1 0 123.0 45.0 12
	 * 38.5]", with flags as 1 or 0; it returns an empty builder for a satellite that is skipped.
	 */
	private StringBuilder loadSatelliteInfo(GpsSatellite sate, boolean isSlope) {
		StringBuilder sb = new StringBuilder();

		if (sate != null) {
			if (sate.usedInFix() || isSlope) {
				sb.append("[");

				if (sate.usedInFix()) {
					sb.append("1 ");
				} else {
					sb.append("0 ");
				}

				if (sate.hasAlmanac()) {
					sb.append("1 ");
				} else {
					sb.append("0 ");
				}

				if (sate.hasEphemeris()) {
					sb.append("1 ");
				} else {
					sb.append("0 ");
				}

				sb.append(sate.getAzimuth());
				sb.append(" ");
				sb.append(sate.getElevation());
				sb.append(" ");
				sb.append(sate.getPrn());
				sb.append(" ");
				sb.append(sate.getSnr());
				sb.append("]");
			}
		}

		return sb;
	}

	/**
	 * Needs at least three values per reading; shorter arrays are dropped.
	 */
	private void updateSensorData(float[] data, int type) {
		if ((mVDRTraceManager != null) && (data.length > 2)) {
			mVDRTraceManager.insertSensorData(data, type);
		}
	}

	private void updateSensorDataV2(float[] data, int type, long timestamp) {
		if ((mVDRTraceManager != null) && (data.length > 2)) {
			mVDRTraceManager.insertSensorDataV2(data, type, timestamp);
		}
	}

	/**
	 * On API 17 and above the timestamp is wall-clock now plus the fix's age offset. Example: now
	 * 1,000,000 ms, fix at 5,000,000,000 ns elapsed, current elapsed 5,200,000,000 ns; the
	 * difference is -200 ms, giving 999,800. A bearing of 360 or more becomes 0, and a missing
	 * bearing or speed becomes -1. If anything throws, later fields keep their previous values.
	 */
	private void transOSGPS2GPSData(Location location) {
		try {
			mNewestGPS.mLon = location.getLongitude();
			mNewestGPS.mLat = location.getLatitude();
			mNewestGPS.mAltitude = location.getAltitude();
			mNewestGPS.mAccuracy = location.getAccuracy();

			long satelliteTimestamp = location.getTime();
			long tmpTimestamp = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				long systemTime = System.currentTimeMillis();
				long locationTime = location.getElapsedRealtimeNanos();
				long systemBootTime = SystemClock.elapsedRealtimeNanos();
				tmpTimestamp = systemTime + (locationTime - systemBootTime) / 1000000;

				satelliteTimestamp = tmpTimestamp;
			}

			mNewestGPS.mTimestamps = satelliteTimestamp;

			if (location.hasBearing()) {
				mNewestGPS.mBearing = location.getBearing();
				if (mNewestGPS.mBearing >= 360) {
					mNewestGPS.mBearing = 0;
				}
			} else {
				mNewestGPS.mBearing = -1;
			}

			if (location.hasSpeed()) {
				mNewestGPS.mSpeed = location.getSpeed();
			} else {
				mNewestGPS.mSpeed = -1;
			}

			if (location.getExtras() != null) {
				// Set only when extras exist, defaulting to 0 when the key is absent; without
				// extras the previous value stays.
				mNewestGPS.mGpsSource = location.getExtras().getInt("didi_gps_source", 0);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mNewestGPS.mBearingAccuracyDegrees = location.getBearingAccuracyDegrees();
				mNewestGPS.mSpeedAccuracyMetersPerSecond = location.getSpeedAccuracyMetersPerSecond();
				mNewestGPS.mVerticalAccuracyMeters = location.getVerticalAccuracyMeters();
			}

		} catch (Throwable t) {

		}
	}
}
