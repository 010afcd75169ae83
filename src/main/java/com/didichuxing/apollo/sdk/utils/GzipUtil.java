/*
 * Converts between gzip-compressed data and plain content: decompress reads a gzip stream into a
 * string, and compress gzips a byte array in memory.
 */
package com.didichuxing.apollo.sdk.utils;

import com.didichuxing.apollo.sdk.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class GzipUtil {

    /**
     * 解压缩工具
     *
     * @param inputStream 压缩流
     * @return 字符串
     * @throws Exception 解压缩异常
     */
    public static String decompress(InputStream inputStream) throws Exception {
        GZIPInputStream in = null;
        try {
            in = new GZIPInputStream(inputStream);
            // Reads the whole decompressed stream; this IOUtils overload decodes the bytes with
            // the platform default charset.
            return IOUtils.toString(in);
        } finally {
            if (in != null) {
                try {
                    // Closing the GZIPInputStream also closes the caller's inputStream it wraps; a
                    // close failure is only logged, so the already computed result is still
                    // returned.
                    in.close();
                } catch (IOException e) {
                    LogUtils.d(e.getMessage());
                }
            }
        }

    }

    /**
     * 压缩工具
     *
     * @param bytes 未压缩字节
     * @return 压缩字节
     * @throws Exception 压缩异常
     */
    public static byte[] compress(byte[] bytes) throws Exception {
        GZIPOutputStream out = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            out = new GZIPOutputStream(byteArrayOutputStream);
            out.write(bytes);
            // finish writes the remaining deflate data and the gzip trailer into the buffer;
            // without it toByteArray would return an incomplete archive.
            out.finish();
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.d(e.getMessage());
                }
            }
        }
    }
}
