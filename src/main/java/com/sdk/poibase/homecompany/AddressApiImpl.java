/*
 * Exposes home and company address operations through a process-wide singleton that checks input,
 * logs, and passes each call to the shared AddressRepository. Every update and delete needs a
 * non-null param whose user-info callback gives a non-empty uid, and returns false without one.
 * Single-address calls then set param.addressType so the repository knows which slot to write. A
 * true result only means the call passed these checks and reached the repository's local save. The
 * server is contacted later and asynchronously, and only when the switch is open.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.L;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

public class AddressApiImpl implements IAddressApi {
    private static final String TAG = "AddressApiImpl";
    private static IAddressApi instance;
    private Context context;
    /**
     * Static, yet assigned by the constructor; since every method here is an instance method, it
     * is always set before one runs.
     */
    private static AddressRepository repository;

    private AddressApiImpl(Context context) {
        this.context = context.getApplicationContext();
        repository = AddressRepository.getInstance(context);
    }

    /**
     * 获取默认实例对象
     */
    public static IAddressApi getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one. Only the first
        // caller's context is kept.
        if (null == instance) {
            synchronized (AddressApiImpl.class) {
                if (null == instance) {
                    instance = new AddressApiImpl(context);
                }
            }
        }
        return instance;
    }


    @Override
    public AddressModel getHomeAndCompany(String userId) {
        // An empty model has null home and company and switchOn false, so callers still get a
        // non-null result for a missing context or user id.
        if (context == null) {
            return new AddressModel();
        }
        if (TextUtils.isEmpty(userId)) {
            return new AddressModel();
        }
        L.i(TAG, "getHomeAndCompany userId: " + userId);
        return repository.getHomeAndCompany(userId);
    }

    @Override
    public boolean updateHome(PoiSelectParam param, RpcPoi home) {
        if (param == null || home == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateHome param: " + param + " home: " + home);
        // Writes into the caller's param, so that object still carries the home type after this
        // call returns.
        param.addressType = PoiSelectParam.ADDRESS_TYPE_HOME;
        return repository.batchUpdateHcInfoUpdate(param, home, null);
    }

    @Override
    public boolean updateCompany(PoiSelectParam param, RpcPoi company) {
        if (param == null || company == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateCompany param: " + param + " company: " + company);
        param.addressType = PoiSelectParam.ADDRESS_TYPE_COMPANY;
        return repository.batchUpdateHcInfoUpdate(param, company, null);
    }

    @Override
    public boolean updateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company) {
        if (param == null || home == null || company == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl updateHomeAndCompany param: " + param + " home: " + home + " company: " + company);
        // Both addresses are saved in one step under a single update time, rather than as two
        // single-slot saves.
        return repository.batchUpdateHcInfoUpdateAll(param, home, company, null);
    }

    @Override
    public boolean deleteHome(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteHome param: " + param);
        param.addressType = PoiSelectParam.ADDRESS_TYPE_HOME;
        // Saving a null address under the home type is what clears the stored home.
        return repository.batchUpdateHcInfoDelete(param, null);
    }

    @Override
    public boolean deleteCompany(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteCompany param: " + param);
        param.addressType = PoiSelectParam.ADDRESS_TYPE_COMPANY;
        return repository.batchUpdateHcInfoDelete(param, null);
    }

    @Override
    public boolean deleteHomeAndCompany(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.i(TAG, "AddressApiImpl deleteHomeAndCompany param: " + param);
        // Null for both slots runs the combined save path, so home and company are written as null
        // together with a fresh update time.
        return repository.batchUpdateHcInfoUpdateAll(param, null, null, null);
    }

    @Override
    public void batchUpdateHcInfoSync(PoiSelectParam param, boolean switchOn, OnBatchAddressListener listener) {
        L.i(TAG, "AddressApiImpl batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);
        // No checks here; a null param makes the repository return without ever calling the
        // listener, otherwise the listener hears the server outcome asynchronously.
        repository.batchUpdateHcInfoSync(param, switchOn, listener);
    }
}
