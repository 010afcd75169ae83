/*
 * Drives the "where to go" entrance panel: it connects a WhereToGoView to an IWhereToGoAbility
 * that supplies the data and the navigation actions. On each resume that follows a pause,
 * doRequest loads destination recommendations plus home and company addresses, pushes them into
 * the view, and starts a repeating task that refreshes the ETA for home and company. Tip bubbles
 * are not toggled directly; they go through LiveData in a fragment-scoped EntranceViewModel, and
 * observers registered in init show or hide them. Click listeners read the volatile home, company
 * and recommendation fields at click time, so they always act on the latest result.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.didi.address.collection.CollectionManager;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.orange.defaultimpl.DefaultAssistantOrangeView;
import com.didi.map.setting.sdk.HaiTunMapSettingManager;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.base.utils.UserInfoCallback;
import com.didi.nav.driving.sdk.entrance.WhereToGoAbility;
import com.didi.nav.driving.sdk.location.ILocationListener;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.util.ApolloUtils;
import com.didi.nav.driving.sdk.util.SelfDrivingOmega;
import com.didi.nav.driving.sdk.viewmodel.AssistGuideTipsHelper;
import com.didi.nav.driving.sdk.viewmodel.EntranceViewModel;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.RpcPoi;

import java.io.IOException;
import java.util.List;

/**
 * Listens for location through ILocationListener but declares no location callback of its own. All
 * behaviour is driven by the lifecycle calls onResume and onPause and by the view's click
 * listeners.
 */
public class WhereToGoPresenter implements ILocationListener {
    private static final String TAG = "DestRecPresenter";
    /**
     * Request codes passed to startCollectionRecPage, so that a returning page can be told apart
     * as home (4101) or company (4102).
     */
    public static final int REQUEST_CODE_HOME = 4101;
    public static final int REQUEST_CODE_COMPANY = 4102;
    /**
     * Values passed to SelfDrivingOmega.trackHomeAndCompanyOpera as operation type, target object
     * and result.
     */
    public static final int OPERATE_TYPE_ADD = 0;
    public static final int OPERATE_OBJECT_HOME = 0;
    public static final int OPERATE_OBJECT_COMPANY = 1;
    public static final int OPERATE_RESULT_FAIL = 0;
    public static final int OPERATE_RESULT_SUCCESS = 1;
    private static final String HOME_TYPE = "home";
    private static final String COMPANY_TYPE = "company";

    private WhereToGoView mWhereToGoView;
    private IWhereToGoAbility mAbility;
    /**
     * Starts true, so the first onResume always triggers doRequest. It is true again after every
     * onPause, and callbacks that arrive while it is true are ignored.
     */
    private boolean mPagePause = true;
    private EntranceViewModel mEntranceViewModel;

    private Context mContext;

    public void show() {
        if (mWhereToGoView != null) mWhereToGoView.show();
    }

    public void hide() {
        if (mWhereToGoView != null) mWhereToGoView.hide();
    }

    public WhereToGoView getView() {
        return mWhereToGoView;
    }

    /**
     * Falls back to an empty Rect when there is no view, so callers never receive null.
     */
    public Rect getShadowSize() {
        if (mWhereToGoView != null) return mWhereToGoView.getShadowSize();
        return new Rect();
    }

    /**
     * Result of requestDestRectInfo. The list is ordered, and only element 0 is ever used as the
     * "guess" tip.
     */
    public interface IRequestDestRectInfoCallback {
        void onSuccess(List<PoiInfo> destRecInfos, PoiInfo homeInfo, PoiInfo companyInfo);

        void onFail(String errInfo);
    }

    /**
     * Result of an ETA request. dataList feeds the rainbow bar and eta is the text shown next to
     * home or company.
     */
    public interface IRequestRouteStatusCallback {
        void onSuccess(List<RainbowBarDrawable.Item> dataList, String eta);

        void onFail(String errMsg);
    }

    public interface IWhereToGoAbility {
        void doWhereToGo();

        void requestDestRectInfo(IRequestDestRectInfoCallback callback);

