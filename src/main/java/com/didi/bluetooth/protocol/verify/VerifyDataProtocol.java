/*
 * Converts a VerifyInfo to and from the byte form sent over Bluetooth, for two data types. Type 1
 * carries a version byte followed by the sign text, and type 4 carries a version byte followed by
 * a result byte. encode builds the payload with BLEDataUtils.combineData and then prefixes the
 * data type with fillDataType. decode reverses this: cullDataType splits the type off, and the
 * fields are read back by index. Both directions log how long they took.
 */
package com.didi.bluetooth.protocol.verify;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.BaseBLEDataProtocol;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyDataProtocol extends BaseBLEDataProtocol<VerifyInfo> {


    @Override
    public byte[] encode(VerifyInfo data, String contractVersion) {
        if (data == null) {
            return null;
        }
        byte[] result = null;
        long costTime = System.currentTimeMillis();
        if (data.getDataType() == 1) {
            // 数据类型: 1byte
            // 协议版本: 1byte
            // 验证码内容: N byte
            List<byte[]> dataList = new ArrayList<>();
            // Only one byte of the version is kept: the element at index 3 of the array that
            // TypeUtils.getBytes returns.
            byte[] version = new byte[]{TypeUtils.getBytes(data.getVersion())[3]};
            dataList.add(version);
            String sign = data.getSign();
            // A null sign is encoded as empty text, so the payload holds only the version byte.
            if (sign == null) {
                sign = "";
            }
            // getBytes and the new String in decode both use the platform default charset, so both
            // sides must share it for the sign to round-trip.
            byte[] signBytes = sign.getBytes();
            dataList.add(signBytes);

            result = BLEDataUtils.combineData(dataList);
            LogUtils.d("[Verify Info] encode cost:" + (System.currentTimeMillis() - costTime));
        } else if (data.getDataType() == 4) {
            // 数据类型: 1byte
            // 协议版本: 1byte
            // 验证结果: 1byte
            List<byte[]> dataList = new ArrayList<>();
            byte[] version = new byte[]{TypeUtils.getBytes(data.getVersion())[3]};
            dataList.add(version);
            int valid = data.getValid();
            // The result must fit in one unsigned byte; for example, 300 throws here and nothing
            // is encoded.
            if (valid < 0 || valid > 255) {
                throw new IllegalArgumentException("Invalid verify value");
            }
            byte[] validBytes = new byte[]{TypeUtils.getBytes(valid)[3]};
            dataList.add(validBytes);

            result = BLEDataUtils.combineData(dataList);
            LogUtils.d("[Verify Result] encode cost:" + (System.currentTimeMillis() - costTime));
        }

        // For any data type other than 1 or 4, result is still null when it reaches fillDataType.
        result = BLEDataUtils.fillDataType(result, data.getDataType());
        return result;
    }

    @Override
    public VerifyInfo decode(byte[] data, String contractVersion) {
        if (data == null || data.length == 0) {
            return null;
        }
        long costTime = System.currentTimeMillis();
        // The array is sized for everything after the one-byte type header, and cullDataType is
        // given it to receive that payload.
        byte[] extra = new byte[data.length - 1];
        int type = BLEDataUtils.cullDataType(data, extra);
        VerifyInfo info = new VerifyInfo();
        info.setDataType(type);
        if (type == 1) {
            // 数据类型: 1byte
            // 协议版本: 1byte
            // 验证码内容: N byte
            info.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(extra, 0)));
            // The sign is read from offset 1 to the end of the payload, after the version byte.
            info.setSign(new String(BLEDataUtils.getPartData(extra, 1, extra.length - 1)));
            LogUtils.d("[Verify Info] decode cost:" + (System.currentTimeMillis() - costTime));
        } else if (type == 4) {
            // 数据类型: 1byte
            // 协议版本: 1byte
            // 验证结果: 1byte
            info.setVersion(TypeUtils.getInt(BLEDataUtils.getOneByte(extra, 0)));
            info.setValid(TypeUtils.getInt(BLEDataUtils.getOneByte(extra, 1)));
            LogUtils.d("[Verify Result] decode cost:" + (System.currentTimeMillis() - costTime));
        }
        // For any other type, the returned info has only its data type set.
        return info;
    }
}
