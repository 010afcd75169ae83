package com.sdk.poibase;

import androidx.fragment.app.Fragment;

/**
 * 打开关闭导航
 */
public interface INavigationInterfce {
    /**
     * 打开导航界面
     */
    void enter(Fragment fragment);

    /**
     * 关闭导航界面
     */
    void exit(Fragment fragment);
}
