/*
 * Storage interface for per-thread download records: it loads every record for a URL, saves one
 * record and deletes one record.
 */
package com.didichuxing.download.engine.db;

import java.util.List;

/**
 * 数据库操作接口，可以进行自定义扩展
 */
public interface DownloadDao {

    List<DownloadInfo> get(String url);

    void update(DownloadInfo info);

    void delete(DownloadInfo info);

}
