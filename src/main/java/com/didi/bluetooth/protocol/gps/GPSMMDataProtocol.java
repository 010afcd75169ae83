/*
 * Serializes a LocationMMInfo into an encrypted, type-tagged message and parses it back. It
 * follows the same encrypt-then-tag and untag-then-decrypt steps as the location protocol, but
 * with a shorter field set. The field order and widths in encode must match the offsets read in
 * decode.
 */
package com.didi.bluetooth.protocol.gps;

import android.util.Log;

import com.didi.bluetooth.protocol.base.AESUtils;
import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 地图匹配数据协议实现
 */
public class GPSMMDataProtocol extends BaseBLEDataProtocol<LocationMMInfo> {

    @Override
    public byte[] encode(LocationMMInfo data, String key) {
        if(data == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        List<byte[]> dataList = new ArrayList<>();
        // The version is cut to the single byte at index 3 of its byte form, matching the one-byte
        // read in decode.
        dataList.add(new byte[]{TypeUtils.getBytes(data.getVersion())[3]});  //1
        dataList.add(TypeUtils.getBytes(data.getLocationTime()));            //8
        dataList.add(TypeUtils.getBytes(data.getLinkId()));                  //8
        dataList.add(TypeUtils.getBytes(data.getProjLng()));                 //4
        // The plaintext totals 25 bytes (1 + 8 + 8 + 4 + 4); the projected coordinates are read
        // back with TypeUtils.getInt, not as floats.
        dataList.add(TypeUtils.getBytes(data.getProjLat()));                 //4

        try {
            long encryptTime = System.currentTimeMillis();

            byte[] allData = AESUtils.encrypt(BLEDataUtils.combineData(dataList), key);

            LogUtils.d("[MM Data] encode encrypt cost:" + (System.currentTimeMillis() - encryptTime));

            // Tagging happens after encryption, so the type stays readable without the key.
            allData = BLEDataUtils.fillDataType(allData, data.getDataType());

            LogUtils.d("[MM Data] encode total cost:" + (System.currentTimeMillis() - startTime));
            return allData;
        } catch (Throwable e) {
            LogUtils.e("加密失败:" + Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public LocationMMInfo decode(byte[] data, String key) {
        if(data == null || data.length == 0) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        // Empty input must return early above, because this buffer takes the input length minus
        // one.
        byte[] locationData = new byte[data.length - 1];
        int dataType = BLEDataUtils.cullDataType(data, locationData);

        byte[] decryptedData = null;
        try {
            long decryptTime = System.currentTimeMillis();

            decryptedData = AESUtils.decrypt(locationData, key);

            LogUtils.d("[MM Data] decode decrypt cost:" + (System.currentTimeMillis() - decryptTime));
        } catch (Throwable e) {
            // The failure is logged and leaves decryptedData null, which the check below turns
            // into a null return.
            LogUtils.e("解密失败:" + Log.getStackTraceString(e));
        }

        if(decryptedData == null) {
            return null;
        }

        LocationMMInfo locationInfo = new LocationMMInfo();

        locationInfo.setDataType(dataType);
        // Offsets run 0, 1, 9, 17 and 21, one per field in encode order.
        int offset = 0;
        locationInfo.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(decryptedData, offset)));
        offset += 1;
        byte[] bytes = BLEDataUtils.getPartData(decryptedData, offset, 8);
        locationInfo.setLocationTime(TypeUtils.getLong(bytes));
        offset += 8;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 8);
        locationInfo.setLinkId(TypeUtils.getLong(bytes));
        offset += 8;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setProjLng(TypeUtils.getInt(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setProjLat(TypeUtils.getInt(bytes));

        LogUtils.d("[MM Data] decode total cost:" + (System.currentTimeMillis() - startTime));
        return locationInfo;
    }
}
