/*
 * Value holder for a piece of assistant speech: its text, plus a type, path, event id, voice type
 * and guide-voice flag. Fields that a constructor does not set keep Java defaults: 0 for type and
 * voiceType, null for path and eventId, and false for the guide flag. Only the text and the guide
 * flag can change after construction. toString lists every field except the guide flag.
 */
package com.didi.map.sdk.assistant.business;

public class VATtsText {

    private int type;
    private String text;
    private String path;
    private String eventId;
    private int voiceType;

    private boolean isGuideVoice;

    public VATtsText(String txt) {
        text = txt;
    }

    public VATtsText(int type, String txt, String path, String eventid) {
        this.type = type;
        text = txt;
        this.path = path;
        eventId = eventid;
    }

    public VATtsText(int type, String txt, String path, String eventid, int voiceType) {
        this.type = type;
        text = txt;
        this.path = path;
        eventId = eventid;
        this.voiceType = voiceType;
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

    @Override
    public String toString() {
        return "(" + "type:" + type + ", text:" + text + ", path:" + path + ", eventId:" + eventId + ", voiceType:" + voiceType + ")";

    }

    public boolean isGuideVoice() {
        return isGuideVoice;
    }

    public void setGuideVoice(boolean guideVoice) {
        isGuideVoice = guideVoice;
    }
}
