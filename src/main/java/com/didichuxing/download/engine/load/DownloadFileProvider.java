package com.didichuxing.download.engine.load;

import java.io.File;
import java.io.IOException;

/**
 * 下载文件相关
 */
public interface DownloadFileProvider {

    /**
     * 缓存文件后缀
     */
    String SUFFIX = ".temp";

    /**
     * 新下载文件后缀
     */
    String APK = ".apk";

    /**
     * 返回md5指向的文件，名字为fileName+".apk"，没有就创建返回
     */
    File create(String fileName);

    /**
     * 返回md5指向的下载文件，名字为fileName+".temp"
     */
    File temp(String fileName) throws IOException;


    /**
     * 返回md5指向已经下载好的文件
     */
    File source(String fileName);

    /**
     * md5文件已经下载好了，改名 Temp -> fileName+".apk"
     */
    File rename(String fileName) throws IOException;


    /**
     * 返回md5指向已经存在的文件，如果不存在或无效(比如MD5不一致)，返回null
     */
    File exist(String fileName);


    /**
     * 根据下载文件大小判断空间是否可用
     */
    boolean spaceEnable(long contentLength);

    /**
     * 存储目录是否可用
     */
    boolean isSpaceAvailable();
}
