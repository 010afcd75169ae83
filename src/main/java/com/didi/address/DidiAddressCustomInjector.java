/*
 * Process-wide holder for caller-supplied views, a query getter and a city selecter, guarded by an
 * owner token. The first setHashcode call claims ownership. After that, getters hand back values
 * only to that token, and clear(token) releases ownership. For example, setHashcode(42) followed
 * by setHashcode(7) keeps 42, so getTipView(7) returns null while getTipView(42) returns the
 * stored view.
 */
package com.didi.address;

import android.view.View;

import com.sdk.poibase.AddressQueryGetter;

import java.lang.ref.WeakReference;

public class DidiAddressCustomInjector {
    /**
     * The value -1 means no owner; while unowned, every getter returns null unless it is passed -1
     * itself.
     */
    private int hashcode = -1;
    private View emptyView = null;
    private View tipView = null;
    private AddressQueryGetter queryGetter = null;
    private AddressCitySelecter citySelecter = null;
    private WeakReference<View> weakWayPointFinishView = null;

    // Holds the singleton instance
    private static final class SingletonHolder {
        private static final DidiAddressCustomInjector INSTANCE = new DidiAddressCustomInjector();
    }

    public static DidiAddressCustomInjector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Ignored while another token holds ownership, so a new owner must wait until the current one
     * calls clear.
     */
    public void setHashcode(int freshHashcode) {
        if (hashcode == -1) {
            hashcode = freshHashcode;
        }
    }

    public View getTipView(int hashcode) {
        if (this.hashcode == hashcode) {
            return tipView;
        }
        return null;
    }

    public void setTipView(View view) {
        this.tipView = view;
    }

    public View getEmptyView(int hashcode) {
        if (this.hashcode == hashcode) {
            return emptyView;
        }
        return null;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public AddressQueryGetter getQueryGetter(int hashcode) {
        if (this.hashcode == hashcode) {
            return queryGetter;
        }
        return null;
    }

    /**
     * Setters do not check the token, so they overwrite values whoever currently owns the
     * injector.
     */
    public void setQueryGetter(AddressQueryGetter queryGetter) {
        this.queryGetter = queryGetter;
    }

    public AddressCitySelecter getCitySelecter(int hashcode) {
        if (this.hashcode == hashcode) {
            return citySelecter;
        }
        return null;
    }

    public void setCitySelecter(AddressCitySelecter citySelecter) {
        this.citySelecter = citySelecter;
    }

    /**
     * A non-matching token leaves everything in place; a matching one drops the empty view, tip
     * view, query getter and city selecter and resets ownership to -1.
     */
    public void clear(int hashcode) {
        if (this.hashcode == hashcode) {
            emptyView = null;
            queryGetter = null;
            citySelecter = null;
            tipView = null;
            this.hashcode = -1;
        }
    }

    public void setWayPointFinishView(WeakReference<View> viewWeakReference) {
        weakWayPointFinishView = viewWeakReference;
    }
}
