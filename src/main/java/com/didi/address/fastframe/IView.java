package com.didi.address.fastframe;

import android.os.Bundle;

/**
 * 视图接口
 */
public interface IView {
    /**
     * 加载内容视图
     *
     * @param bundle 传递的参数
     */
    void loadContentView(Bundle bundle);

    /**
     * 显示内容视图
     */
    void showContentView();

    /**
     * 显示空视图
     */
    void showEmptyView();

    /**
     * 判断是否处于内容视图
     *
     * @return true 内容视图, false其他视图
     */
    boolean inContentView();

    /**
     * 打开等待框
     *
     * @param msg      提示信息
     * @param isCancel 是否可取消
     */
    void showProgressDialog(String msg, boolean isCancel);

    /**
     * 打开等待框
     *
     * @param isCancel 是否可取消
     */
    void showProgressDialog(boolean isCancel);

    /**
     * 关闭等待框
     */
    void dismissProgressDialog();

    /**
     * 提示成功信息
     *
     * @param msg 消息
     */
    void showToastComplete(String msg);

    /**
     * 提示成功信息
     *
     * @param msg    消息
     * @param isLong 是否显示得久一点
     */
    void showToastComplete(String msg, boolean isLong);

    /**
     * 提示信息
     *
     * @param msg 消息
     */
    void showToastInfo(String msg);

    /**
     * 提示信息
     *
     * @param msg    消息
     * @param isLong 是否显示得久一点
     */
    void showToastInfo(String msg, boolean isLong);

    /**
     * 提示错误信息
     *
     * @param msg 消息
     */
    void showToastError(String msg);

    /**
     * 提示错误信息
     *
     * @param msg    消息
     * @param isLong 是否显示得久一点
     */
    void showToastError(String msg, boolean isLong);

    /**
     * 通用提示信息
     *
     * @param msg 消息
     */
    void showToast(String msg);

    /**
     * 显示带标题带内容的Dialog框
     *
     * @param title    标题
     * @param content  内容
     * @param rightStr 右边按钮文字
     * @param leftStr  左边按钮文字
     */
    void showDialog(String title, String content, String rightStr, String leftStr);

    /**
     * 获取字符串
     *
     * @param id 字符串ID
     * @return 字符串内容
     */
    String getString(int id);
}
