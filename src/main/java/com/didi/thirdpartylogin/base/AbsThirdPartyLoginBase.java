package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;

/**
 * One sign-in channel shown on the login pages (carrier one-key, or a third-party app).
 */
public abstract class AbsThirdPartyLoginBase {

    /**
     * Also the channel name that getChannel returns.
     */
    protected final String tag;
    protected int iconRes;

    public AbsThirdPartyLoginBase(String tag) {
        this.tag = tag;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Defaults: not a one-key channel, and usable on every device; subclasses override these.
     */
    public boolean isOneKeyLogin() {
        return false;
    }

    /** Whether this channel can be used on this device. */
    public boolean isSupport() {
        return true;
    }

    public String getChannel() {
        return tag;
    }

    public abstract void startLogin(Activity activity, ThirdPartyLoginListener listener);

    public abstract String getText();

    /**
     * Receives the activity result that the sign-in screen sends back.
     */
    public abstract void handleLoginResult(int requestCode, int resultCode, Intent data);
}
