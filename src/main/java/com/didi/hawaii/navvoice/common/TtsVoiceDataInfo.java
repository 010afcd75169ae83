/*
 * Mutable description of one playback request, the argument of ITtsProvider.playTts. It holds the
 * text or a path, an MP3 byte buffer with an offset and a length, a play type, an interrupt flag
 * and an event id. It can be made with the constructor or with the nested Builder, which collects
 * the same nine values and passes them to that constructor. The isPlaying flag is set by neither
 * route and starts false until setPlaying is called.
 */
package com.didi.hawaii.navvoice.common;

public class TtsVoiceDataInfo {

    private int type;
    private String text;
    private String path;
    private boolean interrupt;
    /**
     * The array is stored by reference. Neither the constructor, the setter nor the getter copies
     * it, so later writes by the caller show through this object.
     */
    private byte[] mp3Data;
    private int mp3PlayType;
    /**
     * The offset and length are carried through as given. Nothing in this class checks them
     * against mp3Data.
     */
    private long voiceDataOff;
    private long voideDataLen;
    private String eventId;
    /**
     * This is runtime state, not request data. It is absent from the constructor, the Builder and
     * toString.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * The parameter order puts eventId last, which differs from the field order. Builder.build
     * passes values by position, so both must change together.
     */
    public TtsVoiceDataInfo(int type, String text, String path, boolean interrupt, byte[] mp3Data,
                            int mp3PlayType, long voiceDataOff, long voideDataLen, String eventId) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.interrupt = interrupt;
        this.mp3Data = mp3Data;
        this.mp3PlayType = mp3PlayType;
        this.voiceDataOff = voiceDataOff;
        this.voideDataLen = voideDataLen;
        this.eventId = eventId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public byte[] getMp3Data() {
        return mp3Data;
    }

    public void setMp3Data(byte[] mp3Data) {
        this.mp3Data = mp3Data;
    }

    public int getMp3PlayType() {
        return mp3PlayType;
    }

    public void setMp3PlayType(int mp3PlayType) {
        this.mp3PlayType = mp3PlayType;
    }

    public long getVoiceDataOff() {
        return voiceDataOff;
    }

    public void setVoiceDataOff(long voiceDataOff) {
        this.voiceDataOff = voiceDataOff;
    }

    public long getVoideDataLen() {
        return voideDataLen;
    }

    public void setVoideDataLen(long voideDataLen) {
        this.voideDataLen = voideDataLen;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String toString() {
        // The output leaves out mp3Data and isPlaying. It quotes text and path but prints eventId
        // bare, so a null eventId and the string "null" look alike.
        return "TtsVoiceDataInfo{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", path='" + path + '\'' +
                ", interrupt=" + interrupt +
                ", mp3PlayType=" + mp3PlayType +
                ", voiceDataOff=" + voiceDataOff +
                ", voideDataLen=" + voideDataLen +
                ", eventId=" + eventId +
                '}';
    }

    /**
     * Any setter left uncalled leaves its field at the Java default: 0, false or null.
     */
    public static class Builder {

        private int type;
        private String eventId;
        private String text;
        private String path;
        private boolean interrupt;
        private byte[] mp3Data;
        private int mp3PlayType;
        private long voiceDataOff;
        private long voideDataLen;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setInterrupt(boolean interrupt) {
            this.interrupt = interrupt;
            return this;
        }

        public Builder setMp3Data(byte[] mp3Data) {
            this.mp3Data = mp3Data;
            return this;
        }

        public Builder setMp3PlayType(int mp3PlayType) {
            this.mp3PlayType = mp3PlayType;
            return this;
        }

        public Builder setVoiceDataOff(long voiceDataOff) {
            this.voiceDataOff = voiceDataOff;
            return this;
        }

        public Builder setVoideDataLen(long voideDataLen) {
            this.voideDataLen = voideDataLen;
            return this;
        }

        /**
         * Each call creates a new instance, so one Builder can produce several requests. All of
         * them share the same mp3Data array reference.
         */
        public TtsVoiceDataInfo build() {
            return new TtsVoiceDataInfo(type, text, path, interrupt, mp3Data, mp3PlayType, voiceDataOff, voideDataLen, eventId);
        }
    }
}
