package com.telvevan.common.tracesdk;

/**
 * 配置类
 *
 *
 */
public class Config {


	// Debug模式，生产环境必须为false
	public static final boolean DEBUG = false;

	// 快速调试开关
	public static final boolean QUICK_DEBUG = false;

	// 测试开关
	public static final boolean TEST = false;

	// 正式环境的URL
	public static final String URL = "https://locstorage.map.tracesdk.example/map/loc/wificell/collection";
}
