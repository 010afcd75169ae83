/*
 * Keeps each user's home and company addresses in a local store through AddressStore and, when the
 * shared home/company switch is open, mirrors them to the server through a batch-update service.
 * Update and delete save locally first, with a timestamp in seconds, then rebuild the request from
 * the store so the server receives exactly what was saved. Server responses are merged by
 * comparing their update time with the stored one, keeping and resubmitting local data when it is
 * newer. The switch is a static field shared by both singletons and rewritten by responses and
 * sync callbacks.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.Constant;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.R;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 家、公司地址数据仓库<br/>
 */
public class AddressRepository {
    public static final String TAG = "HomeCompanyRepository";
    private Context context;
    /**
     * Service used for every batch update; attached right after construction in getInstance or
     * getDolphinInstance, and different between the two singletons.
     */
    private IAddressCommonApi mRpcPoiService;
    private static AddressRepository instance;
    /**
     * Second singleton with its own service, but making the same AddressStore calls and reading
     * the same static switch as instance.
     */
    private static AddressRepository dolphinInstance;
    public static final int HOME_COMPANY_SWITCH_OPEN = 1;
    /**
     * Also the starting value of homeCompanySwitch, since an unset static int is 0; until a
     * response sets it, updates stay local and getHomeAndCompany reports the switch closed.
     */
    public static final int HOME_COMPANY_SWITCH_CLOSE = 0;

    /**
     * 家和公司地址开关
     */
    public static int homeCompanySwitch;

    private AddressRepository(Context context) {
        this.context = context.getApplicationContext();
    }


    private void setRpcPoiService(IAddressCommonApi service) {
        this.mRpcPoiService = service;
    }


    /**
     * Creates the singleton on the first call and attaches the default service inside the same
     * lock; contexts passed on later calls are ignored.
     */
    public static AddressRepository getInstance(Context context) {
        if (null == instance) {
            synchronized (AddressRepository.class) {
                if (null == instance) {
                    instance = new AddressRepository(context);
                    instance.setRpcPoiService(PoiBaseApiFactory.createDidiApi(context));
                }
            }
        }
        return instance;
    }

    /**
     * DolphinPoi
     */
    public static AddressRepository getDolphinInstance(Context context) {
        if (null == dolphinInstance) {
            synchronized (AddressRepository.class) {
                if (null == dolphinInstance) {
                    dolphinInstance = new AddressRepository(context);
                    dolphinInstance.setRpcPoiService(PoiBaseApiFactory.createDidiDolphinApi(context));
                }
            }
        }
        return dolphinInstance;
    }

