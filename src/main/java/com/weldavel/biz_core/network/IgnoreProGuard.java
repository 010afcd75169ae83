package com.weldavel.biz_core.network;

/**
 * 忽略该类的混淆
 */
public interface IgnoreProGuard {
}
