/*
 * Mutable record of one observed cell: registration and roaming state, cell type, operator and
 * area codes, cell identifiers, integer position, signal measures and a time difference. toString
 * renders the fields in a fixed order for logging.
 */
package com.telvevan.common.tracesdk.data;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;

public class CellUnit {
    public boolean mIsRegistered = false;
    public CellInfo.CellType mCellType = CellInfo.CellType.UNKNOWN;
    public int mMcc;
    /**
     * -1 marks the operator code, area code and cell id as not filled in, while mMcc starts at 0.
     */
    public int mMnc = -1;
    public int mLac = -1;
    public long mCellId = -1;
    public int mPsc;
    public int mRssi;
    public boolean mIsRoaming;
    public int mLongitude;
    public int mLatitude;
    public int mRsrp;
    public int mRsrq;
    public int mRssnr;
    /**
     * The CSI signal fields also start at -1, whereas the other signal values start at 0.
     */
    public int mCsiRsrp = -1;
    public int mCsiRsrq = -1;
    public int mCsiSinr = -1;
    public int mEarfcn;
    public int mPci;
    public int mRssiV2 = 0;
    public long mTimeDiff = -1;

    @Override
    public String toString() {
        return "{"
                + "Registered=" + mIsRegistered
                + ",CellType=" + mCellType
                + ",Mcc=" + mMcc
                + ",Mnc=" + mMnc
                + ",Lac=" + mLac
                + ",CellId=" + mCellId
                + ",Psc=" + mPsc
                + ",Rssi=" + mRssi
                + ",IsRoaming=" + mIsRoaming
                + ",Longitude=" + mLongitude
                + ",Latitude=" + mLatitude
                + ",Rsrp=" + mRsrp
                + ",Rsrq=" + mRsrq
                + ",Rssnr=" + mRssnr
                + ",Pci=" + mPci
                + ",Earfcn=" + mEarfcn
                + ",RssiV2=" + mRssiV2
                + "mTimeDiff=" + mTimeDiff
                + "}";
    }
}
