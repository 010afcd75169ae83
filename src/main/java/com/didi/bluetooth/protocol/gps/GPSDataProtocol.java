/*
 * Turns a LocationInfo into an encrypted byte message and back. encode writes the fields in a
 * fixed order into one plaintext buffer, encrypts it with the given key, then adds the data type
 * through BLEDataUtils.fillDataType. decode undoes those steps in reverse: it separates the type,
 * decrypts, and reads the fields back at matching offsets. Field order and widths must stay in
 * step on both sides, and a null return from either method means bad input or a failed cipher
 * step.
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
 * @desc 定位数据协议实现
 */
public class GPSDataProtocol extends BaseBLEDataProtocol<LocationInfo> {

    /**
     * 定位数据编码
     * 1、所有数据按字节拼接
     * 2、使用AES加密
     * 3、添加dataType标识数据类型
     * 4、返回
     * @param data      原始数据
     * @param key       加密秘钥
     * @return          协议数据
     */
    @Override
    public byte[] encode(LocationInfo data, String key) {
        // A null object yields null rather than an empty message, so callers must check the
        // result.
        if(data == null) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        List<byte[]> dataList = new ArrayList<>();
        // Only element 3 of the array TypeUtils.getBytes returns for the version is kept, so the
        // version travels as a single byte and decode reads it back with getOneByte.
        dataList.add(new byte[]{TypeUtils.getBytes(data.getVersion())[3]});  //1
        dataList.add(TypeUtils.getBytes(data.getLng()));                     //4
        dataList.add(TypeUtils.getBytes(data.getLat()));                     //4
        dataList.add(new byte[]{data.getSource()});                          //1
        dataList.add(TypeUtils.getBytes(data.getAccuracy()));                //4
        dataList.add(TypeUtils.getBytes(data.getBearing()));                 //4
        dataList.add(TypeUtils.getBytes(data.getSpeed()));                   //4
        dataList.add(TypeUtils.getBytes(data.getAltitude()));                //4
        // The plaintext totals 42 bytes (1 + 4 + 4 + 1 + 4 + 4 + 4 + 4 + 8 + 8), and decode
        // depends on this exact order.
        dataList.add(TypeUtils.getBytes(data.getLocationTime()));            //8
        dataList.add(TypeUtils.getBytes(data.getMobileTime()));              //8

        try {
            long encryptTime = System.currentTimeMillis();

            byte[] allData = AESUtils.encrypt(BLEDataUtils.combineData(dataList), key);

            LogUtils.d("[GPS Data] encode encrypt cost:" + (System.currentTimeMillis() - encryptTime));

            // The type tag is attached after encryption, so it stays outside the ciphertext and
            // decode can take it off before decrypting.
            allData = BLEDataUtils.fillDataType(allData, data.getDataType());

            LogUtils.d("[GPS Data] encode total cost:" + (System.currentTimeMillis() - startTime));
            return allData;
        } catch (Throwable e) {
            LogUtils.e("加密失败:" + Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public LocationInfo decode(byte[] data, String key) {
        // Empty input must stop here because the buffer below is sized one byte shorter than the
        // input, and a zero-length input would give it a negative size.
        if(data == null || data.length == 0) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        byte[] locationData = new byte[data.length - 1];
        // The shorter buffer goes to cullDataType, whose return value becomes the message's data
        // type.
        int dataType = BLEDataUtils.cullDataType(data, locationData);

        byte[] decryptedData = null;
        try {
            long decryptTime = System.currentTimeMillis();

            decryptedData = AESUtils.decrypt(locationData, key);

            LogUtils.d("[GPS Data] decode decrypt cost:" + (System.currentTimeMillis() - decryptTime));
        } catch (Throwable e) {
            LogUtils.e("解密失败:" + Log.getStackTraceString(e));
        }

        if(decryptedData == null) {
            return null;
        }

        LocationInfo locationInfo = new LocationInfo();

        locationInfo.setDataType(dataType);
        // Fields are read back at offsets 0, 1, 5, 9, 10, 14, 18, 22, 26 and 34, mirroring the
        // write order in encode; a change to one side must be made on both.
        int offset = 0;
        locationInfo.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(decryptedData, offset)));
        offset += 1;
        byte[] bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setLng(TypeUtils.getFloat(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setLat(TypeUtils.getFloat(bytes));
        offset += 4;
        locationInfo.setSource(BLEDataUtils.getOneByte(decryptedData, offset));
        offset += 1;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setAccuracy(TypeUtils.getFloat(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setBearing(TypeUtils.getFloat(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setSpeed(TypeUtils.getFloat(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 4);
        locationInfo.setAltitude(TypeUtils.getFloat(bytes));
        offset += 4;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 8);
        locationInfo.setLocationTime(TypeUtils.getLong(bytes));
        offset += 8;
        bytes = BLEDataUtils.getPartData(decryptedData, offset, 8);
        locationInfo.setMobileTime(TypeUtils.getLong(bytes));

        LogUtils.d("[GPS Data] decode total cost:" + (System.currentTimeMillis() - startTime));
        return locationInfo;
    }

}
