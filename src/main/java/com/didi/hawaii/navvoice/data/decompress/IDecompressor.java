package com.didi.hawaii.navvoice.data.decompress;

/**
 * Unpacks a downloaded archive into one fixed target directory.
 */
public interface IDecompressor {

    /**
     *
     * @param zipFilePath   absolute path
     * @param deleteWhenSuc if true, will delete the original file
     * @param callback      decompress callback
     */
    boolean decompress(String zipFilePath, boolean deleteWhenSuc,
                Callback callback);

    /**
     * tag is isDecompressing
     */
    boolean isDecompressing();

    /**
     *
     * @return get decompressed absolute path
     */
    String getFileAbsolutePath();

    /**
     * Exactly one of these is called per decompress call that reaches the caller.
     */
    interface Callback{

        /**
         * get decompressed absolute path
         * @param absolutePath absolute path
         */
        void onDecompressSuccess(String absolutePath);

        /**
         *
         * @param e the exception info
         */
        void onFailed(Exception e);
    }
}
