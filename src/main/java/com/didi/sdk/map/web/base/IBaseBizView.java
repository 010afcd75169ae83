/*
 * Lets a view report shadow insets for each side; every default returns 0, which means no shadow.
 */
package com.didi.sdk.map.web.base;

/**
 * 支持外部改动View的属性，提供接口，以便外部查询
 */
public interface IBaseBizView {
    default int getShadowLeft() {
        return 0;
    }

    default int getShadowRight() {
        return 0;
    }

    default int getShadowTop() {
        return 0;
    }

    default int getShadowBottom() {
        return 0;
    }
}
