/*
 * Keeps a snapshot of the device's cells as Cgi records, read from
 * TelephonyManager.getAllCellInfo. refresh empties the list, stamps the read time, and refills it
 * with registered cells in front and the rest after them. init must run first: without a
 * TelephonyManager, refresh just leaves an empty list. Callers ask cgiNeedUpdate whether the
 * snapshot is stale, take copies through getDetectedCgiList, and may refine the front cell's type.
 * The list and the read time are only touched under the instance lock.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.TelephonyManager;

import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The location SDK's cells, read from the platform's TelephonyManager: the serving cell first,
 * then its neighbours. A read is due when the last one is older than UPDATE_INTERVAL_MILLIS.
 */
public class CellManager implements ICellManager {
    /**
     * Ten seconds between reads, counted on the elapsed-realtime clock so changes to the wall
     * clock don't shift it.
     */
    static final long UPDATE_INTERVAL_MILLIS = 10000;

    private static final CellManager INSTANCE = new CellManager();

    private Context mContext;
    private TelephonyManager mTelephonyManager;
    private final List<Cgi> mCells = new ArrayList<>();
    /**
     * -1 means never read or reset, which cgiNeedUpdate treats as due.
     */
    private long mLastReadElapsed = -1;

    private CellManager() {
    }

    public static CellManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        // The application context is also what toCgi and refineCellT use later.
        mContext = context.getApplicationContext();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        refresh();
    }

    @Override
    public synchronized void destroy() {
        // After destroy, cgiNeedUpdate reports a read is due, and refresh yields an empty list
        // until init runs again.
        reset();
        mTelephonyManager = null;
    }

    @Override
    public synchronized void refresh() {
        List<CellInfo> infos = null;
        try {
            // getAllCellInfo may throw (for example, a SecurityException) or return null. Either
            // way the list is emptied below, and the read time still advances, so the next read
            // waits the full interval.
            infos = mTelephonyManager == null ? null : mTelephonyManager.getAllCellInfo();
        } catch (Exception e) {
            LogHelper.logBamai("cell info: " + e);
        }
        mCells.clear();
        // Stamped even when nothing was read, so a failed read counts as a read for cgiNeedUpdate.
        mLastReadElapsed = SystemClock.elapsedRealtime();
        if (infos == null) {
            return;
        }
        // Seconds since the epoch, shared by every cell of this read.
        long now = System.currentTimeMillis() / 1000;
        for (CellInfo info : infos) {
            Cgi cgi = toCgi(info);
            if (cgi == null) {
                continue;
            }
            cgi.detectedTs = now;
            // Each registered cell is inserted at index 0. For example, infos [A registered, B, C
            // registered] become [A], then [A, B], then [C, A, B]. With two registered cells, the
            // later one ends up first.
            if (info.isRegistered()) {
                mCells.add(0, cgi);
            } else {
                mCells.add(cgi);
            }
        }
    }

    @Override
    public synchronized void reset() {
        mCells.clear();
        mLastReadElapsed = -1;
    }

    @Override
    public void requestCgiLocationUpdate() {
        refresh();
    }

    /** Whether a new read is due: its time has come, or (unless onlyTime) no cell is known. */
    @Override
    public synchronized boolean cgiNeedUpdate(boolean onlyTime) {
        // Example: with a read at 20,000 ms, a check at 29,999 is not due by time, while one at
        // 30,000 is. With onlyTime false, an empty list makes it due as well.
        boolean timeUp = mLastReadElapsed < 0
                || SystemClock.elapsedRealtime() - mLastReadElapsed >= UPDATE_INTERVAL_MILLIS;
        return timeUp || (!onlyTime && mCells.isEmpty());
    }

    @Override
    public synchronized List<Cgi> getDetectedCgiList() {
        // Returns a copy, so callers can keep and iterate it while a later refresh rebuilds
        // mCells.
        return new ArrayList<>(mCells);
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getDeviceId() {
        try {
            // String.valueOf turns a null id into the text "null". A thrown exception, such as one
            // for missing permission, gives "".
            return mTelephonyManager == null ? "" : String.valueOf(mTelephonyManager.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Sets the serving cell's type to the platform's current cell location type. */
    @Override
    @SuppressWarnings("deprecation")
    public synchronized void refineCellT() {
        if (mCells.isEmpty() || mTelephonyManager == null) {
            return;
        }
        try {
            // A result of 0 leaves the type that toCgi set.
            int t = Utils.getCellLocT(mTelephonyManager.getCellLocation(), mContext);
            if (t != 0) {
                mCells.get(0).type = t;
            }
        } catch (Exception e) {
            LogHelper.logBamai("cell location: " + e);
        }
    }

    private Cgi toCgi(CellInfo info) {
        // Each branch fills a fresh record from the matching identity and signal classes. An
        // unknown CellInfo subtype gives null, which refresh skips.
        Cgi cgi = new Cgi();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            CellSignalStrengthLte ss = ((CellInfoLte) info).getCellSignalStrength();
            // LTE records get type 4. The tracking area code goes into lac_nid, the cell id into
            // cid_bid, and the timing advance into timeDiff.
            cgi.type = 4;
            cgi.mcc = id.getMccString();
            cgi.mnc_sid = id.getMncString();
            cgi.lac_nid = id.getTac();
            cgi.cid_bid = id.getCi();
            cgi.pci = id.getPci();
            cgi.earfcn = id.getEarfcn();
            cgi.sig = ss.getDbm();
            cgi.rsrp = ss.getRsrp();
            cgi.rsrq = ss.getRsrq();
            cgi.rssnr = ss.getRssnr();
            cgi.timeDiff = ss.getTimingAdvance();
        } else if (info instanceof CellInfoNr) {
            // NR identity and signal are cast to their NR classes. The NCI goes into cid_bid_5g,
            // not cid_bid, NR-ARFCN into earfcn, and the SS and CSI figures into their own fields.
            CellIdentityNr id = (CellIdentityNr) ((CellInfoNr) info).getCellIdentity();
            CellSignalStrengthNr ss = (CellSignalStrengthNr) ((CellInfoNr) info).getCellSignalStrength();
            cgi.type = 6;
            cgi.mcc = id.getMccString();
            cgi.mnc_sid = id.getMncString();
            cgi.lac_nid = id.getTac();
            cgi.cid_bid_5g = id.getNci();
            cgi.pci = id.getPci();
            cgi.earfcn = id.getNrarfcn();
            cgi.sig = ss.getDbm();
            cgi.rsrp = ss.getSsRsrp();
            cgi.rsrq = ss.getSsRsrq();
            cgi.rssnr = ss.getSsSinr();
            cgi.csiRsrp = ss.getCsiRsrp();
            cgi.csiRsrq = ss.getCsiRsrq();
            cgi.csiSinr = ss.getCsiSinr();
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            cgi.type = 1;
            cgi.mcc = id.getMccString();
            cgi.mnc_sid = id.getMncString();
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.earfcn = id.getArfcn();
            cgi.sig = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
            cgi.timeDiff = ((CellInfoGsm) info).getCellSignalStrength().getTimingAdvance();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            // WCDMA shares type 1 with GSM, and its scrambling code is kept as pci.
            cgi.type = 1;
            cgi.mcc = id.getMccString();
            cgi.mnc_sid = id.getMncString();
            cgi.lac_nid = id.getLac();
            cgi.cid_bid = id.getCid();
            cgi.pci = id.getPsc();
            cgi.earfcn = id.getUarfcn();
            cgi.sig = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            cgi.type = 2;
            // The CDMA identity carries no MCC, so the one Utils.getMccMnc gives for the context
            // is used. The system id becomes mnc_sid, the network id lac_nid, and the base station
            // id cid_bid.
            cgi.mcc = Utils.getMccMnc(mContext)[0];
            cgi.mnc_sid = String.valueOf(id.getSystemId());
            cgi.lac_nid = id.getNetworkId();
            cgi.cid_bid = id.getBasestationId();
            cgi.sig = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
        } else {
            return null;
        }
        return cgi;
    }
}
