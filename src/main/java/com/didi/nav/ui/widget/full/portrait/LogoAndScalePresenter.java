/*
 * Positions the map's scale bar and logo above whichever bottom card is showing, by writing pixel
 * offsets into the map UiSettings. The offsets are converted to pixels once, in the constructor. A
 * status that arrives in a ModifyDestEvent on the main thread chooses the offset. While that
 * status is non-zero it also blocks resetScaleAndLogoPosition, so the modify-destination layout
 * wins over mode changes. Both reset methods do nothing when uiSettings is null or the ApolloUtils
 * switch is off, and the constructor's EventBus registration lasts until onDestory unregisters it.
 */
package com.didi.nav.ui.widget.full.portrait;

import android.content.Context;

import com.didi.map.outer.map.UiSettings;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.R;
import com.didi.nav.ui.eventbus.ModifyDestEvent;
import com.didi.nav.ui.utils.ApolloUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoAndScalePresenter {
    private static final String TAG = "LogoAndScalePresenter";
    public static final int MODE_NORMAL = 0;
    public static final int MODE_BIGVIEW = 1;
    public static final int MODE_MJO = 2;
    private int logoLeft,logoBottomInNormal,logoBottomInNormalWithoutBtn,logoBottomInMjo;
    private int modifyDestStatus; // 点击修改目的地的状态，卡片内置挂起，卡片弹起
    private UiSettings uiSettings;
    public LogoAndScalePresenter(Context context, UiSettings  uiSettings) {
        this.uiSettings = uiSettings;
        logoLeft = UtilsFunction.dip(context,10);
        logoBottomInMjo = context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
        logoBottomInNormalWithoutBtn = context.getResources().getDimensionPixelSize(R.dimen.didinavi_full_bottom_card_height);
        // Example: a 200px card height on a density-2 screen gives 200 + 128 = 328px, which leaves
        // room for a 64dp row above the card.
        logoBottomInNormal = logoBottomInNormalWithoutBtn + UtilsFunction.dip(context,64);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestEvent(ModifyDestEvent event) {
        MR2Log.i(TAG,"onModifyDestEvent: " + event);
        modifyDestStatus = event.getStatus();
        resetOnModifyDestChanged();
    }

    public void resetOnModifyDestChanged() {
        if(uiSettings == null || !ApolloUtils.isShowLogoAndScaleView())
            return;
        // A status other than 0, 1 or 2 keeps this starting value, which places the controls 10dp
        // from the bottom.
        int bottom = logoLeft;
        switch (modifyDestStatus) {
            case 0:
                bottom = logoBottomInNormal;
                break;
            case 1:
                bottom = logoBottomInNormalWithoutBtn;
                break;
            case 2:
                bottom = logoBottomInNormal;
                break;
        }
        uiSettings.setScaleViewLeft(logoLeft);
        uiSettings.setScaleViewBottom(bottom);
        uiSettings.setLogoLeft(logoLeft);
        uiSettings.setLogoBottom(bottom);
    }

    public void resetScaleAndLogoPosition(int mode,String source) {
        if(uiSettings == null || !ApolloUtils.isShowLogoAndScaleView())
            return;

        // Any non-zero status means the modify-destination card owns the layout, so mode changes
        // are ignored until an event sets the status back to 0.
        if(modifyDestStatus != 0) {
            MR2Log.i(TAG,"resetScaleAndLogoPosition, but modifyDestStatus(" + modifyDestStatus + ") is not gone, return");
            return;
        }
        MR2Log.i(TAG,"resetScaleAndLogoPosition, mode:" + mode + ", sour:" + source);
        int bottom = logoLeft;
        switch (mode) {
            case MODE_NORMAL:
            default:
                bottom = logoBottomInNormal;
                break;
            case MODE_MJO:
                bottom = logoBottomInMjo;
                break;
            // Big-view mode keeps bottom at logoLeft, so the scale bar and logo sit 10dp above the
            // bottom edge.
            case MODE_BIGVIEW:
                break;
        }
        uiSettings.setScaleViewLeft(logoLeft);
        uiSettings.setScaleViewBottom(bottom);
        uiSettings.setLogoLeft(logoLeft);
        uiSettings.setLogoBottom(bottom);
    }

    public void onDestory() {
        // The isRegistered check lets this run more than once without unregistering twice.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
