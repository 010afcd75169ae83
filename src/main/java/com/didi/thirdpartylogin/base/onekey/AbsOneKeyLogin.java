/*
 * Base for one-key login suppliers: it reports itself as a one-key login and holds the pre-fetched
 * phone model and two progress flags, which subclasses set and callers read through plain getters.
 * Subclasses supply the supplier type, the pre-fetch and the fetch of the phone number, a check
 * for whether a pre-fetch has happened, and registration of a phone listener. Unregistering takes
 * no argument.
 */
package com.didi.thirdpartylogin.base.onekey;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.OneKey;

/**
 * 一键登陆抽象类
 */
public abstract class AbsOneKeyLogin extends AbsThirdPartyLoginBase {

    /**
     * sdk每次获取手机号，得到的预取手机号的存储信息
     */
    protected OneKeyPhoneModel mOneKeyPhoneModel;

    /**
     * 是否正在获取手机号中
     */
    protected boolean isGettingPhone;

    /**
     * 是否自动跳转到一键登陆
     */
    protected boolean isAutoToOneKey;

    /**
     * Null until a subclass assigns it, since nothing in this class sets it.
     */
    public OneKeyPhoneModel getPrePhone() {
        return mOneKeyPhoneModel;
    }

    public boolean isGettingPhone() {
        return isGettingPhone;
    }

    public boolean isAutoToOneKey() {
        return isAutoToOneKey;
    }

    public AbsOneKeyLogin(String tag) {
        super(tag);
    }

    /**
     * Returns true for every subclass unless one overrides it again.
     */
    @Override
    public boolean isOneKeyLogin() {
        return true;
    }

    /**
     * 一键登陆的类型
     *
     * @return 返回具体的一键登陆的服务商
     */
    public abstract OneKey getOneKeySupplier();

    /**
     * 预先获取一键登陆的手机号
     *
     * @param listener 获取结果的监听回调
     */
    public abstract void preGetPhoneInfo(OnGetPhoneListener listener);

    /**
     * 是否获取过本机号
     *
     * @return boolean
     */
    public abstract boolean isPreGetPhone();

    /**
     * 获取一键登陆的手机号
     */
    public abstract void getPhoneInfo(OnGetPhoneListener listener);

    /**
     * 注册获取手机号的监听回调
     *
     * @param listener 一键登陆过程中的回调
     */
    public abstract void registerGetPhoneListener(OnGetPhoneListener listener);

    /**
     * 注销获取手机号的监听回调
     */
    public abstract void unregisterGetPhoneListener();
}
