/*
 * Value object pairing a voice package's file name with its download URL. Equality and hash both
 * use the two strings, so separately built instances with equal strings count as one package.
 */
package com.didi.hawaii.navvoice.data;

import java.util.Arrays;

public class VoiceData {

    final String fileName;
    final String fileUrl;

    public VoiceData(String fileName, String fileUrl) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    @Override
    public String toString() {
        return "VoiceData{" +
                "fileName='" + fileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoiceData voiceData = (VoiceData) o;
        // The fields are compared by content, which lets the manager's useVoice skip reselecting
        // the current package.
        return fileName.equals(voiceData.fileName) && fileUrl.equals(voiceData.fileUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{fileName, fileUrl});
    }
}
