package com.garmetro.charge.tts;

import java.io.File;
import java.util.List;

/**
 * What one play task says: a text to speak, voice bytes, a raw resource, a sound file, or a list of
 * these played one after another.
 */
public class PlayData {

    /**
     * Only the field that matches the type is set. The other getters return null, or 0 for
     * getRawId.
     */
    public enum DataType {
        DATA_TYPE_TXT, DATA_TYPE_BYTE, DATA_TYPE_RAW, DATA_TYPE_FILE, DATA_TYPE_LIST
    }

    private final DataType mType;
    private String mText;
    private byte[] mVoice;
    private int mRawId;
    private File mFile;
    private List<PlayData> mList;

    public PlayData(String text) {
        mType = DataType.DATA_TYPE_TXT;
        mText = text;
    }

    public PlayData(byte[] voice) {
        mType = DataType.DATA_TYPE_BYTE;
        mVoice = voice;
    }

    public PlayData(int rawId) {
        mType = DataType.DATA_TYPE_RAW;
        mRawId = rawId;
    }

    public PlayData(File file) {
        mType = DataType.DATA_TYPE_FILE;
        mFile = file;
    }

    public PlayData(List<PlayData> list) {
        mType = DataType.DATA_TYPE_LIST;
        // The list is kept as given, not copied, so later changes to it show through. Its items
        // play in list order.
        mList = list;
    }

    public DataType getType() {
        return mType;
    }

    public String getText() {
        return mText;
    }

    public byte[] getVoice() {
        return mVoice;
    }

    public int getRawId() {
        return mRawId;
    }

    public File getFile() {
        return mFile;
    }

    public List<PlayData> getmList() {
        return mList;
    }
}
