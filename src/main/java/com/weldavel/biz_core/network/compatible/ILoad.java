package com.weldavel.biz_core.network.compatible;

import com.core.network.api.ApiTask;

/**
 * 兼容IL
 */
public interface ILoad {
    /**
     * 完成加载
     */
    void finishLoad();

    /**
     * 展示错误信息
     */
    void showFailed(int errorCode);

    /**
     * 记录请求的Api任务
     */
    void setAPITask(ApiTask task);
}
