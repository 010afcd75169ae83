/*
 * Reads a text file into one string, offering overloads for a path and a File, where the File form
 * goes through the path form.
 */
package com.didi.hummer.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Decodes as UTF-8 and rebuilds the text line by line, so CRLF becomes "\n" and a final "\n"
     * is always added. Any error is printed and ends reading, so the method returns the text
     * gathered so far, or "" if the file cannot be opened.
     */
    public static String readFile(String filePath) {
        StringBuilder buffer = new StringBuilder();
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(new FileInputStream(filePath), "utf-8");
            BufferedReader reader = new BufferedReader(streamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Null only when opening failed; closing the reader also closes the wrapped
            // FileInputStream.
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    public static String readFile(File file) {
        return readFile(file.getAbsolutePath());
    }

}
