/*
 * Hosts the app's main screen: a bottom bar whose tabs supply home, member, order and profile
 * fragments. It also runs the startup location flow, which ends by posting sticky EventMessage
 * codes that other subscribers react to. While navigation is active, it polls the destination
 * station's charging-gun counts on a timer and republishes them as RemainChargingGunEvent. The
 * activity registers with EventBusUtils in initView and unregisters in onDestroy. Its @Subscribe
 * methods connect navigation, login, logout and badge events to tab refreshes, notifications and
 * tracking calls.
 */
package com.garmetro.charge.ui.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.didi.nav.driving.sdk.base.event.NavCloseEvent;
import com.didi.nav.driving.sdk.base.event.NavFailedEvent;
import com.didi.nav.driving.sdk.base.event.NavSuccessEvent;
import com.didi.nav.driving.sdk.base.event.RemainChargingGunEvent;
import com.didi.nav.driving.sdk.base.event.RemainDistanceEvent;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.sdk.util.SPUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.weldavel.biz_core.ui.activity.BaseActivity;
import com.weldavel.biz_core.utils.StatusBarUtil;
import com.weldavel.biz_core.utils.UIUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.reyun.tracking.sdk.Tracking;
import com.garmetro.charge.R;
import com.garmetro.charge.api.task.StationGunTask;
import com.garmetro.charge.databinding.ActivityMainBinding;
import com.garmetro.charge.interfaces.IMainFragmentCreator;
import com.garmetro.charge.interfaces.IPermissionResultListener;
import com.garmetro.charge.interfaces.IPermissionTipsHandler;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.location.CFLocationListener;
import com.garmetro.charge.location.CFLocationManager;
import com.garmetro.charge.location.LocationPermissionUtil;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.CityBean;
import com.garmetro.charge.nav.Entrance;
import com.garmetro.charge.notification.NotificationHelp;
import com.garmetro.charge.push.PushHelper;
import com.garmetro.charge.tts.TtsHelper;
import com.garmetro.charge.ui.fm.DegradeHomeFragment;
import com.garmetro.charge.ui.fm.HomeFragment;
import com.garmetro.charge.ui.fm.MineFragment;
import com.garmetro.charge.ui.fm.OrderTabsFragment;
import com.garmetro.charge.ui.fm.VipFragment;
import com.garmetro.charge.utils.AppPermissionUtil;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.ReYunUtils;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.charge.utils.ThanosSensorHandler;
import com.garmetro.charge.utils.UpgradeHelper;
import com.garmetro.charge.widget.BottomItem;
import com.garmetro.charge.widget.OilBottomBar;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements IMainFragmentCreator, IPermissionTipsHandler {

    private ActivityMainBinding mBinding;

    private boolean isExit = false; // 防止退出两次，退出程序

    private boolean hasLocationPermission = false;  //是否获得定位权限

    private Timer navTimer; //循环获取终点站点信息定时器
    /**
     * Stays true until the first station response arrives after a navigation start, so the first
     * warning of a run is never spoken aloud.
     */
    private boolean firstRequestStation = true;
    /**
     * Gates the spoken low-gun warning to one announcement per stretch of warning responses; it is
     * cleared after speaking and set again by any non-warning response.
     */
    private boolean voicePrompts        = true;
    /**
     * Comma-separated list of app version names that get the degraded home fragment; stays empty
     * if the config read fails.
     */
    private String  mDegradeConfig      = "";

    /**
     * Typed as Fragment because it holds either a HomeFragment or a DegradeHomeFragment, so every
     * use checks the concrete type with instanceof.
     */
    private Fragment    mHomeFragment;
    private VipFragment mVipFragment;
    private OrderTabsFragment mOrderTabsFragment;
    private MineFragment      mMineFragment;

    /**
     * Only created in debuggable builds; otherwise it stays null, which is why onResume and
     * onPause check it first.
     */
    private ThanosSensorHandler mThanosSensorHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is recreating this activity. Instead of
        // restoring, it starts the launch activity in a cleared new task and kills the current
        // process, so the app always starts fresh.
        if (savedInstanceState != null) {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }


        // Runs before initView so that mDegradeConfig is already set before the bottom bar is set
        // up and a home fragment can be chosen.
        dealWithApolloConfig();

        initView();
        init();

        initThanosDebugMode();

        checkAppUpgrade();

        SmsStartHelper.initSmsConfig();

        PushHelper.setColdStart(false);
        PushHelper.checkJump(this);


    }

    private void dealWithApolloConfig() {
        try {
            mDegradeConfig = ApolloUtil.getApolloExperimentValue("app_common_config",
                    "home_degrade_android_version", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        //默认无标题栏，全屏显示
        StatusBarUtil.fullScreen(this);

        // Registering here, before the layout is inflated, lets the @Subscribe methods below
        // receive events from the start; onDestroy pairs it with unregister.
        EventBusUtils.register(this);

        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        setSwipeBackEnable(false);//不允许滑动退出

        // 默认切换到 Home tab
        mBinding.bottomBar.toHomeFragment();

        // 下面是主页下面栏的 item 的点击事件
        mBinding.bottomBar.setItemClickCallback(index -> {
            // A single tap on the home tab only refreshes when the full HomeFragment is in use;
            // the degraded fragment ignores it.
            if (index == 0) { // home
                if (mHomeFragment instanceof HomeFragment) {
                    ((HomeFragment) mHomeFragment).autoRefresh();
                }
            }
        });


        // 目前只有 home 的双击刷新
        mBinding.bottomBar.setItemDoubleTapListener(index -> {
            // A double tap on the home tab records a refresh tracking event and asks HomeFragment
            // to reposition; other tabs and the degraded home fragment do nothing.
            if (index == 0) {
                if (mHomeFragment instanceof HomeFragment) {
                    // 进行打点
                    HashMap<String, Object> omegaParams = new HashMap<>();
                    omegaParams.put("doubletaprefresh", 1);
                    OmegaUtils.trackEvent("charge_chc_homepage_refresh_sw", omegaParams);
                    ((HomeFragment) mHomeFragment).repositioning();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // sStartTime is reset to 0 after reporting, so launch time is sent only on the first focus
        // gain. Example: start time 1000 and now 2500 send launch_time "1500".
        if (hasFocus && StaticUtils.sStartTime != 0) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("launch_time", "" + (System.currentTimeMillis() - StaticUtils.sStartTime));
                params.put("version_code", WsgSecInfo.appVersionCode());
                params.put("mobile_info", StaticUtils.getDInfo(this));
                OmegaUtils.trackEvent("charge_chc_launchpage_sw", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            StaticUtils.sStartTime = 0;
        }
    }

    public void switchToHomeFragment() {
        mBinding.bottomBar.toHomeFragment();
        refreshCompatibleHomeFragment();
    }

    public void switchToMemberFragment() {
        mBinding.bottomBar.toMemberFragment();

        // Creates the fragment lazily if the bottom bar has not built one yet, so refreshPage
        // always has a target.
        if (mVipFragment == null) {
            mVipFragment = new VipFragment();
        }

        mVipFragment.refreshPage();
    }

    public void switchToOrderFragment() {
        mBinding.bottomBar.toOrderFragment();

        if (mOrderTabsFragment == null) {
            mOrderTabsFragment = new OrderTabsFragment();
        }
        mOrderTabsFragment.refreshPage();
    }

    public void switchToProfileFragment() {
        mBinding.bottomBar.toProfileFragment();

        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        mMineFragment.refreshPage();
    }


    private void initThanosDebugMode() {
        if (!UIUtils.isDebuggable()) {
            return;
        }
        mThanosSensorHandler = new ThanosSensorHandler(getBaseContext());
    }

    // 初始化数据
    public void init() {
        // Logged-out users get the default location after a 2-second delay. Logged-in users record
        // the launch event, start the permission and location check, and notify push of the login.
        if (!LoginController.getInstance().isLoginNow()) {
            new Handler().postDelayed(() -> {
                //位置默认选择 杭州
                setDefaultLocation();
            }, 2000);
        } else {
            ReYunUtils.onEvent(ReYunUtils.ReYunAction.LAUNCH, new JSONObject());
            checkAll();

            PushHelper.notifyLoginSuccess();
        }
    }




    @Override
    public Fragment createFragmentByItemType(BottomItem item) {
        // Only the home fragment is cached; each call for vip, order or mine builds a new instance
        // and overwrites the field that the switch and refresh methods use. An unknown tag returns
        // null.
        if ("home".equals(item.mFragmentTag)) {
            return getHomeFragmentInstance();
        } else if ("vip".equals(item.mFragmentTag)) {
            mVipFragment = new VipFragment();
            return mVipFragment;
        } else if ("order".equals(item.mFragmentTag)) {
            mOrderTabsFragment = (OrderTabsFragment)OrderTabsFragment.newInstance();
           return  mOrderTabsFragment;
        } else if ("mine".equals(item.mFragmentTag)) {
            mMineFragment = (MineFragment)MineFragment.newInstance();
            return mMineFragment;
        }
        return null;
    }


    private Fragment getHomeFragmentInstance() {
        // The home variant is chosen once, on first creation. Later config or version changes do
        // not swap it while this activity lives.
        if (mHomeFragment == null) {
            if (needDegrade()) {
                mHomeFragment = new DegradeHomeFragment();
            } else {
                mHomeFragment = new HomeFragment();
            }
        }

        return mHomeFragment;
    }




    private boolean needDegrade() {
        String versionName = WsgSecInfo.appVersionName();
        if (!TextUtils.isEmpty(mDegradeConfig)) { // Apollo 配置降级
            // Entries are matched against the app version name case-insensitively and without
            // trimming. Example: config "5.1.0,5.2.0" with version "5.2.0" returns true, but with
            // config "5.1.0, 5.2.0" the entry " 5.2.0" would not match.
            String[] degradeVersionArr = mDegradeConfig.split(",");
            for (String degradeVersion : degradeVersionArr) {
                // An empty version name never matches, so missing version info always selects the
                // normal home fragment.
                if (!TextUtils.isEmpty(versionName) && versionName.equalsIgnoreCase(degradeVersion)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Each home variant has its own refresh method, so the call is dispatched on the concrete
     * type; a still-null home fragment is skipped.
     */
    private void refreshCompatibleHomeFragment() {
        if (mHomeFragment instanceof HomeFragment) {
            ((HomeFragment)mHomeFragment).refreshData();
        } else if (mHomeFragment instanceof DegradeHomeFragment) {
            ((DegradeHomeFragment)mHomeFragment).refreshPage();
        }
    }



    // 连按两次返回键退出应用
    @Override
    public void onBackPressed() {
        // The first press shows a toast and arms isExit; a second press within 2 seconds finishes.
        // Example: presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s just show the
        // toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, R.string.ask_quit, Toast.LENGTH_SHORT).show();
            // A new Timer is created per first press, and its task clears isExit on the timer's
            // background thread after 2000 ms.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        } else {
            finish();
        }
    }


    /**
     * 检查更新
     */
    private void checkAppUpgrade() {
        UpgradeHelper.getInstance().init();
        // The upgrade check is started asynchronously with 5000 passed as its argument, after init
        // has been called on the same helper.
        UpgradeHelper.getInstance().startCheckUpgradeASync(this, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mThanosSensorHandler != null) {
            mThanosSensorHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mThanosSensorHandler != null) {
            mThanosSensorHandler.onPause();
        }
    }

    //将默认位置设置为 杭州
    public static void setDefaultLocation() {
        // Sets longitude and then latitude on the shared location manager before posting sticky
        // code 1000, so subscribers reading the manager see both values.
        CFLocationManager.getInstance().setLOC_LNG(119.99);
        CFLocationManager.getInstance().setLOC_LAT(30.28);
        EventBusUtils.postSticky(new EventMessage<CityBean>(1000, null));
    }

    /**
     * Same as setDefaultLocation, but it also sets the city id; checkAll uses it to restore the
     * last saved position.
     */
    public static void setLastLocation(double lat,double lng,String cityId){
        CFLocationManager.getInstance().setLOC_LNG(lng);
        CFLocationManager.getInstance().setLOC_LAT(lat);
        CFLocationManager.getInstance().setCityId(cityId);
        EventBusUtils.postSticky(new EventMessage<CityBean>(1000, null));
    }


    /**************************** EventBus 事件监听 **************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemainDisEvent(RemainDistanceEvent event){
        try {
            // Any failure while opening the road-book dialog is caught and printed, so a bad
            // distance event cannot crash the main thread.
            Entrance.tryOpenRoadBookDialog(event.getRemainDistance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyNavSuccess(NavSuccessEvent navSuccessEvent) {
        // Cancelling any earlier timer first keeps only one polling loop running when navigation
        // succeeds again.
        if (navTimer != null) {
            navTimer.cancel();
        }
        navTimer = new Timer();

        //重置
        firstRequestStation = true;
        // A new navigation starts with the speak gate open, and it clears the gun-warning and
        // road-book flags held in Entrance.
        voicePrompts = true;
        Entrance.setGunsWarn(false);
        Entrance.setRoadBookshow(false);

        try {
            // Polls right away and then every 60,000 ms on the Timer's own thread. Each tick sends
            // a StationGunTask for the station id Entrance holds at that moment.
            navTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    new StationGunTask(new AbsProCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onError(String errMsg, int errNo) {
                            super.onError(errMsg, errNo);
                        }

                        @Override
                        public void onReturn(String rawData) {
                            // Only a response with code 10000, success true and a data.gunInfoVO
                            // object produces an event. Any other response is dropped, but it
                            // still clears firstRequestStation below.
                            try {
                                JSONObject jsonObject = new JSONObject(rawData);
                                if (jsonObject.optInt("code") == 10000 && jsonObject.optBoolean("success",false)) {
                                    JSONObject dataNode = jsonObject.optJSONObject("data");
                                    if (dataNode != null) {
                                        JSONObject gunInfoVO = dataNode.optJSONObject("gunInfoVO");
                                        if (gunInfoVO != null) {
                                            RemainChargingGunEvent remainChargingGunEvent =
                                                    new RemainChargingGunEvent();
                                            remainChargingGunEvent.setTotalSlow(
                                                    gunInfoVO.optInt("slowTotalNum", 0));
                                            remainChargingGunEvent.setTotalFast(
                                                    gunInfoVO.optInt("fastTotalNum", 0));
                                            remainChargingGunEvent.setFreeSlow(
                                                    gunInfoVO.optInt("slowUsableNum", 0));
                                            remainChargingGunEvent.setFreeFast(
                                                    gunInfoVO.optInt("fastUsableNum", 0));
                                            // The gun panel is shown only if the station has at
                                            // least one fast or slow gun in total.
                                            if (remainChargingGunEvent.getTotalFast() > 0 || remainChargingGunEvent.getTotalSlow() > 0) {
                                                remainChargingGunEvent.setNeedShow(true);
                                            } else {
                                                remainChargingGunEvent.setNeedShow(false);
                                            }

                                            // Example: fastTotal 4 with fastUsable 2 warns. With
                                            // fastTotal 0, slowTotal 5 and slowUsable 3 there is
                                            // no warning. When fast guns exist, slow counts are
                                            // ignored.
                                            if ((remainChargingGunEvent.getTotalFast() > 0 && remainChargingGunEvent.getFreeFast() < 3)
                                                    || (remainChargingGunEvent.getTotalFast() == 0 && remainChargingGunEvent.getTotalSlow() > 0 && remainChargingGunEvent.getFreeSlow() < 3)) {
                                                //快充剩余枪不足3个或者快充数量为0且慢充剩余枪小于3个
                                                remainChargingGunEvent.setWarn(true);
                                                // Entrance's warning flag is only set true here; it
                                                // goes back to false only when the next navigation
                                                // success resets it.
                                                Entrance.setGunsWarn(true);
                                                // Speaks only after the first response and only once
                                                // per run of warnings. Example: warn, warn, no-warn,
                                                // warn speaks on the 2nd and 4th responses only.
                                                if (!firstRequestStation && voicePrompts) {
                                                    //不是第一次请求
                                                    TtsHelper.play("目的地空闲枪紧张，请及时关注");
                                                    voicePrompts = false;
                                                }
                                            } else {
                                                // A non-warning response reopens the gate so that a
                                                // later shortage is announced again.
                                                voicePrompts = true;
                                            }
                                            EventBusUtils.post(remainChargingGunEvent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Set after any returned response, including ones that failed to parse
                            // or lacked gun data.
                            firstRequestStation = false;
                        }
                    }, Entrance.getsFullStationId()).exe();
                }
            }, 0, 1 * 60 * 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NavCloseEvent(NavCloseEvent event) {
        try {
            // Stopping the timer ends the per-minute station polling before the road-book dialog
            // is closed using the event's arrival flag.
            if (navTimer != null) {
                //取消每隔一分钟获取站点信息
                navTimer.cancel();
                navTimer = null;
            }
            Entrance.autoCloseRoadBookDialog(event.isArrive());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavFailedEvent(NavFailedEvent event) {
        try {
            // The timer is cancelled before the message is parsed, so polling stops even if
            // parsing fails.
            if (navTimer != null) {
                //导航失败，取消每隔一分钟获取站点信息
                navTimer.cancel();
                navTimer = null;
            }
            // A non-numeric message throws here; the Throwable catch below absorbs it, so neither
            // the failure tracking nor the fallback runs.
            int code = Integer.parseInt(event.getMessage());
            // 打点
            Entrance.omegaNavFailed(code);
            // Only codes from 20000 up to 29999 start the third-party navigation fallback.
            // Example: 20500 starts it, while 30000 does not.
            if (code >= 20000 && code < 30000) {
                Entrance.startThirdNav();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        // Each code selects one action: 1003 reruns the location check, 1006 updates a tab badge,
        // 1005 handles logout cleanup and 1004 handles login. Other codes are ignored.
        if (event.getCode() == 1003) {
            checkAll();
        } else if (event.getCode() == 1006) {
            // The badge payload must be an OilBottomBar.barBadge; any other data leaves the bar
            // untouched.
            if (event.getData() != null
                    && event.getData() instanceof OilBottomBar.barBadge) {
                OilBottomBar.barBadge data = (OilBottomBar.barBadge) event.getData();
                mBinding.bottomBar.setItemLottieBadge(data.getIndex(),
                        data.getLottieResId(), data.isShow());
            }
        } else if (event.getCode() == 1005) {
            // On logout, all bar badges are cleared. A charging-status notification, if showing,
            // is cancelled and its sequence and status are tracked with close source "loginout".
            mBinding.bottomBar.claerItemBadge();
            //清除通知
            if (NotificationHelp.getInstance().isShowing()) {
                //退出登录 取消充电状态通知
                NotificationHelp.getInstance().cancelNotification(this);
                HashMap<String, Object> params = new HashMap<>();
                params.put("chargeseq",
                        NotificationHelp.getInstance().getNotificationDataBean().getChargeseq());
                params.put("chargestatus",
                        NotificationHelp.getInstance().getNotificationDataBean().getChargeStatus());
                params.put("closesource", "loginout");
                OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_ex", params);
            }
            // Runs on every logout event, whether or not a notification was showing.
            PrivacyUtils.clearIdentityRecognition();
        } else if (event.getCode() == 1004) {
            if (mHomeFragment instanceof  HomeFragment) {
                ((HomeFragment)mHomeFragment).loginAgain();
            }
            //登录成功,刷新页面数据
            refreshPageWhenLoginSucceed();

            // After login, the location check reruns only if either coarse or fine location is
            // still not granted.
            if (!XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)
                    || !XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
                checkAll();
            }

            // The uid is sent with the login tracking event; a JSON failure is printed and the
            // event is skipped.
            try {
                JSONObject obj = new JSONObject();
                obj.put("uid", LoginController.getInstance().getUid());
                ReYunUtils.onEvent(ReYunUtils.ReYunAction.LOGIN, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshPageWhenLoginSucceed() {
        // Refreshes only the tab currently shown: indices 0, 1, 3 and 4 map to home, member, order
        // and mine, and any other index, including 2, does nothing.
        int index = mBinding.bottomBar.getCurrentIndex();
        switch (index) {
            case 0:
                refreshCompatibleHomeFragment();
                break;

            case 1:
                mVipFragment.refreshPage();
                break;

            case 3:
                mOrderTabsFragment.refreshPage();
                break;

            case 4:
                mMineFragment.refreshPage();
                break;
        }
    }

    /**
     * 检测是否获取定位权限和是否获取定位
     */
    public void checkAll() {
        //1.检查定位权限，发现没权限去获取，然后去发起定位
        int r = LocationPermissionUtil.getInstance().checkLocationPermission();
        // Three paths, each ending in a sticky EventMessage. A result of 10 posts 1002 after 1
        // second. If StaticUtils says permission should be requested, it asks for it. Otherwise it
        // requests a location directly.
        if (r == 10) {
            //有权限
            new Handler().postDelayed(() -> {
                EventBusUtils.postSticky(
                        new EventMessage<CityBean>(1002, null));
            }, 1000);

        } else if (StaticUtils.needApplyPermission()) {
            //申请定位权限
            LocationPermissionUtil.getInstance().getLocationPermission(MainActivity.this, new IPermissionResultListener() {
                @Override
                public void succeed() {
                    // hasLocationPermission is recorded here so that onRestart can tell whether
                    // the check still needs rerunning.
                    hasLocationPermission = true;
                    // After the grant, a successful fix posts sticky code 1000; any location error
                    // falls back to the last saved position.
                    CFLocationManager.getInstance().requestLocation(true,new CFLocationListener() {
                        @Override
                        public void onLocationSuccess(CityBean cityInfo) {
                            EventBusUtils
                                    .postSticky(new EventMessage<CityBean>(1000, null));
                        }

                        @Override
                        public void onLocationError() {
                            // Reads the last latitude, longitude and city id saved in SPUtils. If
                            // either coordinate is missing or not a number, parsing throws and the
                            // default location is used instead, in both cases after 1 second.
                            try{
                                //上一次定位的位置
                                double lat = Double.parseDouble((String) SPUtils
                                        .get(MainActivity.this, "lastlat", ""));
                                double lng = Double.parseDouble((String) SPUtils
                                        .get(MainActivity.this, "lastlng", ""));
                                String cityid = (String) SPUtils.get(MainActivity.this,
                                        "lastcityid", "");
                                new Handler().postDelayed(() -> {
                                    setLastLocation(lat, lng, cityid);
                                }, 1000);
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                                //上一次位置为空，按照默认位置定位
                                new Handler().postDelayed(() -> {
                                    setDefaultLocation();
                                }, 1000);
                            }
                        }
                    });
                }

                @Override
                public void error() {
                    // A denied request posts sticky code 1001 after 1 second and leaves the flag
                    // false, so onRestart can retry once both permissions are granted.
                    hasLocationPermission = false;
                    new Handler().postDelayed(() -> {
                        EventBusUtils.postSticky(new EventMessage<CityBean>(1001,
                                null));
                    }, 1000);
                }
            });
        } else {
            // In this path a successful fix is what marks permission as held; an error applies the
            // default location after 1 second.
            CFLocationManager.getInstance().requestLocation(true, new CFLocationListener() {
                @Override
                public void onLocationSuccess(CityBean cityInfo) {
                    hasLocationPermission = true;
                    EventBusUtils
                            .postSticky(new EventMessage<CityBean>(1000, null));
                }

                @Override
                public void onLocationError() {
                    //定位异常,未定位到可用位置信息
                    new Handler().postDelayed(() -> {
                        setDefaultLocation();
                    }, 1000);
                }
            });
        }

    }

    /**
     * 调起隐私权限申请时调用
     */
    @Override
    public void showPermissionTips() {
        // Posted to the UI thread so that permission helpers can call it from any thread.
        runOnUiThread(() -> findViewById(R.id.layout_permission_tips).setVisibility(View.VISIBLE));
    }

    /**
     * 隐私权限申请后关闭遮罩
     */
    @Override
    public void hidePermissionTips() {
        runOnUiThread(() -> findViewById(R.id.layout_permission_tips).setVisibility(View.GONE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location permission results are forwarded to AppPermissionUtil first, and then the tips
        // overlay is hidden, whatever the result.
        AppPermissionUtil.handleLocPMSResult(this, requestCode, permissions, grantResults);
        hidePermissionTips();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is forwarded, for the location-settings screen; the result code
        // and data are not used.
        AppPermissionUtil.handleLocSettingResult(this, requestCode);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // tabName values "home", "order", "member" and "profile" switch tabs; any other value, or
        // none, leaves the current tab. A non-empty isNotifi records a notification-click event.
        String tab = intent.getStringExtra("tabName");
        String noti = intent.getStringExtra("isNotifi");
        if (!TextUtils.isEmpty(tab)) {
            switch (tab) {
                case "home":
                    switchToHomeFragment();
                    break;
                case "order":
                    switchToOrderFragment();
                    break;
                case "member":
                    switchToMemberFragment();
                    break;
                case "profile":
                    switchToProfileFragment();
                    break;
            }
        }
        //点击通知打开app,添加打点
        if (!TextUtils.isEmpty(noti)) {
            // The sequence and status tracked come from the notification data currently held by
            // NotificationHelp, not from the intent.
            HashMap<String, Object> params = new HashMap<>();
            params.put("chargeseq", NotificationHelp.getInstance().getNotificationDataBean().getChargeseq());
            params.put("chargestatus", NotificationHelp.getInstance().getNotificationDataBean().getChargeStatus());
            OmegaUtils.trackEvent("charge_chc_chargeapp_status_notification_ck", params);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reruns the location check when the user returns with both location permissions granted
        // but the activity has not recorded permission, for example after granting it in system
        // settings.
        if (!hasLocationPermission
                && XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION)
                && XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)
        ) {
            checkAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops station polling so that the timer thread does not keep sending requests after the
        // activity is gone.
        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }

        // Unregistering pairs with the registration in initView, so events stop reaching this
        // destroyed activity; then the upgrade and tracking SDKs are released.
        EventBusUtils.unregister(this);
        UpgradeHelper.getInstance().releaseSDK();
        Tracking.exitSdk();
    }

}
