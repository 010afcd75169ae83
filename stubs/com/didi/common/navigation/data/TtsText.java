/*
 * Stand-in for the navigation SDK's voice prompt type: the text to speak, an optional asset audio
 * path played before it, its type and the prompt's event id.
 */
package com.didi.common.navigation.data;

public class TtsText {
    public String eventId;
    public String path;
    public String text;
    public int type;
}
