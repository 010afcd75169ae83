package com.weldavel.adapter.adapter.base.module

/**
 * 双向刷新模块
 */
interface UpFetchModule
