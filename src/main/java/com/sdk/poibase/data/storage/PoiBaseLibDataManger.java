/*
 * Keeps a per-user history of picked places in an encrypted greenDAO database and merges it with
 * server recommendations. The singleton must be given a Context through init first. Until then
 * daoSession and the DAOs stay null, and most public methods return early or hand back the server
 * list unchanged. Each init that gets past its guard copies rows from the older table into the
 * newer one and then empties the older table. Writes, deletes and merges run as transactions on
 * greenDAO async sessions, and merged lists reach the caller on the main thread through postMain.
 * Each row's status drives syncing: batchUpdateRecInfoSyncInner uploads unsynced and delete-marked
 * rows, then marks them synced or removes them, and sets the shared send-history switch from the
 * outcome.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.auto.DaoMaster;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.AddressStore;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class PoiBaseLibDataManger {

    private final static String TAG = "PoiBaseLibDataManger";

    /**
     * Name of the single encrypted database file opened in init; the old and new history tables
     * both live in it.
     */
    private final static String DB_NAME_ENCRYPTED = "poi_base_lib_task_data_encrypt.db";
    /**
     * Input for the database key: init passes it through SecurityWrapper.secKey3 and keeps this
     * raw value if that call throws, so the derived key must stay the same across runs for the
     * existing file to open.
     */
    private final static String DB_KEY_VALUE = "REC_DB_KEY_VALUE";

    /**
     * Business_id value for car-hailing rows; insertSingBasePoiForRec never stores car-hailing
     * start addresses, so these rows are end addresses only.
     */
    public final static String KEY_PROJECT_CAR_HAILING = "car_hailing";
    /**
     * Business_id value for dolphin rows, which are kept for both start and end addresses and are
     * the only ones read by composeForDolphinRecListWithLocal.
     */
    public final static String KEY_PROJECT_DOLPHIN = "dolphin";

    /**
     * Language tag written onto every row that convertPoiBaseLibDataBaseEntityForRec copies from
     * the old table.
     */
    private final static String DB_RPC_LANG = "zh-CN";
    /**
     * DAO for the old table; after init it is only read and emptied by the migration.
     */
    private PoiBaseLibDataBaseEntityForRecDao poiDataBaseEntityForRecDao;
    /**
     * DAO for the current table that every insert, query, delete and sync step in this class works
     * on.
     */
    private PoiBaseLibDataBaseEntityForRecNewDao poiBaseLibDataBaseEntityForRecNewDao;

    private DaoSession daoSession;
    private Context context;
    /**
     * Bound to the main looper so postMain can hand merge results back on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private PoiBaseLibDataManger() {
    }

    /**
     * Returns the single shared instance; callers still have to call init before any data method
     * does real work.
     */
    public static PoiBaseLibDataManger getInstance() {
        return PoiBaseLibDataManger.SingletonHolder.INSTANCE;
    }

    /**
     * Holder class, so the instance is created once by class initialization on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        static PoiBaseLibDataManger INSTANCE = new PoiBaseLibDataManger();
    }

    /**
     * init
     *
     * @param context
     */
    public void init(Context context) {

        // A repeat call returns only when both context and the old DAO are already set; if an
        // earlier init threw before the DAOs were assigned, a later call tries again.
        if (this.context != null && poiDataBaseEntityForRecDao != null) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger init repeat return");
            return;
        }

        try {
            // The context is stored before the database is opened because the migration and the
            // status and icon lookups below read it.
            this.context = context;

            DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME_ENCRYPTED, null);
            String key = DB_KEY_VALUE;

            // deal with encryption
            try {
                // If key derivation throws, key keeps the raw constant and the database is opened
                // with that instead.
                key = SecurityWrapper.secKey3(DB_KEY_VALUE);
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger init exception: " + e.getMessage());
            }

            Database db = openHelper.getEncryptedReadableDb(key);
            // Creates the new table only when it is missing, so this is a no-op on every run after
            // the first and the migration below always has a target table.
            PoiBaseLibDataBaseEntityForRecNewDao.createTable(db, true);

            final DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();

            poiDataBaseEntityForRecDao = daoSession.getPoiBaseLibDataBaseEntityForRecDao();
            poiBaseLibDataBaseEntityForRecNewDao = daoSession.getPoiBaseLibDataBaseEntityForRecNewDao();

            // 数据表的迁移
            backupPoiBaseLibDataBaseEntityForRec();

            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger init Success");

        } catch (Exception e) {
            e.printStackTrace();
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger init exception2: " + e.getMessage());
        }
    }

    private void backupPoiBaseLibDataBaseEntityForRec() {

        // Without an open session or old DAO there is nothing to migrate, so init simply goes on.
        if (daoSession == null) return;
        if (poiDataBaseEntityForRecDao == null) return;

        try {
            // Loads the whole old table only to collect the user ids whose rows need copying.
            final List<PoiBaseLibDataBaseEntityForRec> recList = poiDataBaseEntityForRecDao.queryBuilder().list();
            // An empty old table means the migration already ran on an earlier init or there was
            // no old data, so nothing is copied.
            if (CollectionUtil.isEmpty(recList)) {
                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                return;
            }

            // The set holds each user id once, so each user's rows are copied only once per
            // category.
            Set<String> userSet = new HashSet<>();
            for (PoiBaseLibDataBaseEntityForRec poiBaseLibDataBaseEntityForRec : recList) {
                userSet.add(poiBaseLibDataBaseEntityForRec.getUser_id());
            }

            // Runs the copy on an async-session worker in one transaction, so init returns before
            // it finishes and errors thrown inside do not reach the catch below.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {

                    // For each user, three groups are copied, each capped at the 100 newest by
                    // SaveTime: car-hailing end rows (type 2), dolphin start rows (type 1) and
                    // dolphin end rows (type 2); car-hailing start rows are not copied.
                    for (String userId : userSet) {

                        // 执行打车历史记录的迁移
                        List<PoiBaseLibDataBaseEntityForRec> carEndList = poiDataBaseEntityForRecDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_CAR_HAILING),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2)
                        ).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endCarList = convertPoiBaseLibDataBaseEntityForRec(carEndList);
                        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + endCarList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(endCarList);

                        // 执行dolphin历史记录的迁移
                        List<PoiBaseLibDataBaseEntityForRec> dolphinStartList = poiDataBaseEntityForRecDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(1)
                        ).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> startDolphinList = convertPoiBaseLibDataBaseEntityForRec(dolphinStartList);
                        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: " + startDolphinList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(startDolphinList);

                        List<PoiBaseLibDataBaseEntityForRec> dolphinEndList = poiDataBaseEntityForRecDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2)
                        ).orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime).limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endDolphinList = convertPoiBaseLibDataBaseEntityForRec(dolphinEndList);
                        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: " + dolphinEndList.size());
                        poiBaseLibDataBaseEntityForRecNewDao.insertInTx(endDolphinList);
                    }

                    // After every user is copied, the old table is emptied, so later inits stop at
                    // the empty-list check above.
                    poiDataBaseEntityForRecDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps old rows to new entities: the plain fields are copied, rec_id is set to the poi_id,
     * lang is set to the fixed tag, status comes from the current send-history switch, and
     * rpc_content is the Gson JSON of the stored RpcPoi; a null or empty input gives an empty
     * list.
     */
    private List<PoiBaseLibDataBaseEntityForRecNew> convertPoiBaseLibDataBaseEntityForRec(List<PoiBaseLibDataBaseEntityForRec> recList) {
        List<PoiBaseLibDataBaseEntityForRecNew> recNewList = new ArrayList<>();
        if (CollectionUtil.isEmpty(recList)) return recNewList;
        if (!CollectionUtil.isEmpty(recList)) {

            for (PoiBaseLibDataBaseEntityForRec poiBaseLibDataBaseEntityForRec : recList) {
                PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRecNew = new PoiBaseLibDataBaseEntityForRecNew();
                poiBaseLibDataBaseEntityForRecNew.setPoi_id(poiBaseLibDataBaseEntityForRec.getPoi_id());
                poiBaseLibDataBaseEntityForRecNew.setAddress(poiBaseLibDataBaseEntityForRec.getAddress());
                poiBaseLibDataBaseEntityForRecNew.setAddressType(poiBaseLibDataBaseEntityForRec.getAddressType());
                poiBaseLibDataBaseEntityForRecNew.setBusiness_id(poiBaseLibDataBaseEntityForRec.getBusiness_id());
                poiBaseLibDataBaseEntityForRecNew.setCity_id(poiBaseLibDataBaseEntityForRec.getCity_id());
                poiBaseLibDataBaseEntityForRecNew.setCity_name(poiBaseLibDataBaseEntityForRec.getCity_name());
                poiBaseLibDataBaseEntityForRecNew.setDisplayname(poiBaseLibDataBaseEntityForRec.getDisplayname());
                poiBaseLibDataBaseEntityForRecNew.setSaveTime(poiBaseLibDataBaseEntityForRec.getSaveTime());
                poiBaseLibDataBaseEntityForRecNew.setUser_id(poiBaseLibDataBaseEntityForRec.getUser_id());
                // rec_id gets the poi_id because the old rows have no separate rec id;
                // composeForDolphinRecListWithLocal later finds its anchor row by this field.
                poiBaseLibDataBaseEntityForRecNew.setRec_id(poiBaseLibDataBaseEntityForRec.getPoi_id());
                poiBaseLibDataBaseEntityForRecNew.setLang(DB_RPC_LANG);

                // 计算出status
                if (PoiBaseLibCommonUtil.isSupportSendHistory(context)) {
                    poiBaseLibDataBaseEntityForRecNew.setStatus(PoiBaseLibDataUtil.POI_STATUS_SYNC);
                } else {
                    poiBaseLibDataBaseEntityForRecNew.setStatus(PoiBaseLibDataUtil.POI_STATUS_NO_SYNC);
                }

                // 计算出rpcContent
                RpcPoi rpcPoi = AddressStore.getRpcPoi(context, poiBaseLibDataBaseEntityForRec.getPoi_key());
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    if (rpcPoi.extend_info != null) {
                        // Only when extend_info exists, its left icon is replaced with one of two
                        // fixed images, chosen by whether the row is dolphin or any other
                        // business.
                        rpcPoi.extend_info.poi_left_icon =
                                KEY_PROJECT_DOLPHIN.equals(poiBaseLibDataBaseEntityForRec.getBusiness_id()) ?
                                        "https://images.example/static/starimg/img/3mMOPK40ju1611284582857.png" :
                                        "https://images.example/static/starimg/img/QDKEyf7FwI1627973501749.png";
                    }
                    Gson gson = new Gson();
                    poiBaseLibDataBaseEntityForRecNew.setRpc_content(gson.toJson(rpcPoi));
                }

                recNewList.add(poiBaseLibDataBaseEntityForRecNew);
            }
        }
        return recNewList;
    }

    /**
     * insert
     *
     * @param rpcPoi
     * @param cityId
     */
    public void insertSingBasePoiForRec(RpcPoi rpcPoi, int cityId, int addressType, String userId, String businessId) {

        // Records need a business id, since every query in this class filters on Business_id; an
        // empty one is dropped with a log line.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }

        if (rpcPoi == null || rpcPoi.base_info == null) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }

        // Car-hailing start addresses are never stored, which is why composeForRecListWithLocal
        // returns the server list unchanged for starts.
        if (KEY_PROJECT_CAR_HAILING.equals(businessId) && addressType == PoiSelectParam.ADDRESS_TYPE_START) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return;
        }

        // Waypoints are stored as end addresses, so they share the end history.
        if (addressType == PoiSelectParam.ADDRESS_TYPE_WAYPOINT) {
            addressType = PoiSelectParam.ADDRESS_TYPE_END;
        }

        // After that mapping only start and end are accepted; any other type is logged and
        // dropped.
        if (addressType != PoiSelectParam.ADDRESS_TYPE_START && addressType != PoiSelectParam.ADDRESS_TYPE_END) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + addressType);
            return;
        }

        // The switch is read once on the calling thread, so the new row's status reflects the
        // switch at call time, not when the async task runs.
        boolean isSupportSendHistory = PoiBaseLibCommonUtil.isSupportSendHistory(context);
        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec cityId: " + cityId + " addressType: " + addressType + " userId: " + userId + " syncStatus: " + isSupportSendHistory);

        // Strips properties through the helper; the returned copy supplies both the poi_id used
        // for de-duplication and the stored entity.
        final RpcPoi finalRpcPoi = PoiBaseLibDataUtil.insertWithRemoveUnUseProperties(rpcPoi, businessId);
        if (daoSession != null && poiBaseLibDataBaseEntityForRecNewDao != null) {
            final int finalAddressType = addressType;
            // Order matters inside this transaction: remove earlier rows for the same poi so a
            // re-pick moves to the top instead of duplicating, trim the visible rows to 99, then
            // insert, which keeps at most 100 visible rows.
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {

                    // If base_info was stripped, an empty poi_id is passed, so only rows with an
                    // empty poi_id are removed.
                    insertWithRemoveRepeatData(businessId, finalAddressType, userId, finalRpcPoi.base_info != null ? finalRpcPoi.base_info.poi_id : "");
                    insertWithRemoveOverData(businessId, finalAddressType, userId);
                    PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRecNew = PoiBaseLibDataUtil.insertConvertRpcPoi2DataEntity(finalRpcPoi, userId, finalAddressType, businessId, isSupportSendHistory);

                    // DB Insert
                    if (poiBaseLibDataBaseEntityForRecNewDao != null && poiBaseLibDataBaseEntityForRecNew != null) {

                        try {
                            // A failed insert is only logged; the earlier delete and trim are not
                            // undone by this catch.
                            long result = poiBaseLibDataBaseEntityForRecNewDao.insert(poiBaseLibDataBaseEntityForRecNew);
                            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec result: " + result);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec exception: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Car-hailing merge: for start addresses the server list passes through unchanged; otherwise
     * it loads up to CAR_HAILING_REC_DATA_SHOW_COUNT local rows for this city, type and user,
     * newest first, puts them in front, and appends server items whose poi_id is not among them.
     */
    public void composeForRecListWithLocal(final ArrayList<RpcPoi> recPoiList, int cityId, int addressType, final String userId, final OnComposeRecPoiListener onComposeRecPoiListener) {
        // With no listener there is nowhere to deliver a result, so no work is done.
        if (onComposeRecPoiListener == null) return;

        // There is no local car-hailing start history, so the server list is returned as it came.
        if (addressType == PoiSelectParam.ADDRESS_TYPE_START) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }

        if (addressType == PoiSelectParam.ADDRESS_TYPE_WAYPOINT) {
            addressType = PoiSelectParam.ADDRESS_TYPE_END;
        }

        final int finalAddressType = addressType;

        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + addressType + " userId: " + userId);

        // Before init the server list is returned; postMain calls the listener directly when
        // already on the main thread.
        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }

        daoSession.startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                ArrayList<RpcPoi> localRecPoiList = new ArrayList<RpcPoi>();
                List<PoiBaseLibDataBaseEntityForRecNew> poiList = null;
                try {
                    QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                    // Only rows with sync or no-sync status count; delete-marked rows waiting for
                    // upload are hidden from the user.
                    builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_CAR_HAILING),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_SYNC, PoiBaseLibDataUtil.POI_STATUS_NO_SYNC))
                            .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                            .limit(PoiBaseLibDataUtil.CAR_HAILING_REC_DATA_SHOW_COUNT);
                    poiList = builder.list();
                    localRecPoiList.addAll(PoiBaseLibDataUtil.translateRpcPoi(poiList));
                } catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeWithGetRecPoiList exception: " + e.getMessage());
                }

                // With no server items the local list is returned, which may itself be empty.
                if (CollectionUtil.isEmpty(recPoiList)) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                    postMain(onComposeRecPoiListener, localRecPoiList);
                    return;
                }

                if (CollectionUtil.isEmpty(localRecPoiList)) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                    postMain(onComposeRecPoiListener, recPoiList);
                    return;
                }

                // Local rows come first. Example: local [A, B] and server [B, C] give [A, B, C].
                // Server items with no base info or an empty poi_id never match and are always
                // appended.
                ArrayList<RpcPoi> resultList = new ArrayList<>();
                resultList.addAll(localRecPoiList);

                for (int i = 0; i < recPoiList.size(); i++) {
                    boolean isContains = false;
                    for (int j = 0; j < localRecPoiList.size(); j++) {
                        if (recPoiList.get(i).isBaseInforNotEmpty() &&
                                localRecPoiList.get(j).isBaseInforNotEmpty() &&
                                !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) &&
                                recPoiList.get(i).base_info.poi_id.equals(localRecPoiList.get(j).base_info.poi_id))
                        {
                            isContains = true;
                            break;
                        }
                    }
                    if (!isContains) resultList.add(recPoiList.get(i));
                }

                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeWithGetRecPoiList resultList: " + resultList.size());

                postMain(onComposeRecPoiListener, resultList);
            }
        });
    }

    /**
     * composeForDolphinRecListWithLocal
     *
     * @param recPoiList
     * @param recCount   推荐个数
     */
    public void composeForDolphinRecListWithLocal(final ArrayList<RpcPoi> recPoiList, int addressType, final String userId, final String recId, final int recCount, final OnComposeRecPoiListener onComposeRecPoiListener) {
        // Dolphin merge: local history, either anchored at recId or just the newest rows, is put
        // in front of the server list and duplicates by poi_id are dropped; unlike the car-hailing
        // merge there is no city filter and start addresses are included.
        if (onComposeRecPoiListener == null) return;

        // A count of zero or less returns the server list without touching the database.
        if (recCount <= 0) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }

        if (addressType == PoiSelectParam.ADDRESS_TYPE_WAYPOINT) {
            addressType = PoiSelectParam.ADDRESS_TYPE_END;
        }

        final int finalAddressType = addressType;
        PoiBaseBamaiLog.i(TAG, "composeForDolphinRecListWithLocal addressType: " + addressType + " userId: " + userId + " recId: " + recId + " recCount: " + recCount);

        if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) {
            postMain(onComposeRecPoiListener, recPoiList);
            return;
        }

        daoSession.startAsyncSession().runInTx(new Runnable() {

            @Override
            public void run() {
                ArrayList<RpcPoi> localRecPoiList = new ArrayList<RpcPoi>();
                List<PoiBaseLibDataBaseEntityForRecNew> poiList = null;
                try {

                    // Anchor mode: from the 100 newest rows, find the first whose rec_id equals
                    // recId, take recCount rows starting there, then drop the anchor. Example: 10
                    // rows, anchor at index 3, recCount 4 gives subList(3, 7), and dropping index
                    // 3 leaves rows 4 to 6, which is recCount minus 1 rows.
                    if (!TextUtils.isEmpty(recId)) {

                        QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                        builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_SYNC, PoiBaseLibDataUtil.POI_STATUS_NO_SYNC)
                        ).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(100);

                        poiList = builder.list();
                        List<PoiBaseLibDataBaseEntityForRecNew> copyList = new ArrayList<>();
                        for (int i = 0; i < poiList.size(); i++) {
                            PoiBaseLibDataBaseEntityForRecNew tagetPoi = poiList.get(i);
                            // If no row matches recId, copyList stays empty and no local rows are
                            // added.
                            if (recId.equals(tagetPoi.getRec_id())) {
                                // RecId开始查找recCount数量的poi
                                copyList = poiList.subList(i, Math.min(recCount + i, poiList.size()));
                                break;
                            }
                        }

                        // 剔除掉第一个
                        if (copyList.size() > 0) {
                            // The anchor row itself is removed, so the local part starts at the
                            // row saved just before it.
                            copyList = copyList.subList(1, copyList.size());
                        }

                        localRecPoiList.addAll(PoiBaseLibDataUtil.translateRpcPoi(copyList));

                    } else {

                        // Without a recId the recCount newest visible rows are used as they are.
                        QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> builder = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder();
                        builder.where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(KEY_PROJECT_DOLPHIN),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_SYNC, PoiBaseLibDataUtil.POI_STATUS_NO_SYNC)
                        ).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime).limit(recCount);
                        poiList = builder.list();
                        localRecPoiList.addAll(PoiBaseLibDataUtil.translateRpcPoi(poiList));

                    }
                } catch (Exception e) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal exception: " + e.getMessage());
                }

                // Same fallbacks as the car-hailing merge: an empty server list returns the local
                // rows, and empty local rows return the server list.
                if (CollectionUtil.isEmpty(recPoiList)) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal recPoiList empty return local");
                    postMain(onComposeRecPoiListener, localRecPoiList);
                    return;
                }

                if (CollectionUtil.isEmpty(localRecPoiList)) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal local empty return recPoi");
                    postMain(onComposeRecPoiListener, recPoiList);
                    return;
                }

                // Local rows first, then server items whose poi_id is absent from them; server
                // items without a poi_id are always kept.
                ArrayList<RpcPoi> resultList = new ArrayList<>();
                resultList.addAll(localRecPoiList);

                for (int i = 0; i < recPoiList.size(); i++) {
                    boolean isContains = false;
                    for (int j = 0; j < localRecPoiList.size(); j++) {

                        if (recPoiList.get(i).isBaseInforNotEmpty() &&
                                localRecPoiList.get(j).isBaseInforNotEmpty() &&
                                !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id) &&
                                recPoiList.get(i).base_info.poi_id.equals(localRecPoiList.get(j).base_info.poi_id)) {

                            isContains = true;
                            break;
                        }
                    }

                    if (!isContains)
                        resultList.add(recPoiList.get(i));
                }

                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger composeForDolphinRecListWithLocal resultList: " + resultList.size());

                postMain(onComposeRecPoiListener, resultList);
            }
        });
    }

    /**
     * deletePoiListForRecByKey
     */
    public void deletePoiListForRecByKey(final RpcPoiBaseInfo rpcPoiBaseInfo, final String userId, final int addressType, final String businessId) {

        // Removes one user's history rows for this business, address type and poi. The type is
        // matched as given, with no waypoint-to-end mapping as in the insert path.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }

        // Without a poi_id there is nothing to match, so the call returns with no log line.
        if (rpcPoiBaseInfo == null || TextUtils.isEmpty(rpcPoiBaseInfo.poi_id)) {
            return;
        }

        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList--" + rpcPoiBaseInfo.poi_id);

        try {
            if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) return;

            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // 1、判断当前是否实时同步，若实时同步，删除所有关联的poi_id
                    if (PoiBaseLibCommonUtil.isSupportSendHistory(context)) {
                        poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(rpcPoiBaseInfo.poi_id),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                        ).buildDelete().executeDeleteWithoutDetachingEntities();
                    } else {
                        // 2、不是实时同步，则判定直接删除和状态更新
                        List<PoiBaseLibDataBaseEntityForRecNew> list = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(rpcPoiBaseInfo.poi_id),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                        ).list();

                        // When it is off, a row with status 1 is set to 2 and kept, while a row
                        // with any other status is deleted outright.
                        for (PoiBaseLibDataBaseEntityForRecNew tp : list) {
                            if (tp.getStatus() == 1) {
                                tp.setStatus(2);
                                poiBaseLibDataBaseEntityForRecNewDao.update(tp);
                            } else {
                                poiBaseLibDataBaseEntityForRecNewDao.delete(tp);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e.getMessage());
        }
    }

    /**
     * delete
     *
     * @param userId
     */
    public void deletePoiListForRecByBusinessId(final String userId, final String businessId) {

        // Deletes every row for this user and business, whatever its status or address type, on an
        // async transaction.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId businessId is empty");
            return;
        }

        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId deletePoiList: " + businessId);

        try {
            if (daoSession == null || poiBaseLibDataBaseEntityForRecNewDao == null) return;
            daoSession.startAsyncSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // 1、删除所有关联的poi_id
                    poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                            PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                    ).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            });

        } catch (Exception e) {
            PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger deletePoiListForRecByBusinessId exception: " + e.getMessage());
        }
    }

    /**
     * checkBatchUpdateRecInfoSync
     *
     * @param addressParam
     */
    public void checkBatchUpdateRecInfoSync(final AddressParam addressParam, final boolean updateApolloSyncStatus) {
        // Converts the AddressParam to a PoiSelectParam and uses the overload below.
        checkBatchUpdateRecInfoSync(ParamUtil.getPoiSelectParamFromAddressParam(addressParam), updateApolloSyncStatus);
    }

    /**
     * Runs only when updateApolloSyncStatus is true and the database is ready. It counts the
     * user's visible rows on an async worker and, if there are any, starts an upload that neither
     * calls a listener nor changes the local switch.
     */
    public void checkBatchUpdateRecInfoSync(final PoiSelectParam poiSelectParam, final boolean updateApolloSyncStatus) {

        if (!updateApolloSyncStatus || poiSelectParam == null) return;
        if (daoSession == null) return;
        if (poiBaseLibDataBaseEntityForRecNewDao == null) return;

        daoSession.startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // Uses the uid from getUid and falls back to the userId field when that is empty.
                String userIdValue = poiSelectParam.getUid();
                if (TextUtils.isEmpty(userIdValue)) {
                    userIdValue = poiSelectParam.userId;
                }

                long count = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_SYNC, PoiBaseLibDataUtil.POI_STATUS_NO_SYNC),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userIdValue)
                ).buildCount().count();

                if (count > 0) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + count);
                    batchUpdateRecInfoSyncInner(poiSelectParam, true, null, false);
                }
            }
        });
    }

    /**
     * batchUpdateRecInfoSync
     */
    public void batchUpdateRecInfoSync(PoiSelectParam poiSelectParam, final boolean isSyncStartSearchHistory, final IHttpListener<HttpResultBase> iHttpListener) {
        // Public entry point: updateLocalStatus is true, so the upload outcome also sets the
        // send-history switch.
        batchUpdateRecInfoSyncInner(poiSelectParam, isSyncStartSearchHistory, iHttpListener, true);
    }

    /**
     * batchUpdate
     *
     * @param isSyncStartSearchHistory 是否同步历史数据
     * @param updateLocalStatus        是否更新本地机器
     * @param poiSelectParam           poiSelectParam参数
     */
    private void batchUpdateRecInfoSyncInner(PoiSelectParam poiSelectParam, final boolean isSyncStartSearchHistory, final IHttpListener<HttpResultBase> iHttpListener, final boolean updateLocalStatus) {

        // Without a user id the call returns before any request, and iHttpListener is never
        // called.
        final BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(poiSelectParam);
        batchUpdateParam.requestScene = BatchUpdateParam.REQUEST_SEARCH_SCENE;
        if (TextUtils.isEmpty(batchUpdateParam.userId)) return;

        // When turning sync on, searchSwitch is 1 and every no-sync or delete-marked row of the
        // user is attached; when turning it off, searchSwitch is 0 and no rows are attached.
        if (isSyncStartSearchHistory) {
            // 将当前所有未上报的上传
            batchUpdateParam.searchSwitch = 1;
            // This query runs on the caller's thread, not on an async session.
            if (poiBaseLibDataBaseEntityForRecNewDao != null) {
                List<PoiBaseLibDataBaseEntityForRecNew> list = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_NO_SYNC, PoiBaseLibDataUtil.POI_STATUS_DELETE)
                ).list();
                batchUpdateParam.poi_info = PoiBaseLibDataUtil.getBatchRecDataParam(list);
            }
        } else {
            batchUpdateParam.searchSwitch = 0;
        }

        PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchUpdateParam + " syncSwitch: "  + isSyncStartSearchHistory);

        PoiBaseApiFactory.createDidiApi(context).batchUpdateHcInfo(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {

                // Only errno 0 counts as success; any other errno takes the failure path but still
                // reports onSuccess to the listener.
                if (httpResultBase.errno == 0) {
                    if (isSyncStartSearchHistory) {

                        // A missing DAO here skips the switch update and the listener call.
                        if (poiBaseLibDataBaseEntityForRecNewDao == null) return;
                        // 1、更新本地的status状态为上报状态
                        List<PoiBaseLibDataBaseEntityForRecNew> updateList = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(PoiBaseLibDataUtil.POI_STATUS_NO_SYNC)
                        ).list();

                        for (PoiBaseLibDataBaseEntityForRecNew poiBaseLibDataBaseEntityForRecNew : updateList) {
                            poiBaseLibDataBaseEntityForRecNew.setStatus(PoiBaseLibDataUtil.POI_STATUS_SYNC);
                        }
                        poiBaseLibDataBaseEntityForRecNewDao.updateInTx(updateList);

                        // 2、删除已经全上报的数据
                        List<PoiBaseLibDataBaseEntityForRecNew> deleteList = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchUpdateParam.userId),
                                PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(PoiBaseLibDataUtil.POI_STATUS_DELETE)
                        ).list();
                        poiBaseLibDataBaseEntityForRecNewDao.deleteInTx(deleteList);

                        // 3、更新切换后的状态[切换成功,是true]
                        changeSwitchSuccess(updateLocalStatus, true);

                    } else {
                        changeSwitchSuccess(updateLocalStatus, false);
                    }
                } else {
                    // A non-zero errno sets the switch to the opposite of the requested value.
                    changeSwitchFailure(updateLocalStatus, isSyncStartSearchHistory);
                }

                if (iHttpListener != null) {
                    iHttpListener.onSuccess(httpResultBase);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A network failure has the same effect on the switch as a non-zero errno before
                // the listener is told.
                changeSwitchFailure(updateLocalStatus, isSyncStartSearchHistory);

                if (iHttpListener != null) {
                    iHttpListener.onFail(e);
                }
            }
        });
    }

    /**
     * When allowed, sets the switch to the requested value: true after turning sync on, false
     * after turning it off.
     */
    private void changeSwitchSuccess(boolean updateLocalStatus, boolean isSyncStartSearchHistory) {
        if (!updateLocalStatus) return;
        if (isSyncStartSearchHistory) PoiBaseLibCommonUtil.setSupportSendHistory(context, true);
        else PoiBaseLibCommonUtil.setSupportSendHistory(context, false);
    }

    /**
     * When allowed, sets the switch to the opposite of the requested value; for example, a failed
     * request to turn sync on leaves it off.
     */
    private void changeSwitchFailure(boolean updateLocalStatus, boolean isSyncStartSearchHistory) {
        if (!updateLocalStatus) return;
        if (isSyncStartSearchHistory) PoiBaseLibCommonUtil.setSupportSendHistory(context, false);
        else PoiBaseLibCommonUtil.setSupportSendHistory(context, true);
    }

    /**
     * Deletes every row for the same business, type, user and poi, including delete-marked ones,
     * so the insert that follows leaves exactly one row for that poi.
     */
    private void insertWithRemoveRepeatData(String businessId, int addressType, String userId, String poiId) {
        // 先执行删除操作
        if (poiBaseLibDataBaseEntityForRecNewDao != null) {
            try {
                poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId)
                ).buildDelete().executeDeleteWithoutDetachingEntities();
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e.getMessage());
            }
        }
    }

    /**
     * 移除超出的数据
     */
    private void insertWithRemoveOverData(String businessId, int addressType, String userId) {
        if (poiBaseLibDataBaseEntityForRecNewDao != null) {
            try {

                // Counts only rows with sync or no-sync status. Offset 99 and limit 100 select
                // rows 99 to 198 of the newest-first order. Example: with 120 rows, the 21 oldest
                // are deleted and 99 remain, and the insert brings the count back to 100.
                List<PoiBaseLibDataBaseEntityForRecNew> overData = poiBaseLibDataBaseEntityForRecNewDao.queryBuilder().where(
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId),
                        PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(PoiBaseLibDataUtil.POI_STATUS_SYNC, PoiBaseLibDataUtil.POI_STATUS_NO_SYNC)
                ).orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                        .offset(99).limit(100).list();

                if (!CollectionUtil.isEmpty(overData)) {
                    PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + overData.size());
                    poiBaseLibDataBaseEntityForRecNewDao.deleteInTx(overData);
                }
            } catch (Exception e) {
                PoiBaseBamaiLog.i(TAG, "PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e.getMessage());
            }
        }
    }

    private void postMain(final OnComposeRecPoiListener onComposeRecPoiListener, final ArrayList<RpcPoi> rpcPoiArrayList) {
        if (onComposeRecPoiListener == null) return;

        // On the main thread the listener runs at once, before this method returns; from an async
        // worker it is posted to the main looper.
        if (Thread.currentThread() == mHandler.getLooper().getThread()) {
            onComposeRecPoiListener.onComposeRecPoiComplete(rpcPoiArrayList);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onComposeRecPoiListener.onComposeRecPoiComplete(rpcPoiArrayList);
                }
            });
        }
    }

    /**
     * SuccessListener
     */
    public interface OnComposeRecPoiListener {
        /**
         * The list may be the caller's own server list instance, which can be null when null was
         * passed in and returned unchanged, or a newly built merged or local list.
         */
        void onComposeRecPoiComplete(final ArrayList<RpcPoi> poiList);
    }
}
