/*
 * Bottom tab bar with four tabs and a scan button. Tapping a tab selects it, creates or reuses
 * that tab's fragment in R.id.container, hides every other fragment in the activity and reports
 * the tap through the click or double-tap callbacks. Tabs 1 to 3 and the scan button first require
 * a login; a logged-out user is sent to the login flow instead. A scan result is stored with
 * SmsStartHelper, URL-encoded and routed to the code-scan page. Each BottomItem keeps its fragment
 * once created, so later taps only show and hide; the current index and the last repeat-tap time
 * live in this view.
 */
package com.garmetro.charge.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.thanos.cf.RouteUtil;
import com.weldavel.biz_core.utils.ContextUtils;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.databinding.ModuleWidgetBottomBarBinding;
import com.garmetro.charge.interfaces.IMainFragmentCreator;
import com.garmetro.charge.interfaces.IThanosParent;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.scan.ScanUtil;
import com.garmetro.charge.thanos.ThanosFragment;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.charge.utils.StaticUtils;

import java.net.URLEncoder;
import java.util.List;

public class OilBottomBar extends FrameLayout implements View.OnClickListener {

    /**
     * Created in initSelf and read by every other method, so it must exist before any listener or
     * public method runs.
     */
    private ModuleWidgetBottomBarBinding mBinding;

    /**
     * Reported by getCurrentIndex. It takes 0, 1, 3 and 4 for item0 to item3, the same positions
     * passed to the callbacks.
     */
    private int mCurrentIndex = 0;//默认home

