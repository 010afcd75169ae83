package com.torlaren.downup.uploads;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A file part of an upload: the form field, its content type, the local file and the name the
 * server is told.
 */
public class FileWrapper {
    private final String key;
    private final String contentType;
    private final String inFileName;
    private final String outFileName;

    public FileWrapper(String key, String contentType, String inFileName, String outFileName) {
        this.key = key;
        this.contentType = contentType;
        this.inFileName = inFileName;
        this.outFileName = outFileName;
    }

    /**
     * The part header ends with a blank line (CRLF CRLF), and the file bytes follow it; the text
     * is encoded as UTF-8.
     */
    public byte[] getMultipartHeader() {
        return ("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + outFileName + "\"\r\n"
                + "Content-Type: " + contentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
    }

    public InputStream getStream() throws IOException {
        // Opens a new stream on each call; the caller must close it.
        return new FileInputStream(inFileName);
    }

    public long length() {
        // Read from disk on each call; a missing file gives 0.
        return new File(inFileName).length();
    }
}
