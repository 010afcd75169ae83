/*
 * Splits an encoded message into packets of at most 20 bytes and reassembles packets into the
 * message. split appends a one-byte checksum, cuts the result into 15-byte pieces and prefixes
 * each with a 5-byte header. merge buffers each packet under its message id in shared static
 * state, then joins a complete set in index order and verifies the checksum. Both public methods
 * are synchronized on the class because msgId and dataMap are shared by every caller.
 */
package com.didi.bluetooth.protocol.segment;

import com.didi.bluetooth.protocol.base.BLEDataUtils;
import com.didi.bluetooth.protocol.base.TypeUtils;
import com.didi.bluetooth.protocol.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 分片协议实现
 */
public class SegmentProtocol {

    private static final int VERSION = 1;
    /**
     * Message ids run from 0 to 255 and then wrap; cache distances are also computed modulo this
     * value.
     */
    private static final int MSG_COUNT = 256;
    private static final int SEG_COUNT = 256;
    private static final int CHECK_SUM = 256;
    private static final int PROTOCOL_LENGTH = 5;
    private static final int DATA_LENGTH = 15;
    /**
     * The oldest cached message is dropped once the current id is this many ids or more ahead of
     * it.
     */
    private static final int MAX_DATA_CACHE = 10;

    private static int msgId = 0;
    /**
     * Holds the segments received so far, keyed by message id in insertion order, so the first
     * entry is the oldest incomplete message.
     */
    private static LinkedHashMap<Integer, List<SegData>> dataMap = new LinkedHashMap<>();

    /**
     * 数据分片
     * @param data  原始数据
     * @return      分片后数据，协议数据+数据
     */
    public static synchronized List<byte[]> split(byte[] data) {
        long startTime = System.currentTimeMillis();

        // Null or empty input gives an empty list and does not use up a message id.
        if(data == null || data.length == 0) {
            return new ArrayList<>();
        }

        if(msgId >= MSG_COUNT) {
            msgId = 0;
        }

        int checkSum = 0;
        for(byte b : data) {
            checkSum += b;
        }
        // Sums the signed byte values, then takes the absolute value mod 256; for bytes 10, -3 and
        // 5 the sum is 12, giving checksum 12.
        checkSum = Math.abs(checkSum) % CHECK_SUM;
        LogUtils.d("[Split] check sum:" + checkSum);

        byte[] combineData = BLEDataUtils.combineData(data, new byte[]{TypeUtils.getBytes(checkSum)[3]});

        int temp = combineData.length % DATA_LENGTH;
        // Counts the 15-byte pieces, rounded up: 40 data bytes plus the checksum make 41, which
        // gives 2 full pieces and one of 11, so 3 segments.
        int segCount = combineData.length / DATA_LENGTH + (temp > 0 ? 1 : 0);
        // Inputs that would need more than 256 segments are rejected with an exception.
        if(segCount > SEG_COUNT) {
            throw new IllegalArgumentException("Data size too large");
        }

        List<byte[]> segDataList = new ArrayList<>();
        for(int segIndex = 0;segIndex < segCount;segIndex++) {
            byte[] temData = new byte[PROTOCOL_LENGTH];
            temData[0] = TypeUtils.getBytes(VERSION)[3];
            temData[1] = TypeUtils.getBytes(msgId)[3];
            temData[2] = TypeUtils.getBytes(segCount)[3];
            temData[3] = TypeUtils.getBytes(segIndex)[3];
            byte[] part = BLEDataUtils.getPartData(combineData, segIndex * DATA_LENGTH, DATA_LENGTH);
            // The length byte records the size of the piece getPartData returned, which merge
            // later compares with the payload it receives.
            temData[4] = TypeUtils.getBytes(part.length)[3];
            List<byte[]> dataList = new ArrayList<>();
            dataList.add(temData);
            dataList.add(part);
            temData = BLEDataUtils.combineData(dataList);

            if(temData == null) {
                return null;
            }

            segDataList.add(temData);
        }

        // The id is incremented only after every segment is built, so all packets of one message
        // share the same id.
        msgId++;

        LogUtils.d("[Split] cost:" + (System.currentTimeMillis() - startTime));
        return segDataList;
    }

