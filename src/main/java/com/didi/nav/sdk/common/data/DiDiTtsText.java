/*
 * Mutable description of one speech prompt: its text plus an optional file path, event ID, type
 * codes and raw audio bytes with offset and length values. Four constructors fill progressively
 * more fields. Anything a shorter constructor skips stays at its Java default of 0 or null.
 */
package com.didi.nav.sdk.common.data;

public class DiDiTtsText {
    public int type;
    public String text;
    public String path;
    public String eventId;
    public int voiceType;
    public int subType;
    public byte[] mp3Data;
    public long voiceDataOff;
    public long voiceDataLen;
    public int  modifyMode;
    /**
     * Only the text is set, so type, voiceType and subType read as 0 and every other reference
     * field is null.
     */
    public DiDiTtsText(String text) {
        this.text = text;
    }

    public DiDiTtsText(int type, String text, String path, String eventId) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
    }

    public DiDiTtsText(int type, String text, String path, String eventId, int voiceType) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
        this.voiceType = voiceType;
    }

    /**
     * The subtype argument lands in subType; mp3Data is stored by reference, not copied.
     */
    public DiDiTtsText(int type, String text, String path, String eventId, int voiceType, int subtype,
                       byte[] mp3Data, int modifyMode, long voiceDataOff, long voiceDataLen) {
        this.type = type;
        this.text = text;
        this.path = path;
        this.eventId = eventId;
        this.voiceType = voiceType;
        this.subType = subtype;
        this.mp3Data = mp3Data;
        this.modifyMode = modifyMode;
        this.voiceDataOff = voiceDataOff;
        this.voiceDataLen = voiceDataLen;
    }

    public int getType() {
        return type;
    }
    public int getVoiceType() {
        return voiceType;
    }

    public String getText() {
        return text;
    }

    public String getPath() {
        return path;
    }

    public String getEventId() {
        return eventId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSubType() { return subType; }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("(type:").append(type).append(", ");
        sb.append("text:").append(text).append(", ");
        sb.append("path:").append(path).append(", ");
        sb.append("eventId:").append(eventId).append(", ");
        sb.append("voiceType:").append(voiceType).append(", ");
        sb.append("subtype=").append(subType).append(")");
        return sb.toString();
    }
}
