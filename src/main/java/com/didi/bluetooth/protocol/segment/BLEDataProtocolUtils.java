package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.BLEDataProtocolFactory;
import com.didi.bluetooth.protocol.base.BaseBLEData;

import java.util.List;

/**
 * @desc 分片逻辑实现
 */
public class BLEDataProtocolUtils {

    /**
     * 数据编码
     * 1、使用数据协议编码
     * 2、分片打包
     * 3、返回
     * @param data          原始数据
     * @param key           加密秘钥
     * @return              协议数据，分片后的每个数据等同于蓝牙数据包
     */
    public static List<byte[]> encode(BaseBLEData data, String key) {
        // The protocol is chosen by the factory from the data's type; the result is then cut into
        // packets that each fit one Bluetooth write.
        byte[] encodeData = BLEDataProtocolFactory.encode(data, key);

        return split(encodeData);
    }

    /**
     * 数据解码
     * 1、合并分片数据
     * 2、使用数据协议解码
     * 3、返回
     * @param data          协议数据
     * @param key           秘钥
     * @return              业务数据
     */
    public static BaseBLEData decode(byte[] data, String key) {
        // Each call feeds one packet; null is returned until every segment of a message has
        // arrived, so callers should treat null as "not complete yet" as well as failure.
        byte[] mergedData = merge(data);

        if(mergedData != null) {
            return BLEDataProtocolFactory.decode(mergedData, key);
        } else {
            return null;
        }
    }

    private static List<byte[]> split(byte[] data) {
        return SegmentProtocol.split(data);
    }

    private static byte[] merge(byte[] data) {
        return SegmentProtocol.merge(data);
    }

}