    /**
     * 数据合并
     * @param data  分片数据
     * @return      原始数据
     */
    public static synchronized byte[] merge(byte[] data) {
        if(data == null) {
            return null;
        }

        long startTime = System.currentTimeMillis();

        byte[] usefulData = BLEDataUtils.getPartData(data, 0, PROTOCOL_LENGTH);

        if(usefulData == null || usefulData.length < PROTOCOL_LENGTH) {
            return null;
        }

        int version = TypeUtils.getInt(usefulData[0]);
        int msgId = TypeUtils.getInt(usefulData[1]);
        int segCount = TypeUtils.getInt(usefulData[2]);
        int segIndex = TypeUtils.getInt(usefulData[3]);
        int segDataSize = TypeUtils.getInt(usefulData[4]);
        byte[] segData = BLEDataUtils.getPartData(data, PROTOCOL_LENGTH, data.length - PROTOCOL_LENGTH);
        SegData segData1 = new SegData(version, msgId, segCount, segIndex, segDataSize, segData);

        // A null result means the message is still incomplete or failed a size or checksum check.
        byte[] resultData = merge(segData1);

        LogUtils.d("[Merge] cost:" + (System.currentTimeMillis() - startTime));
        return resultData;
    }

    private static byte[] merge(SegData data) {
        LogUtils.d("[Merge] seg msg:" + data.getMsgId() + "; seg index:" + data.getSegIndex()
                + "; seg count:" + data.getSegCount());

        // A repeated segment is added again and counts toward the total.
        List<SegData> dataList = dataMap.get(data.getMsgId());
        if(dataList == null) {
            dataList = new ArrayList<>();
            dataMap.put(data.getMsgId(), dataList);
        }
        dataList.add(data);

        byte[] resultData = null;
        // Completion is judged by count only: the message is joined when the number of stored
        // segments equals the count announced by the packet just received.
        if(data.getSegCount() == dataList.size()) {

            Collections.sort(dataList);

            List<byte[]> combineList = new ArrayList<>();
            for(SegData segData : dataList) {
                if(segData == null) {
                    continue;
                }
                byte[] tempData = segData.getSegData();
                if(tempData == null) {
                    continue;
                }
                if(tempData.length != segData.getSegDataSize()) {
                    dataMap.remove(data.getMsgId());
                    return null;
                }
                combineList.add(tempData);
            }

            resultData = BLEDataUtils.combineData(combineList);
            dataMap.remove(data.getMsgId());
        }

        // 缓存过多时移除最早的一条消息
        Iterator<Map.Entry<Integer, List<SegData>>> iterator = dataMap.entrySet().iterator();
        if(iterator.hasNext()) {
            Map.Entry<Integer, List<SegData>> entry = iterator.next();
            int key = entry.getKey();
            // This is the distance from the oldest cached id to the current one, modulo 256. With
            // current id 3, an oldest id of 250 gives 9 and is kept, while 249 gives 10 and is
            // removed. Only this one entry is checked per call.
            int value = (data.getMsgId() + MSG_COUNT - key) % MSG_COUNT;
            if(value >= MAX_DATA_CACHE) {
                LogUtils.d(String.format("[Merge] remove first cache, current msgId:%s, first msgId:%s",
                        data.getMsgId(), key));
                iterator.remove();
            }
        }

        // Results of one byte or less skip the check; otherwise the last byte is the checksum, and
        // the other bytes are summed the same way split did.
        if(resultData != null && resultData.length > 1) {
            int calculateCheckSum = 0;
            for(int index = 0;index < resultData.length - 1;index++) {
                calculateCheckSum += resultData[index];
            }
            int checkSum = TypeUtils.getInt(resultData[resultData.length - 1]);
            LogUtils.d(String.format("[Merge] calculate sum:%s, check sum:%s",
                    Math.abs(calculateCheckSum) % CHECK_SUM, checkSum));
            if(Math.abs(calculateCheckSum) % CHECK_SUM != checkSum) {
                LogUtils.d("[Merge] invalid data, check sum is incorrect");
                return null;
            }
        }

        return resultData;
    }
}
