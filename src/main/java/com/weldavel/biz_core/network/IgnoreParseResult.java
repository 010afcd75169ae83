package com.weldavel.biz_core.network;

/**
 * 若接口返回为String类型的数据类忽略解析
 */
public interface IgnoreParseResult {
}