    public OilBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public OilBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OilBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initSelf must run before initListener, because the listeners are set on views from
        // mBinding, which is null until the layout is inflated.
        initSelf(context);
        initListener();
    }

    private void initListener() {
        mBinding.item0.setOnClickListener(this);
        mBinding.item1.setOnClickListener(this);
        mBinding.item2.setOnClickListener(this);
        mBinding.item3.setOnClickListener(this);
        // The scan button tracks the tap, then checks login, then checks for a pending order, and
        // only then opens the scanner.
        mBinding.ivScan.setOnClickListener(v -> {
            OmegaUtils.trackEvent("charge_chc_chargeapphome_mapmode_scancodebtn_ck");
            // 登录
            if (!LoginController.getInstance().isLoginNow()) {
                LoginController.getInstance().login(getContext(), null);
                return;
            }

            // This is a shared static flag. While it is set, scanning is refused with a toast.
            if (StaticUtils.hasUnCompletedOrder) {
                Toast.makeText(getContext(),
                        getResources().getText(R.string.uncompleted_order_tips),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The cast needs the button's context to be an Activity. The scanned text goes to
                // sendBack.
                ScanUtil.startScan((Activity) v.getContext(), result -> {
                    sendBack(result); // 扫码回调
                });
            }
        });
    }

    /**
     * 灌入微动画
     */
    public void setItemLottieBadge(int index, @RawRes int rawRes, boolean show) {
        // An index outside 0..3 leaves item null, so the call does nothing.
        BottomItem item = null;
        switch (index) {
            case 0:item = mBinding.item0;break;
            case 1:item = mBinding.item1;break;
            case 2:item = mBinding.item2;break;
            case 3:item = mBinding.item3;break;
        }
        if (item != null) {
            // The animation is replaced only when showing. Hiding keeps the last resource on the
            // item.
            if(show)item.setBadgeAnimation(rawRes);
            item.setShowLottieBadge(show);
        }
    }

    /**
     * Hides the lottie badge on all four items but leaves their animation resources set.
     */
    public void claerItemBadge() {
        mBinding.item0.setShowLottieBadge(false);
        mBinding.item1.setShowLottieBadge(false);
        mBinding.item2.setShowLottieBadge(false);
        mBinding.item3.setShowLottieBadge(false);
    }

    private void sendBack(String url) {
        // The raw result is stored before it is encoded.
        SmsStartHelper.setScanResult(url);
        try {
            // Encoding keeps the result as one query value; for example "a=b&c" becomes
            // "a%3Db%26c", so its own & and = cannot split into extra parameters. If encode
            // throws, url stays as the raw text.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RouteUtil.jump(getContext(), AppConfig.CODE_SCAN + "&scanResult=" + url);
    }

    private void initSelf(Context context) {
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout, and
        // bind then finds the four items and the scan button in it.
        mBinding = ModuleWidgetBottomBarBinding
                .bind(LayoutInflater.from(context).inflate(R.layout.module_widget_bottom_bar, this, true));

        // 绑定数据
        mBinding.item0.setItemLottieResId(R.raw.home);
        mBinding.item1.setItemLottieResId(R.raw.rights);
        mBinding.item2.setItemLottieResId(R.raw.order);
        mBinding.item3.setItemLottieResId(R.raw.mine);
    }

    /**
     * Looks the tag up in the host activity's support FragmentManager, where clickTabWhenIdle adds
     * tab fragments under their item tags.
     */
    public Fragment getFragmentByTag(String tag) {
        AppCompatActivity a = ContextUtils.getActivity(getContext());
        FragmentManager fm = a.getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    public void toHomeFragment() {
        // callOnClick runs onClick as a user tap would, including the login check and callbacks.
        // The index below is assigned whether or not onClick returned early.
        mBinding.item0.callOnClick();
        mCurrentIndex = 0;
    }

    public void toMemberFragment() {
        mBinding.item1.callOnClick();
        mCurrentIndex = 1;
    }

    public void toOrderFragment() {
        mBinding.item2.callOnClick();
        // The order tab's index is 3, the same value onClick sets for item2.
        mCurrentIndex = 3;
    }

    public void toProfileFragment() {
        mBinding.item3.callOnClick();
        // The profile tab's index is 4, the same value onClick sets for item3.
        mCurrentIndex = 4;
    }

    private ItemClickCallback mItemClickCallback;

    /**
     * Time in ms of the last tap on an already-selected tab. It is shared by all tabs, and 0 means
     * no first tap is waiting to pair.
     */
    private long lastClickTime = 0;
    private ItemDoubleTapListener itemDoubleTapListener;

    /**
     * Largest gap in ms between two taps on the selected tab that still counts as a double tap.
     */
    private final long DOUBLE_CLICK_TIME_DELTA = 400;

    @Override
    public void onClick(View v) {
        AppCompatActivity activity = ContextUtils.getActivity(v.getContext());
        // Without an AppCompatActivity no fragment can be switched, so the tap is ignored
        // entirely, tracking included.
        if (activity == null) {
            return;
        }
        // A tap on an unselected tab clears the timer, so it cannot pair with an earlier tap on
        // another tab as a double tap.
        if (!v.isSelected()) {
            lastClickTime = 0;
        }
        if (v == mBinding.item0) {
            OmegaUtils.trackEvent("charge_chc_chargeapphome_bottomtab_chargebtn_ck");
            // The first tap on an unselected home tab selects it, switches the fragment and
            // reports position 0. Home needs no login.
            if (!mBinding.item0.isSelected()) {
                mBinding.item0.setSelected(true);
                mBinding.item1.setSelected(false);
                mBinding.item2.setSelected(false);
                mBinding.item3.setSelected(false);
                clickTabWhenIdle(activity, mBinding.item0);
                if (mItemClickCallback != null) {
                    mItemClickCallback.click(0);
                }

            } else {
                // Example: a tap on the selected tab at 10000 ms sets lastClickTime to 10000,
                // because the gap from 0 exceeds 400. A tap at 10300 has a gap of 300, which is
                // 400 or less, so onDoubleTap fires and the timer resets to 0. A third tap at
                // 10500 then starts a new pair instead of firing again.
                if (System.currentTimeMillis() - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
                    if (itemDoubleTapListener != null) {
                        lastClickTime = 0;
                        itemDoubleTapListener.onDoubleTap(0);
                    } else {
                        // With no listener set, the quick second tap just starts a new pair.
                        lastClickTime = System.currentTimeMillis();
                    }

                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
            mCurrentIndex = 0;
        } else if (v == mBinding.item1) {//卡券
            OmegaUtils.trackEvent("charge_chc_chargeapphome_bottomtab_discountbtn_ck");
            // 登录
            if (!LoginController.getInstance().isLoginNow()) {
                LoginController.getInstance().login(getContext(), null);
                return;
            }
            if (!mBinding.item1.isSelected()) {
                // For this tab and the two below, the fragment switch runs before the selection
                // flags change; home sets the flags first.
                clickTabWhenIdle(activity, mBinding.item1);
                mBinding.item0.setSelected(false);
                mBinding.item1.setSelected(true);
                mBinding.item2.setSelected(false);
                mBinding.item3.setSelected(false);
                if (mItemClickCallback != null) {
                    mItemClickCallback.click(1);
                }
            } else {
                if (System.currentTimeMillis() - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
                    if (itemDoubleTapListener != null) {
                        lastClickTime = 0;
                        itemDoubleTapListener.onDoubleTap(1);
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
            mCurrentIndex = 1;
        } else if (v == mBinding.item2) {//订单
            OmegaUtils.trackEvent("charge_chc_chargeapphome_bottomtab_orderbtn_ck");
            // 登录
            if (!LoginController.getInstance().isLoginNow()) {
                LoginController.getInstance().login(getContext(), null);
                return;
            }
            if (!mBinding.item2.isSelected()) {
                clickTabWhenIdle(activity, mBinding.item2);
                mBinding.item0.setSelected(false);
                mBinding.item1.setSelected(false);
                mBinding.item2.setSelected(true);
                mBinding.item3.setSelected(false);
                if (mItemClickCallback != null) {
                    // item2 reports position 3 to both callbacks.
                    mItemClickCallback.click(3);
                }
            } else {
                if (System.currentTimeMillis() - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
                    if (itemDoubleTapListener != null) {
                        lastClickTime = 0;
                        itemDoubleTapListener.onDoubleTap(3);
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
            mCurrentIndex = 3;
        } else if (v == mBinding.item3) {//我的
            OmegaUtils.trackEvent("charge_chc_chargeapphome_bottomtab_mybtn_ck");
            // 登录
            if (!LoginController.getInstance().isLoginNow()) {
                LoginController.getInstance().login(getContext(), null);
                return;
            }
            if (!mBinding.item3.isSelected()) {
                clickTabWhenIdle(activity, mBinding.item3);
                mBinding.item0.setSelected(false);
                mBinding.item1.setSelected(false);
                mBinding.item2.setSelected(false);
                mBinding.item3.setSelected(true);
                if (mItemClickCallback != null) {
                    // item3 reports position 4 to both callbacks.
                    mItemClickCallback.click(4);
                }
            } else {
                if (System.currentTimeMillis() - lastClickTime <= DOUBLE_CLICK_TIME_DELTA) {
                    if (itemDoubleTapListener != null) {
                        lastClickTime = 0;
                        itemDoubleTapListener.onDoubleTap(4);
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
            mCurrentIndex = 4;
        }
    }

    private void clickTabWhenIdle(AppCompatActivity activity, BottomItem bottomItem) {
        // For a non-home tab whose fragment already exists, this fires an event named by its tag
        // to the page. A first visit sends none, because mFragment is still null at this point.
        if (bottomItem.mFragment != null && !bottomItem.mFragmentTag.equals("home")) {
            if ("vip".equals(bottomItem.mFragmentTag)) {
                StaticUtils.commonFireEvent(activity, "TabBarClickedMember", "");
            } else if ("order".equals(bottomItem.mFragmentTag)) {
                StaticUtils.commonFireEvent(activity, "TabBarClickedOrderList", "");
            } else if ("mine".equals(bottomItem.mFragmentTag)) {
                StaticUtils.commonFireEvent(activity, "TabBarClickedProfile", "");
            }
        }

        // Non-null only on a tab's first visit. The fragment is also stored in
        // bottomItem.mFragment, so later visits take the else branch.
        Fragment newFragment = shouldCreateFragment(bottomItem);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (newFragment != null) {
            // Adding the fragment under the item's tag lets getFragmentByTag find it later.
            transaction.add(R.id.container, newFragment, bottomItem.mFragmentTag);
        } else {
            // A reused Thanos fragment has its Weex instance resumed, the counterpart of the pause
            // in showFragment when it is hidden.
            if (bottomItem.mFragment instanceof IThanosParent) {
                ThanosFragment thanosFragment = ((IThanosParent) bottomItem.mFragment).getThanosFragment();
                if (thanosFragment.getThanosView() != null) {
                    thanosFragment.getThanosView().getWeexInstance().onActivityResume();
                }
            }
            bottomItem.mFragment.setUserVisibleHint(true);
        }

        // One transaction carries the add, the hides and the show, and it is committed once.
        showFragment(activity.getSupportFragmentManager(), transaction, bottomItem.mFragment);
    }

    private void showFragment(FragmentManager fm, FragmentTransaction transaction, Fragment showFragment) {
        // Walks every fragment in the manager, not only tab fragments, and hides all of them
        // except the target.
        List<Fragment> fragmentList = fm.getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != showFragment) {
                transaction.hide(fragment);

                if (fragment instanceof IThanosParent) {
                    ThanosFragment thanosFragment = ((IThanosParent) fragment).getThanosFragment();
                    if (thanosFragment.getThanosView() != null) {
                        thanosFragment.getThanosView().getWeexInstance().onActivityPause();
                    }
                }
                fragment.setUserVisibleHint(false);
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity's state is saved,
        // but that change is then not kept in the saved state.
        transaction.show(showFragment).commitAllowingStateLoss();
    }

    /**
     * Returns a new fragment only on the first call for an item whose activity implements
     * IMainFragmentCreator, and caches it in item.mFragment. It returns null when a fragment
     * already exists or no creator is found.
     */
    private Fragment shouldCreateFragment(BottomItem item) {
        if (item.mFragment == null) {
            IMainFragmentCreator presenter = null;
            if (ContextUtils.getActivity(item.getContext()) instanceof IMainFragmentCreator) {
                presenter = (IMainFragmentCreator) ContextUtils.getActivity(item.getContext());
            }

            if (presenter != null) {
                Fragment fragment = presenter.createFragmentByItemType(item);
                // The assignment both caches the fragment on the item and returns it.
                return item.mFragment = fragment;
            } else {
                return null;
            }
        }
        return null;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setItemClickCallback(ItemClickCallback mItemClickCallback) {
        this.mItemClickCallback = mItemClickCallback;
    }

    public void setItemDoubleTapListener(ItemDoubleTapListener itemDoubleTapListener) {
        this.itemDoubleTapListener = itemDoubleTapListener;
    }

    /**
     * Called with 0, 1, 3 or 4 after the first tap on an unselected tab switches the fragment.
     */
    public interface ItemClickCallback {
        void click(int position);
    }

    /**
     * Called with the same positions when a selected tab gets a second tap within 400 ms.
     */
    public interface ItemDoubleTapListener {
        void onDoubleTap(int position);
    }

    /**
     * Holds the same index, animation resource and visibility flag that setItemLottieBadge takes.
     */
    public static class barBadge {
        private int index;
        private int lottieResId;
        private boolean show;

        public int getLottieResId() {
            return lottieResId;
        }

        public void setLottieResId(int lottieResId) {
            this.lottieResId = lottieResId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
