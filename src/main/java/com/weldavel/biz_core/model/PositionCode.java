package com.weldavel.biz_core.model;

/**
 * @desc 配置页用到的code
 */
public class PositionCode {

    /**
     * 品类气泡
     */
    public static final String CODE_BADGE = "9a1ee73957d584fabe410f70c2839bda";
}
