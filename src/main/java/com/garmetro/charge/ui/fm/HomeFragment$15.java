package com.garmetro.charge.ui.fm;

import android.os.CountDownTimer;

import com.garmetro.charge.R;
import com.garmetro.charge.utils.EventBusUtils;
import com.garmetro.charge.utils.EventMessage;
import com.garmetro.charge.widget.OilBottomBar;

/**
 * Countdown for the new-user offer; each tick splits the remaining milliseconds into days, hours,
 * minutes and seconds.
 */
class HomeFragment$15 extends CountDownTimer {
    final HomeFragment homeFragment;

    public void onTick(long millisUntilFinished) {
        long remaining = millisUntilFinished;
        // Example: 90061000 ms gives 1 day, 01 h, 01 min, 01 s (86400000 ms per day, 3600000 per
        // hour, 60000 per minute).
        this.homeFragment.mBinding.newuserBox.txtCountdownDays.setText(((int) (remaining / 86400000L)) + "天");
        this.homeFragment.mBinding.newuserBox.txtCountdownHours.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((remaining % 86400000L) / 3600000L))}));
        this.homeFragment.mBinding.newuserBox.txtCountdownMinutes.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((remaining % 3600000) / 60000))}));
        this.homeFragment.mBinding.newuserBox.txtCountdownSecond.setText(String.format("%02d", new Object[]{Integer.valueOf((int) ((remaining % 60000) / 1000))}));
    }

    public void onFinish() {
        // On expiry, posts a sticky event hiding the badge at bottom-bar index 1, so screens that
        // subscribe later still see it, then hides the new-user box.
        EventMessage eventMessage = new EventMessage<>(1006, null);
        OilBottomBar.barBadge badge = new OilBottomBar.barBadge();
        badge.setIndex(1);
        badge.setShow(false);
        badge.setLottieResId(R.raw.preferential);
        eventMessage.setData(badge);
        EventBusUtils.postSticky(eventMessage);
        HomeFragment fragment = this.homeFragment;
        fragment.showBannerAndCloseIcon("newuserboxCon", false);
    }

    HomeFragment$15(HomeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.homeFragment = fragment;
    }
}
