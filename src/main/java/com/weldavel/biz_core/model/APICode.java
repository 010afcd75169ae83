package com.weldavel.biz_core.model;

/**
 * desc:接口返回码
 */
public final class APICode {

  /**
   * 成功
   */
  public static final int SUCCEED = 10000;

  /**
   * 请求失败 未定义
   */
  public static final int NOT_DEFINED_ERROR = -100;

  /**
   * 接口返回错误 自定义
   */
  public static final int HANDLE_BODY_ERROR = -200;

  /**
   * 接口返回错误 自定义
   */
  public static final int PARSE_JSON_EXCEPTION = -300;

  /**
   * 超时状态 自定义
   */
  public static final int TIME_OUT = -400;
}
