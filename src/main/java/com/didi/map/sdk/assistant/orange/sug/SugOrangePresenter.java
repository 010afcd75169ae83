/*
 * Makes the search-box assistant view follow the soft keyboard. onCreate first runs the parent
 * setup and then attaches a keyboard listener, but only when isAllow passes and orangeView is a
 * SugOrangeView. When the keyboard shows, the view is displayed (if still allowed) and shifted
 * down so its bottom meets the top of the keyboard. When the keyboard hides, the view is hidden
 * and the shift is cleared. onDestroy detaches the listener.
 */
package com.didi.map.sdk.assistant.orange.sug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.map.sdk.assistant.orange.DefaultOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.ui.keyboard.ISoftKeyBoardHelper;
import com.didi.map.sdk.assistant.ui.keyboard.OnSoftKeyBoardChangeListener;
import com.didi.map.sdk.assistant.ui.keyboard.SoftKeyBoardHelper;

/**
 * 带搜索框的交互控制
 */
public class SugOrangePresenter extends DefaultOrangePresenter {

    private static final String TAG = "SugOrangePresenter";
    /**
     * Stays null when the allow check or the view-type check fails at creation, and onDestroy
     * relies on that to skip the detach.
     */
    private ISoftKeyBoardHelper softKeyBoardHelper;
    private String caller;
    /**
     * Written by the keyboard callbacks and exposed through isKeyboardShow.
     */
    private boolean isKeyBoardShow;
    private Bundle bundle;

    public SugOrangePresenter(Context context,String scene){
        this(context,scene, null);
    }

    public SugOrangePresenter(Context context,String scene,String caller){
        this(context,scene,caller, null);
    }
    public SugOrangePresenter(Context context,String scene,String caller,Bundle bundle){
        super(context, scene);
        this.caller = caller;
        this.bundle = bundle;
    }

    @Override
    public void onCreate(IOrangeAssistantPresenter.InitParams initParams) {
        super.onCreate(initParams);
        attachSoftInput();
    }

    private void attachSoftInput()  {
        if (isAllow(mContext) && (orangeView instanceof SugOrangeView)) {
            softKeyBoardHelper = new SoftKeyBoardHelper();
            final View realView = (View) orangeView;
            //检测到输入法弹起，自己显示出来
            softKeyBoardHelper.attachSoftInput(realView, new OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardHide(int h) {
                    // Clearing the translation returns the view to its laid-out position, so the
                    // next show computes its offset from a clean state.
                    isKeyBoardShow = false;
                    realView.setVisibility(View.GONE);
                    realView.setTranslationY(0f);
                }

                @Override
                public void keyBoardShow(final int rootViewVisibleHeight) {
                    isKeyBoardShow = true;
                    //判断是否允许显示
                    if (!isAllow(mContext)) {
                        realView.setVisibility(View.GONE);
                    } else {
                        handleStateChanged();
                    }
                    // A measured height of 0 means the view has not been measured yet, so its
                    // location and height cannot be used for the offset.
                    final int viewh = realView.getMeasuredHeight();
                    Runnable translation = new Runnable() {
                        @Override
                        public void run() {
                            int[] loc = new int[2];
                            realView.getLocationInWindow(loc);
                            // The offset moves the view's bottom onto the top of the keyboard. For
                            // example, visible height 1200, window top 1000 and view height 80
                            // give 1200 - 1000 - 80 = 120, so the view shifts down 120 px to end
                            // at 1200.
                            int viewBottom = rootViewVisibleHeight - loc[1] - realView.getMeasuredHeight();
                            realView.setTranslationY(viewBottom);
                        }
                    };
                    if (viewh == 0) {
                        // Measures with unspecified specs, then posts the offset so it runs after
                        // the pending layout pass.
                        realView.measure(0, 0);
                        realView.post(translation);
                    } else {
                        translation.run();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the listener was never attached.
        if (softKeyBoardHelper != null) {
            softKeyBoardHelper.detachSoftInput((View) orangeView);
        }
    }

    public boolean isKeyboardShow(){
        return isKeyBoardShow;
    }
}