        void requestHomeCompanyEtaInfo(final float startLat, final float startLng,
                                   PoiInfo poiInfo, IRequestRouteStatusCallback callback);

        void startRoute(PoiInfo poiInfo, int type);

        void startCollectionRecPage(int requestCode, int type);

        void startFavorites();

        /**
         * Optional actions that default to no-ops, so implementers only override what they
         * support.
         */
        default void startAssistant() {
        }
        default void startWebPage(String title, String iconUrl, String targetUrl) {
        }
    }


    /**
     * The application context is kept instead of the view's own context. It stays null when view
     * is null, and every later use of mContext checks for that.
     */
    public WhereToGoPresenter(WhereToGoView view, Fragment fragment, WhereToGoAbility ability) {
        if (view != null) {
            mContext = view.getContext().getApplicationContext();
        }
        mWhereToGoView = view;
        mAbility = ability;
        // init must run after both fields are set, because it decides which listeners to attach
        // based on whether they are null.
        init(fragment);
    }

    /**
     * Click wiring needs both the view and the ability. The LiveData observers need the fragment,
     * whose lifecycle owns them, so they are removed automatically when the fragment is destroyed.
     */
    private void init(Fragment fragment) {
        if (mWhereToGoView != null && mAbility != null) {
            mWhereToGoView.setOnWhereToGoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAbility.doWhereToGo();
                }
            });
            setHomeAndCompanyListener();
        }

        if (fragment != null) {
            // The ViewModel is scoped to the fragment, so any other code that asks the same
            // fragment for EntranceViewModel shares this instance and its LiveData.
            mEntranceViewModel = ViewModelProviders.of(fragment).get(EntranceViewModel.class);

            // The guess flag only shows the tip when guess text is present. With no text the tip
            // is forced hidden whatever the flag says. setDGPTipsViewVisable is skipped when the
            // visibility already matches.
            mEntranceViewModel.getGuess().observe(fragment, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    if (!TextUtils.isEmpty(mEntranceViewModel.getGuessModel().getValue())) {
                        if (mWhereToGoView.isDGPTipsVisible() != value) { //当前view是否已经显示
                            mWhereToGoView.setDGPTipsViewVisable(value);
                        }
                    } else {
                        mWhereToGoView.setDGPTipsViewVisable(false);
                    }
                }
            });
            // Unlike the guess observer, this only applies the value while the assistant tips are
            // not yet visible. Once shown, they are hidden through the empty-text branch or
            // through hideAssistantTips.
            mEntranceViewModel.getAssistTip().observe(fragment, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    if (!TextUtils.isEmpty(mEntranceViewModel.getAssistTipText().getValue())) {
                        if (!mWhereToGoView.isAssistantTipsVisible()) { //当前view是否已经显示
                            mWhereToGoView.setAssistTipsViewVisable(value);
                        }
                    } else {
                        mWhereToGoView.setAssistTipsViewVisable(false);
                    }
                }
            });

            // The edit entry opens favorites. It is only attached when a fragment is given.
            mWhereToGoView.setOnEditClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAbility.startFavorites();
                }
            });
        }
    }

    /**
     * Repeated onResume calls without an onPause between them do not re-request. The exposure
     * event is tracked on every resume.
     */
    public void onResume() {
        if (mPagePause) {
            doRequest();
        }
        mPagePause = false;
        SelfDrivingOmega.trackCommonEntranceSW();
    }

    /**
     * Stops the self-reposting ETA refresh loop while the page is in the background. doRequest
     * restarts it on the next resume.
     */
    public void onPause() {
        mPagePause = true;
        MainHandler.removeCallbacks(requestHomeAndCompany);
    }

    /**
     * Written by the data callbacks and read by click listeners and the ETA runnable, which is why
     * they are marked volatile.
     */
    private volatile List<PoiInfo> mDestRecInfos;
    private volatile PoiInfo mHomeInfo;
    private volatile PoiInfo mCompanyInfo;

    /**
     * Fetches recommendations and home/company addresses, then updates the view, the ETA loop,
     * analytics and the guess tip in that order.
     */
    public void doRequest() {
        if (mWhereToGoView == null || mAbility == null) return;
        mAbility.requestDestRectInfo(
                new IRequestDestRectInfoCallback() {
                    @Override
                    public void onSuccess(List<PoiInfo> infos, PoiInfo home,
                                          PoiInfo company) {
                        // A result arriving after onPause is dropped entirely, so no field or view
                        // is updated from a paused page.
                        if (mPagePause) { //afterOnpause 不响应后台请求数据
                            return;
                        }
                        mDestRecInfos = infos;
                        mHomeInfo = home;
                        mCompanyInfo = company;
                        setHomeInfo(mHomeInfo);
                        setCompanyInfo(mCompanyInfo);
                        // Started only after mHomeInfo and mCompanyInfo are set, because the
                        // runnable reads those fields when it runs.
                        startRequestHomeAndCompanyRouteEtaRunnable();
                        setHomeAndCompanyListener();

                        // Each flag is 1 only when the address exists and has a non-empty name.
                        // For example, a home with an empty name is still reported as 0.
                        int haveHomeAddr = 0;
                        int haveCompanyAddr = 0;
                        if (mHomeInfo != null && !TextUtils.isEmpty(mHomeInfo.name))
                            haveHomeAddr = 1;
                        if (mCompanyInfo != null && !TextUtils.isEmpty(mCompanyInfo.name))
                            haveCompanyAddr = 1;
                        SelfDrivingOmega.trackHomeAndCompanyPageIn(haveHomeAddr, haveCompanyAddr);


                        // The tip is shown only for a first recommendation that differs by id from
                        // both home and company. If item 0 equalsId the home address, the tip is
                        // cleared and 0 is tracked as the recommendation count.
                        boolean showSimplePop = false;
                        showSimplePop =
                                !CollectionUtil.isEmpty(mDestRecInfos)
                                        && mDestRecInfos.get(0) != null
                                        && !mDestRecInfos.get(0).equalsId(mHomeInfo)
                                        && !mDestRecInfos.get(0).equalsId(mCompanyInfo);

                        if (showSimplePop) {
                            PoiInfo destRec = mDestRecInfos.get(0);
                            setTipView(destRec);
                            // Publishes the name so the guess observer in init can see non-empty
                            // text and show the tip.
                            setGuessModelLiveDate(destRec);

                            SelfDrivingOmega.trackDestRecSW(mDestRecInfos.size());

                            mWhereToGoView.setOnTipTextClickListener(mTipClickListener);
                            mWhereToGoView.setOnTipTextCloseClickListener(mTipCloseClickListener);

                        } else {
                            setGuessModelLiveDate(null);
                            SelfDrivingOmega.trackDestRecSW(0);
                        }
                    }

                    @Override
                    public void onFail(String errInfo) {
                        MR2Log.i(TAG, "doRequest onFail errInfo=" + errInfo);
                        SelfDrivingOmega.trackHomeAndCompanyPageIn(0, 0);
                        setGuessModelLiveDate(null);
                    }
                });
    }

    /**
     * Created lazily once and reused, so removeCallbacks and post always target the same instance.
     */
    private Runnable requestHomeAndCompany;
    private void startRequestHomeAndCompanyRouteEtaRunnable() {
        // Remote switch: when the rainbow-bar ETA feature is off, no refresh loop is started at
        // all.
        if (!ApolloUtils.isHomeCompanyEtaRainbowBarShow()) {
            return;
        }
        if (requestHomeAndCompany == null) {
            // Each run requests both ETAs and then schedules itself again with a 60000 delay. The
            // loop continues until onPause removes it.
            requestHomeAndCompany = () -> {
                requestHomeAndCompanyRouteEta(mHomeInfo, true);
                requestHomeAndCompanyRouteEta(mCompanyInfo, false);
                MainHandler.postDelayed(requestHomeAndCompany, 60 * 1000);
            };
        }

        // Removing before posting ensures that calling this again, for example after a new
        // doRequest result, never leaves two loops running.
        MainHandler.removeCallbacks(requestHomeAndCompany);
        MainHandler.post(requestHomeAndCompany);
    }

    /**
     * Needs a known last location. Both coordinates are narrowed to float for the request.
     */
    private void requestHomeAndCompanyRouteEta(PoiInfo poi, boolean isHome) {
        if (poi == null) {
            return;
        }
        LatLng lastLocation = UtilsFunction.getLastKnownLocation(mContext);
        if (lastLocation == null) {
            MR2Log.i(TAG, "DIDILocation is null, can not request home or company eta");
            return;
        }
        // calcdistance takes longitude before latitude. When the result is 200 or less, no request
        // is made and a fixed "already nearby" text is shown with no bar data.
        if (UtilsFunction.calcdistance(lastLocation.longitude, lastLocation.latitude, poi.longitude, poi.latitude) > 200) {
            mAbility
                    .requestHomeCompanyEtaInfo((float) lastLocation.latitude, (float) lastLocation.longitude, poi,
                            new IRequestRouteStatusCallback() {
                                @Override
                                public void onSuccess(List<RainbowBarDrawable.Item> dataList, String eta) {
                                    // isHome is captured from the enclosing call, so each response
                                    // updates the matching home or company slot.
                                    mWhereToGoView.showEtaInfo(dataList, eta, isHome);
                                }

                                @Override
                                public void onFail(String errMsg) {
                                    MR2Log.i(TAG, "requestHomeCompanyEtaInfo fail, error msg = " + errMsg);
                                }
                            });
        } else {
            mWhereToGoView.showEtaInfo(null, "已在附近", isHome);
        }
    }

    /**
     * 点击猜你想去提示，开始到推荐目的地的路线
     */
    private View.OnClickListener mTipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAbility != null) {
                if (!CollectionUtil.isEmpty(mDestRecInfos) && mDestRecInfos.get(0) != null) {
                    // 5 is the route type passed for routes started from the guess tip. Clearing
                    // the guess text afterwards hides the tip through the observer.
                    mAbility.startRoute(mDestRecInfos.get(0), 5);
                    MR2Log.i(TAG, "click tip pop view, poiInfo: "
                            + getBasePoiInfo(mDestRecInfos.get(0)));
                }
            }
            if (mEntranceViewModel != null) {
                mEntranceViewModel.getGuessModel().postValue(null);
            }
        }
    };

    private View.OnClickListener mTipCloseClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //hide the tip
                    mEntranceViewModel.getGuessModel().postValue(null);
                }
            };

    /**
     * Sets the tip content on the view and publishes the name. The view is only updated when both
     * the POI and the view exist.
     */
    public void setTipView(PoiInfo poiInfo) {
        if (poiInfo != null && mWhereToGoView != null) {
            mWhereToGoView.setTipView(poiInfo);
            setGuessModelLiveDate(poiInfo);
        }
    }

    /**
     * A POI with no name is treated like no POI: null is posted, so the tip never shows an empty
     * title.
     */
    private void setGuessModelLiveDate(PoiInfo poiInfo) {
        if (mEntranceViewModel != null) {
            if (poiInfo == null || TextUtils.isEmpty(poiInfo.name)) {
                mEntranceViewModel.getGuessModel().postValue(null);
            } else {
                mEntranceViewModel.getGuessModel().postValue(poiInfo.name);
            }
        }
    }

    /**
     * Also used by doRequest, so the field and the view always move together.
     */
    public void setHomeInfo(PoiInfo homeInfo) {
        mHomeInfo = homeInfo;
        if (mWhereToGoView != null) {
            mWhereToGoView.setHomeInfo(homeInfo);
        }
    }

    public void setCompanyInfo(PoiInfo companyInfo) {
        mCompanyInfo = companyInfo;
        if (mWhereToGoView != null) {
            mWhereToGoView.setCompanyInfo(companyInfo);
        }
    }

    /**
     * 家公司按钮点击：已设置则开始路线，未设置则跳转collectionRec页面
     */
    public void setHomeAndCompanyListener() {
        // Login is checked first; a logged-out user is sent to the login page. When logged in, a
        // set address starts a route with type 13 and is recorded in history; an unset one opens
        // the collection page with REQUEST_CODE_HOME and type 3.
        mWhereToGoView.setOnHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAbility == null) return;

                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_HOME_AND_COMPANY)) {
                    if (mHomeInfo != null) {
                        mAbility.startRoute(mHomeInfo, 13);
                        if (mContext != null && mHomeInfo.rpcPoi != null && mHomeInfo.rpcPoi != null) {
                            AddressHelper.getInstance().sendHistory(mContext, mHomeInfo.rpcPoi, 2);
                        }
                        MR2Log.i(TAG, "click home, poiInfo: " + getBasePoiInfo(mHomeInfo));
                        SelfDrivingOmega.trackHomeAndCompanyCK(HOME_TYPE, mHomeInfo.id, mHomeInfo.latitude, mHomeInfo.longitude, mHomeInfo.name);
                    } else {
                        MR2Log.i(TAG, "click home, go to collection rec page");
                        mAbility.startCollectionRecPage(REQUEST_CODE_HOME, 3);
                        // An unset address is tracked with an empty id, zero coordinates and an
                        // empty name.
                        SelfDrivingOmega.trackHomeAndCompanyCK(HOME_TYPE, "", 0.0, 0.0, "");
                    }
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                }
            }
        });

        // Mirrors the home listener, using type 14 for the route and REQUEST_CODE_COMPANY with
        // type 4 for the collection page.
        mWhereToGoView.setOnCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAbility == null) return;

                if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_HOME_AND_COMPANY)) {
                    if (mCompanyInfo != null) {
                        mAbility.startRoute(mCompanyInfo, 14);
                        if (mContext != null && mCompanyInfo.rpcPoi != null && mCompanyInfo.rpcPoi != null) {
                            AddressHelper.getInstance().sendHistory(mContext, mCompanyInfo.rpcPoi, 2);
                        }
                        MR2Log.i(TAG, "click company, poiInfo: " + getBasePoiInfo(mCompanyInfo));
                        SelfDrivingOmega.trackHomeAndCompanyCK(COMPANY_TYPE, mCompanyInfo.id, mCompanyInfo.latitude, mCompanyInfo.longitude, mCompanyInfo.name);
                    } else {
                        MR2Log.i(TAG, "click company, go to collection rec page");
                        mAbility.startCollectionRecPage(REQUEST_CODE_COMPANY, 4);
                        SelfDrivingOmega.trackHomeAndCompanyCK(COMPANY_TYPE, "", 0.0, 0.0, "");
                    }
                } else {
                    SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
                }
            }
        });
    }

    /**
     * Builds a log string with no separators between fields. For example, id "12" and name "Park"
     * give "id: 12name: Parklatitude: …". A null POI yields "".
     */
    private String getBasePoiInfo(PoiInfo poiInfo) {
        String poiAttr = "";
        if (poiInfo != null) {
            poiAttr =
                    "id: "
                            + poiInfo.id
                            + "name: "
                            + poiInfo.name
                            + "latitude: "
                            + poiInfo.latitude
                            + "longitude: "
                            + poiInfo.longitude;
        }

        return poiAttr;
    }

    /**
     * Saves a chosen address as home or company through the address repository. Nothing happens
     * unless the POI carries an rpcPoi.
     */
    public void updateHomeAndCompanyInfo(PoiInfo searchAddress, int addressType) {

        if (searchAddress != null && searchAddress.rpcPoi != null) {
            RpcPoi searchAddressPoi = searchAddress.rpcPoi;
            PoiSelectParam<UserInfoCallback, Object> param = new PoiSelectParam<>();
            param.addressType = addressType;
            param.productid = SelfDrivingProvider.getBaseProvider().getProductId();
            param.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
            param.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
            param.getUserInfoCallback = new UserInfoCallback();
            param.lang = "zh-CN";
                AddressRepository.getDolphinInstance(mContext)
                        .batchUpdateHcInfoUpdate(
                                param, searchAddressPoi,
                                new OnBatchAddressListener() {
                                    @Override
                                    public void onBatchAddressSuccess(BatchAddressResult result) {
                                        // A null result, or one whose no is 0, counts as success.
                                        // The collection update event is then posted so listeners
                                        // can reload.
                                        if (result == null || result.no == 0) {
                                            if (mContext != null) {
                                                CollectionManager.Companion.getInstance().getUpdateEvent().postValue(true);
                                                SelfDrivingProvider.getToastProvider().showShortInfoToast(mContext.getString(R.string.selfdriving_add_collection_success));
                                            }
                                            // addressType 3 is reported as 0, the value of
                                            // OPERATE_OBJECT_HOME; any other type is reported as
                                            // 1, the value of OPERATE_OBJECT_COMPANY.
                                            SelfDrivingOmega.trackHomeAndCompanyOpera((addressType == 3) ? 0 : 1, OPERATE_TYPE_ADD, OPERATE_RESULT_SUCCESS);
                                        } else {
                                            SelfDrivingOmega.trackHomeAndCompanyOpera((addressType == 3) ? 0 : 1, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
                                            if (mContext != null) {
                                                SelfDrivingProvider.getToastProvider().showShortInfoToast(mContext.getString(R.string.selfdriving_add_collection_fail));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onBatchAddressFail(IOException e) {
                                        if (mContext != null) {
                                            SelfDrivingProvider.getToastProvider().showShortInfoToast(mContext.getString(R.string.selfdriving_add_collection_fail));
                                        }
                                        SelfDrivingOmega.trackHomeAndCompanyOpera((addressType == 3) ? 0 : 1, OPERATE_TYPE_ADD, OPERATE_RESULT_FAIL);
                                    }
                                });
        }
    }

    /**
     * Shows the assistant guide bubble only when voice assist is allowed and a message is
     * available. In every other case empty text is posted, so the assist observer keeps the bubble
     * hidden.
     */
    public void requestBubbleContent() {
        if (mWhereToGoView != null) {
            boolean isVoiceAvailable = HaiTunMapSettingManager.getInstance(mContext).getIsAllowVoiceAssist();
            if (!isVoiceAvailable) {
                //语音关闭不显示
                mEntranceViewModel.getAssistTipText().postValue("");
                return;
            }
            String msg = AssistGuideTipsHelper.getInstance().getVoiceMessage(mContext);
            if (TextUtils.isEmpty(msg)) {
                //取不到数据不显示
                mEntranceViewModel.getAssistTipText().postValue("");
                return;
            }
            // The view gets the text before the ViewModel does, so the bubble has content by the
            // time the observer makes it visible.
            mWhereToGoView.setAssistGuideTips(msg);
            if (mEntranceViewModel != null) {
                mEntranceViewModel.getAssistTipText().postValue(msg);
            }
            mWhereToGoView.setOnAssistCloseClickListener(view -> {
                hideAssistantTips();
            });
            // Tapping the bubble forwards the tap to the assistant view, tracks the click, then
            // hides the bubble.
            mWhereToGoView.setOnAssistContentClickListener(view -> {
                mWhereToGoView.performClickAssistantOrangeView();
                SelfDrivingOmega.trackAssistantGuideClick();
                hideAssistantTips();
            });
        } else {
            if (mEntranceViewModel != null) {
                //view 未初始化。不显示
                mEntranceViewModel.getAssistTipText().postValue("");
            }
        }
    }

    /**
     * Tracks an event only when a visible bubble is actually hidden. It then resets both the flag
     * and the text, so the observer will not bring the bubble back.
     */
    public void hideAssistantTips() {
        if (mWhereToGoView != null && mWhereToGoView.isAssistantTipsVisible()) {
            SelfDrivingOmega.trackAssistantGuideShow();
            mWhereToGoView.hideAssistGuideTips();
        }
        if (mEntranceViewModel != null) {
            mEntranceViewModel.getAssistTip().postValue(false);
            mEntranceViewModel.getAssistTipText().postValue("");
        }
    }

    /**
     * Pure delegation to the view; requires the view to be non-null.
     */
    public void switchHandleStyle(int style) {
        mWhereToGoView.switchHandleStyle(style);
    }

    public DefaultAssistantOrangeView getAssistOrangeView() {
        return mWhereToGoView.getAssistantOrangeView();
    }
}
