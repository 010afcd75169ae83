/*
 * Holds one received segment of a split message: the five header values parsed from a packet plus
 * its payload bytes. Instances are ordered only by segment index, so the segments of one message
 * can be sorted into payload order before they are joined.
 */
package com.didi.bluetooth.protocol.segment;

import java.util.Arrays;

/**
 * @desc 分片数据定义
 */
public class SegData implements Comparable<SegData> {

    /**
     * 协议版本
     */
    private int version;
    /**
     * 消息id
     */
    private int msgId;
    /**
     * 全部分片数
     */
    private int segCount;
    /**
     * 当前分片下标
     */
    private int segIndex;
    /**
     * 当前分片数据大小
     */
    private int segDataSize;
    /**
     * 分片数据
     */
    private byte[] segData;

    /**
     * Stores the payload array reference as given, without copying, so later changes to that array
     * show through getSegData.
     */
    public SegData(int version, int msgId, int segCount, int segIndex, int segDataSize, byte[] segData) {
        this.version = version;
        this.msgId = msgId;
        this.segCount = segCount;
        this.segIndex = segIndex;
        this.segDataSize = segDataSize;
        this.segData = segData;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getSegCount() {
        return segCount;
    }

    public void setSegCount(int segCount) {
        this.segCount = segCount;
    }

    public int getSegIndex() {
        return segIndex;
    }

    public void setSegIndex(int segIndex) {
        this.segIndex = segIndex;
    }

    /**
     * This is the payload length declared in the header; SegmentProtocol compares it with the real
     * payload length and drops the whole message on a mismatch.
     */
    public int getSegDataSize() {
        return segDataSize;
    }

    public void setSegDataSize(int segDataSize) {
        this.segDataSize = segDataSize;
    }

    public byte[] getSegData() {
        return segData;
    }

    public void setSegData(byte[] segData) {
        this.segData = segData;
    }

    /**
     * Compares segIndex alone, so two segments with the same index compare equal whatever their
     * message id or data; for example, index 2 against index 5 gives -1.
     */
    @Override
    public int compareTo(SegData o) {
        int result = 0;

        int index = getSegIndex();
        int oIndex = o.getSegIndex();

        if(index < oIndex) {
            result = -1;
        } else if(index == oIndex) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }

    @Override
    public String toString() {
        return "SegData{" +
                "version=" + version +
                ", msgId=" + msgId +
                ", segCount=" + segCount +
                ", segIndex=" + segIndex +
                ", segDataSize=" + segDataSize +
                ", segData=" + Arrays.toString(segData) +
                '}';
    }
}