    public void getHomeAndCompanyRequest(final PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        // One download per user: the stored loaded flag skips the request once a good response was
        // saved, and because the flag is set only on such a response, a failed or rejected request
        // lets the next call try again.
        boolean isLoadedData = getIsLoadedData(poiSelectParam.userId);
        if (isLoadedData) {
            L.i(TAG, "getHomeAndCompanyRequest not firstLoad...");
            return;
        }
        //设置参数
        poiSelectParam.requestScene = "first_upload_safe_check";
        // These settings are written into the caller's param, which keeps them afterwards; the
        // request goes through a freshly created default-service API, not mRpcPoiService, so it is
        // the same for both singletons.
        poiSelectParam.mapType = "dmap";
        poiSelectParam.coordinateType = "gcj02";
        poiSelectParam.requesterType = "1";
        poiSelectParam.callerId = Constant.CALLER_ID_DEFAULT_VALUE;
        poiSelectParam.addressType = PoiSelectParam.ADDRESS_TYPE_START;
        //一次请求数据保存到本地
        PoiBaseApiFactory.createDidiApi(context).getCommonAddressNetwork(poiSelectParam, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                L.i(TAG, "getHomeAndCompany onSuccess result: " + result);
                // A response counts only with errno 0 and a user id to key the store under;
                // anything else leaves the loaded flag unset.
                if (result == null || result.errno != 0 || TextUtils.isEmpty(poiSelectParam.userId)) {
                    return;
                }
                homeCompanySwitch = result.homeCompanySwitch;
                // The flag is saved first, then the response's home, company and update time
                // replace what was stored for this user.
                saveIsLoadedData(poiSelectParam.userId, true);
                saveLocalHome(poiSelectParam.userId, result.home_poi);
                saveLocalCompany(poiSelectParam.userId, result.company_poi);
                saveLocalUpdateTime(poiSelectParam.userId, result.updateTime);
            }

            @Override
            public void onFail(IOException e) {
                L.i(TAG, "getHomeAndCompany onFail e: " + e.getMessage());
            }
        });
    }


    /**
     * 对比同步家和公司数据
     * 开关开启时按更新时间比较，本地较新则以本地数据为准并重新提交，否则保存返回的数据；
     * 开关关闭时使用本地数据
     */
    public void insertHomeAndCompanyData(RpcRecSug rpcRecSug, BatchUpdateParam batchUpdateParam) {
        if (context == null || rpcRecSug == null || batchUpdateParam == null) {
            return;
        }
        if (rpcRecSug.errno != 0) {
            return;
        }
        //批量接口更新的不需要处理以下逻辑
        if (batchUpdateParam.addressType == PoiSelectParam.ADDRESS_TYPE_HOME || batchUpdateParam.addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            return;
        }
        L.i(TAG, "CheckUpdateHomeCompanyData rpcRecSug: " + rpcRecSug + " batchUpdateParam: " + batchUpdateParam);
        // The response's switch becomes the shared switch before the branch, so it picks the path
        // below and also decides whether later updates reach the server.
        homeCompanySwitch = rpcRecSug.homeCompanySwitch;
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            //获取本地家和公司数据
            int localUpdateTime = getLocalUpdateTime(batchUpdateParam.userId);
            int remoteTime = rpcRecSug.updateTime;
            L.i(TAG, "checkSaveHomeCompanyData localTime: " + localUpdateTime + " remoteTime: " + remoteTime);
            // Only strictly newer local data wins: local 120 against remote 100 overwrites the
            // response with local data and resubmits the store, while equal times such as 100 and
            // 100 take the remote branch and overwrite the store.
            if (localUpdateTime > remoteTime) {
                // Rewrites the response object in place, so whoever holds rpcRecSug reads the
                // local data afterwards.
                insertRpcRecSugHomeCompanyData(rpcRecSug, batchUpdateParam.userId);
                L.i(TAG, "checkSaveHomeCompanyData open local homePoi: " + rpcRecSug.home_poi +
                        " companyPoi: " + rpcRecSug.company_poi);
                BatchUpdateParam param = insertParamFromLocalStore(batchUpdateParam);
                doBatchUpdateRequest(param, null);
            } else {
                saveHomeCompanyData(batchUpdateParam.userId, rpcRecSug.updateTime, rpcRecSug.home_poi, rpcRecSug.company_poi);
                L.i(TAG, "checkSaveHomeCompanyData open remote homePoi: " + rpcRecSug.home_poi +
                        " companyPoi: " + rpcRecSug.company_poi);
            }
        } else {
            // With the switch closed the server copy is never stored; the response is overwritten
            // with local data whatever the times are.
            insertRpcRecSugHomeCompanyData(rpcRecSug, batchUpdateParam.userId);
            L.i(TAG, "checkSaveHomeCompanyData close local homePoi: " + rpcRecSug.home_poi +
                    " companyPoi: " + rpcRecSug.company_poi);
        }
    }

    /**
     * 对比同步家和公司数据
     * 开关开启时按更新时间比较，本地较新则以本地数据为准并重新提交，否则保存返回的数据；
     * 开关关闭时使用本地数据
     */
    public void insertHomeAndCompanyData(SceneDataInfo sceneDataInfo, BatchUpdateParam batchUpdateParam){
        // Same merge as the RpcRecSug overload, reading and writing the scene data through its
        // getters and setters instead of fields.
        if (context == null || sceneDataInfo == null || batchUpdateParam == null) {
            return;
        }
        if (sceneDataInfo.errno != 0) {
            return;
        }
        //批量接口更新的不需要处理以下逻辑
        if (batchUpdateParam.addressType == PoiSelectParam.ADDRESS_TYPE_HOME || batchUpdateParam.addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            return;
        }
        L.i(TAG, "insertHomeAndCompanyData sceneDataInfo: " + sceneDataInfo + " batchUpdateParam: " + batchUpdateParam);
        homeCompanySwitch = sceneDataInfo.homeCompanySwitch;
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            //获取本地家和公司数据
            int localUpdateTime = getLocalUpdateTime(batchUpdateParam.userId);
            int remoteTime = sceneDataInfo.updateTime;
            L.i(TAG, "insertHomeAndCompanyData localTime: " + localUpdateTime + " remoteTime: " + remoteTime);
            if (localUpdateTime > remoteTime) {
                insertRpcRecSugHomeCompanyData(sceneDataInfo, batchUpdateParam.userId);
                L.i(TAG, "insertHomeAndCompanyData open local homePoi: " + sceneDataInfo.getHomePoi() +
                        " companyPoi: " + sceneDataInfo.getCompanyPoi());
                BatchUpdateParam param = insertParamFromLocalStore(batchUpdateParam);
                doBatchUpdateRequest(param, null);
            } else {
                saveHomeCompanyData(batchUpdateParam.userId, sceneDataInfo.updateTime, sceneDataInfo.getHomePoi(), sceneDataInfo.getCompanyPoi());
                L.i(TAG, "insertHomeAndCompanyData open remote homePoi: " + sceneDataInfo.getHomePoi() +
                        " companyPoi: " + sceneDataInfo.getCompanyPoi());
            }
        } else {
            insertRpcRecSugHomeCompanyData(sceneDataInfo, batchUpdateParam.userId);
            L.i(TAG, "insertHomeAndCompanyData close local homePoi: " + sceneDataInfo.getHomePoi() +
                    " companyPoi: " + sceneDataInfo.getCompanyPoi());
        }
    }

    /**
     * 补充本地数据
     */
    private void insertRpcRecSugHomeCompanyData(RpcRecSug rpcRecSug, String userId) {
        // Mutates the response in place: update time, home and company all become the values
        // stored for userId.
        rpcRecSug.updateTime = getLocalUpdateTime(userId);
        rpcRecSug.home_poi = getLocalHome(userId);
        rpcRecSug.company_poi = getLocalCompany(userId);
    }

    /**
     * 补充本地数据
     */
    private void insertRpcRecSugHomeCompanyData(SceneDataInfo sceneDataInfo, String userId) {
        sceneDataInfo.updateTime = getLocalUpdateTime(userId);
        sceneDataInfo.setHomePoi(getLocalHome(userId));
        sceneDataInfo.setCompanyPoi(getLocalCompany(userId));
    }

    /**
     * 保存接口返回的数据
     */
    private void saveHomeCompanyData(String userId, int remoteTime, RpcPoi home, RpcPoi company) {
        // Stores the remote time as the local one, so the next merge sees equal times unless a
        // later local edit raises it.
        saveLocalUpdateTime(userId, remoteTime);
        saveLocalHome(userId, home);
        saveLocalCompany(userId, company);
    }

    /**
     * 更新时使用
     */
    public boolean batchUpdateHcInfoUpdate(PoiSelectParam param, RpcPoi address, OnBatchAddressListener listener) {
        // Returns true once the local save has run; the server call is asynchronous and has no
        // listener, so its outcome never reaches the caller.
        if (param == null || address == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " address: " + address);
        //保存到本地
        saveLocalHomeOrCompany(param, address);
        // The listener is told of success right after the local save, before any server contact.
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }
        //只有开关开启情况下才提交后台
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            L.i(TAG, "batchUpdateHcInfoUpdate open doBatchUpdateRequest...");
            //直接复用好了
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            // Rebuilt from the store after the save above, so the request carries the new address
            // and its timestamp; building it before the save would submit the previous data.
            BatchUpdateParam updateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(updateParam, null);
        }
        return true;
    }

    /**
     * 更新时使用
     */
    public boolean batchUpdateHcInfoUpdateAll(PoiSelectParam param, RpcPoi home, RpcPoi company, OnBatchAddressListener listener) {
        // Unlike the single-address update, null home or company is accepted and saved as given.
        if (param == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " home: " + home + " company: " + company);
        //保存到本地
        saveLocalHomeAndCompany(param, home, company);
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }
        //只有开关开启情况下才提交后台
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            //直接复用好了
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            BatchUpdateParam updateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(updateParam, null);
        }
        return true;
    }

    /**
     * 删除时使用
     */
    public boolean batchUpdateHcInfoDelete(PoiSelectParam param, final OnBatchAddressListener listener) {
        // Deletion goes through the single-slot save with a null address, so param.addressType
        // picks the slot; any other type saves nothing yet still returns true.
        if (param == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoDelete param: " + param);
        //保存到本地
        saveLocalHomeOrCompany(param, null);
        if (listener != null) {
            listener.onBatchAddressSuccess(new BatchAddressResult());
        }
        //只有开关开启情况下才提交后台
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            //直接复用好了
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            BatchUpdateParam updateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(updateParam, null);
        }
        return true;
    }

    public void batchUpdateHcInfoSync(final PoiSelectParam param, final boolean switchOn, final OnBatchAddressListener onBatchAddressListener) {
        if (param == null) {
            return;
        }
        L.i(TAG, "batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);
        BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
        // Seconds since the epoch, cut to int like every stored time.
        int dateNow = (int) (System.currentTimeMillis() / 1000);
        if (switchOn) {
            // Switching on sends the stored addresses; the switchStatus and updateTime filled in
            // from the store are then replaced by OPEN and the current time.
            batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = HOME_COMPANY_SWITCH_OPEN;
            batchUpdateParam.updateTime = dateNow;
        } else {
            // Switching off sends no addresses and leaves the local store as it is.
            batchUpdateParam.homeInfo = null;
            batchUpdateParam.companyInfo = null;
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = HOME_COMPANY_SWITCH_CLOSE;
            batchUpdateParam.updateTime = dateNow;
        }
        doBatchUpdateRequest(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // A null result returns without changing the switch or calling the listener.
                if (result == null) {
                    return;
                }
                L.i(TAG, "batchUpdateHcInfoSync onSuccess result: " + result);
                // A rejected request sets the switch opposite to what was asked, so asking to open
                // and getting errno 5 leaves it closed; errno 0 sets the requested state.
                if (result.errno != 0) {
                    if (switchOn) {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                    } else {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                    }
                } else {
                    if (switchOn) {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                    } else {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                    }
                }
                if (onBatchAddressListener != null) {
                    onBatchAddressListener.onBatchAddressSuccess(new BatchAddressResult(result.errno, result.errmsg));
                }
            }

            @Override
            public void onFail(IOException e) {
                // e may be null here; only the logged message falls back to empty, and the
                // listener receives e as given.
                String msg = (e != null) ? e.getMessage() : "";
                L.i(TAG, "batchUpdateHcInfoSync onFail exception: " + msg);
                // A network failure is handled like a rejection: the switch ends opposite to the
                // request.
                if (switchOn) {
                    homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                } else {
                    homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                }
                if (onBatchAddressListener != null) {
                    onBatchAddressListener.onBatchAddressFail(e);
                }
            }
        });
    }

    /**
     * 发起请求
     */
    private void doBatchUpdateRequest(BatchUpdateParam batchUpdateParam, IHttpListener<HttpResultBase> listener) {
        // Uses the service attached in getInstance or getDolphinInstance; the listener is null on
        // every path except the sync.
        mRpcPoiService.batchUpdateHcInfo(batchUpdateParam, listener);
    }


    /**
     * 补充本地的数据提交到服务端
     */
    private BatchUpdateParam insertParamFromLocalStore(BatchUpdateParam batchUpdateParam) {
        // Overwrites home, company, update time and switch with stored values, so anything copied
        // from the PoiSelectParam is replaced; with no context or a null param the input comes
        // back unchanged.
        if (context != null && batchUpdateParam != null) {
            batchUpdateParam.homeInfo = getLocalHome(batchUpdateParam.userId);
            batchUpdateParam.companyInfo = getLocalCompany(batchUpdateParam.userId);
            batchUpdateParam.updateTime = getLocalUpdateTime(batchUpdateParam.userId);
            batchUpdateParam.requesterType = "home_company";
            // The update and delete paths call this only when the switch is OPEN, so they always
            // send OPEN.
            batchUpdateParam.switchStatus = homeCompanySwitch;
        }
        return batchUpdateParam;
    }

    /**
     * 保存家或公司
     */
    private void saveLocalHomeOrCompany(PoiSelectParam param, RpcPoi address) {
        if (context == null || param == null || param.getUserInfoCallback == null) {
            return;
        }
        // Keyed by the callback uid, which is not checked for emptiness here, unlike
        // saveLocalHomeAndCompany, which falls back to param.userId.
        String uId = param.getUserInfoCallback.getUid();
        int curTime = (int) (System.currentTimeMillis() / 1000);
        if (address != null) {
            // Stamps the caller's RpcPoi in place with the same seconds value saved as the update
            // time, so both match.
            address.curTimeMills = curTime;
        }
        // Only the home and company types write anything; any other type leaves both the store and
        // the time untouched.
        if (param.addressType == PoiSelectParam.ADDRESS_TYPE_HOME) {
            saveLocalUpdateTime(uId, curTime);
            saveLocalHome(uId, address);
        } else if (param.addressType == PoiSelectParam.ADDRESS_TYPE_COMPANY) {
            saveLocalUpdateTime(uId, curTime);
            saveLocalCompany(uId, address);
        }
    }

    private void saveLocalHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company) {
        if (context == null || param == null || param.getUserInfoCallback == null) {
            return;
        }
        String uId = param.getUserInfoCallback.getUid();
        // An empty callback uid falls back to param.userId as the store key.
        if (TextUtils.isEmpty(uId)) {
            uId = param.userId;
        }
        int curTime = (int) (System.currentTimeMillis() / 1000);
        if (home != null) {
            home.curTimeMills = curTime;
        }
        if (company != null) {
            company.curTimeMills = curTime;
        }
        saveLocalHome(uId, home);
        saveLocalCompany(uId, company);
        // The time is saved even when both addresses are null, so a combined delete still counts
        // as the newest local change in a later merge.
        saveLocalUpdateTime(uId, curTime);
    }


    /**
     * 获取全部 家 公司
     */
    public AddressModel getHomeAndCompany(String userId) {
        if (context == null) {
            return new AddressModel();
        }
        RpcPoi home = getLocalHome(userId);
        RpcPoi company = getLocalCompany(userId);
        // switchOn reflects the shared static field, not anything stored for this user.
        return new AddressModel(home, company, homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN);
    }

    /**
     * 清除数据
     */
    public void release(String userId, List<String> confirmRequestIdList) {
        //清除特殊字段
        AddressStore.removeHome(context, userId);
        // Removing the loaded flag along with home, company and time means the next
        // getHomeAndCompanyRequest for this user downloads again.
        AddressStore.removeCompany(context, userId);
        AddressStore.removeIsLoadedData(context, userId);
        AddressStore.removeUpdateTime(context, userId);
        //清除公共键值对
        for (String key : confirmRequestIdList) {
            // Each key in the list removes the RpcPoi entry kept under it; the list itself must
            // not be null, since it is iterated directly.
            AddressStore.removeRpcPoi(context, key);
        }
    }

    /**
     * 从本地获取用户 company 地址
     */
    public RpcPoi getLocalCompany(String userId) {
        return AddressStore.getCompany(context, userId);
    }

    /**
     * 保存 company 地址
     */
    public void saveLocalCompany(String userId, RpcPoi poi) {
        AddressStore.saveCompany(context, userId, poi);
    }

    /**
     * 从本地获取用户 home 地址
     */
    public RpcPoi getLocalHome(String userId) {
        return AddressStore.getHome(context, userId);
    }

    /**
     * 保存 home 地址
     */
    public void saveLocalHome(String userId, RpcPoi poi) {
        AddressStore.saveHome(context, userId, poi);
    }

    /**
     * 本地操作时间
     */
    public int getLocalUpdateTime(String userId) {
        return AddressStore.getUpdateTime(context, userId);
    }

    /**
     * 保存本地操作时间
     */
    public void saveLocalUpdateTime(String useId, int localUpdateTime) {
        AddressStore.saveUpdateTime(context, useId, localUpdateTime);
    }


    public void saveIsLoadedData(String userId, boolean isLoadedData) {
        AddressStore.saveIsLoadedData(context, userId, isLoadedData);
    }

    public boolean getIsLoadedData(String userId) {
        return AddressStore.getIsLoadedData(context, userId);
    }

    public String saveRpcPoi(RpcPoi poi) {
        return AddressStore.saveRpcPoi(context, poi);
    }

    public RpcPoi getRpcPoi(String confirmRequestId) {
        return AddressStore.getRpcPoi(context, confirmRequestId);
    }

    public boolean removeRpcPoi(String confirmRequestId) {
        return AddressStore.removeRpcPoi(context, confirmRequestId);
    }

    /**
     * 将本地家和公司地址组装为 RpcCommon
     */
    public RpcCommon getRpcCommon(String userId) {
        // Created before the context check so that a missing context still yields a non-null,
        // empty RpcCommon.
        RpcCommon rpcCommon = new RpcCommon();
        if (context == null) {
            return rpcCommon;
        }
        List<RpcCommonPoi> list = new ArrayList<>();
        // Home is added first and company second; a slot with no stored poi or no base_info is
        // skipped, so the list holds zero, one or two entries.
        RpcCommonPoi rpcCommonPoi1 = rpcToCommon(getLocalHome(userId));
        if (rpcCommonPoi1 != null) {
            // The display name comes from string resources rather than the poi, and type records
            // which slot the entry came from.
            rpcCommonPoi1.name = context.getString(R.string.poi_one_address_home);
            rpcCommonPoi1.type = PoiSelectParam.ADDRESS_TYPE_HOME;
            list.add(rpcCommonPoi1);
        }
        RpcCommonPoi rpcCommonPoi2 = rpcToCommon(getLocalCompany(userId));
        if (rpcCommonPoi2 != null) {
            rpcCommonPoi2.name = context.getString(R.string.poi_one_address_company);
            rpcCommonPoi2.type = PoiSelectParam.ADDRESS_TYPE_COMPANY;
            list.add(rpcCommonPoi2);
        }
        rpcCommon.commonAddresses = list;
        rpcCommon.homeCompanySwitch = homeCompanySwitch;
        return rpcCommon;
    }

    /**
     * RpcPoi 转换为 RpcCommonPoi
     */
    private static RpcCommonPoi rpcToCommon(RpcPoi rpcPoi) {
        // Without base_info there is nothing to copy, so the poi is dropped instead of being
        // converted half filled.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        RpcCommonPoi rpcCommonPoi = new RpcCommonPoi();
        rpcCommonPoi.displayName = rpcPoi.base_info.displayname;
        rpcCommonPoi.address = rpcPoi.base_info.address;
        rpcCommonPoi.addressDetail = rpcPoi.base_info.addressAll;
        rpcCommonPoi.latitude = rpcPoi.base_info.lat;
        rpcCommonPoi.longitude = rpcPoi.base_info.lng;
        rpcCommonPoi.cityId = rpcPoi.base_info.city_id;
        rpcCommonPoi.cityName = rpcPoi.base_info.city_name;
        rpcCommonPoi.poi_id = rpcPoi.base_info.poi_id;
        rpcCommonPoi.countryID = rpcPoi.base_info.countryId;
        rpcCommonPoi.countryCode = rpcPoi.base_info.countryCode;

        // searchId is read from the poi itself; every other field comes from base_info.
        rpcCommonPoi.searchId = rpcPoi.searchId;
        rpcCommonPoi.srcTag = rpcPoi.base_info.srctag;
        rpcCommonPoi.specialPoiTag = rpcPoi.base_info.specialPoiTag;
        return rpcCommonPoi;
    }
}
