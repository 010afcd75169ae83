/*
 * Runs the pay sheet as a stack of presenter pages in one FrameLayout. initContentView reads the
 * pay params from the intent, points DidipayHttpManager at them, subscribes four listeners to
 * DidipayEventBus and pushes the main page. Pay-info, coupon and completion events go to the main
 * presenter, and the screenshot event toggles FLAG_SECURE. Back presses and activity results go to
 * the page on top. onDestroy unsubscribes the same four listeners and destroys the stack.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.presenter.impl.CouponPresenter;
import com.didi.didipay.pay.presenter.impl.MainPresenter;

/**
 * The in-house pay sheet that DidipayTask opens for an order ("didipay_didipayparams"): the main
 * pay page, with the card list, coupon and password pages above it. The pay server's answers come
 * as DidipayEventBus events and go to the pages.
 */
public class DidipayMainActivity extends DidipayBaseActivity {

    private static final String EVENT_COUPON = "didipay_event_get_coupon_info_main_view";
    private static final String EVENT_SCREEN_SHOT = "didipay_event_screen_shot";
    private static final String EVENT_PAY_COMPLETION = "didipay_event_pay_completion";

    private IPresenter.Stack mPages;
    private MainPresenter mMainPresenter;

    /**
     * The listeners are kept as fields rather than made at subscribe time, so onDestroy can
     * unsubscribe the very same objects.
     */
    private final DidipayEventBus.OnEventListener<DidipayPayInfoResponse> mPayInfoEvent =
            (event, data) -> mMainPresenter.onPayInfoEvent(data);
    /**
     * If the coupon page is already on top, a coupon answer refreshes it; otherwise the answer
     * opens that page with the data.
     */
    private final DidipayEventBus.OnEventListener<DidipayCouponInfo> mCouponEvent = (event, data) -> {
        if (mPages.top() instanceof CouponPresenter) {
            mMainPresenter.updateCouponPage(data);
        } else {
            mMainPresenter.gotoCouponPage(data);
        }
    };
    private final DidipayEventBus.OnEventListener<Boolean> mScreenShotEvent = (event, secure) -> {
        // A null value counts as false, so it clears FLAG_SECURE and screenshots are allowed
        // again.
        if (Boolean.TRUE.equals(secure)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    };
    private final DidipayEventBus.OnEventListener<Object> mCompletionEvent = (event, data) -> mMainPresenter.onPayComplete();

    @Override
    void initContentView() {
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // This must run before the main page is pushed, because DidipayHttpManager builds every
        // order request from these params. A missing extra gives null params, and requests then
        // carry no order fields.
        DDPSDKPayParams payParams = (DDPSDKPayParams) getIntent().getSerializableExtra("didipay_didipayparams");
        DidipayHttpManager.getInstance().init(this, payParams);
        DidipayEventBus publisher = DidipayEventBus.getPublisher();
        publisher.subscribe(DidipayHttpManager.EVENT_PAY_INFO, mPayInfoEvent);
        publisher.subscribe(EVENT_COUPON, mCouponEvent);
        publisher.subscribe(EVENT_SCREEN_SHOT, mScreenShotEvent);
        publisher.subscribe(EVENT_PAY_COMPLETION, mCompletionEvent);
        mPages = new IPresenter.Stack(this, container);
        mMainPresenter = new MainPresenter();
        // The main presenter is pushed first, so it is the bottom page.
        mPages.push(mMainPresenter, 0, null);
    }

    @Override
    boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IPresenter top = mPages.top();
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        IPresenter top = mPages.top();
        // The PasswordViewCallback check comes first, so any top page that implements it closes
        // through its own onClose. The activity's default back handling is never called here.
        if (top instanceof PasswordViewCallback) {
            ((PasswordViewCallback) top).onClose();
        } else if (top == mMainPresenter) {
            mMainPresenter.onClose();
        } else if (top != null) {
            mPages.pop(top, 0, 0, null, true);
        }
    }

    @Override
    protected void onDestroy() {
        // These remove the exact instances subscribed in initContentView, so the publisher keeps
        // no listener of this finished activity.
        DidipayEventBus publisher = DidipayEventBus.getPublisher();
        publisher.unsubscribe(DidipayHttpManager.EVENT_PAY_INFO, mPayInfoEvent);
        publisher.unsubscribe(EVENT_COUPON, mCouponEvent);
        publisher.unsubscribe(EVENT_SCREEN_SHOT, mScreenShotEvent);
        publisher.unsubscribe(EVENT_PAY_COMPLETION, mCompletionEvent);
        mPages.destroy();
        super.onDestroy();
    }
}
