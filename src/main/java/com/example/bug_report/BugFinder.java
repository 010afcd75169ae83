/*
 * Shows a draggable floating bug-report button and starts a screen capture from whichever activity
 * was last resumed. init must run first: it registers lifecycle callbacks that store each resumed
 * activity in currentActivity, which the button's click handler reads. checkShowBugIcon runs a
 * CheckBugNetworkTask and adds the float only when it succeeds, while hideAppFloat removes it by
 * the same tag. A finished capture is passed to the edit page as a string.
 */
package com.example.bug_report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.weldavel.biz_core.network.compatible.APIExpandCallBack;
import com.example.bug_report.api.CheckBugNetworkTask;
import com.example.bug_report.callbacks.OnCaptureCallBack;
import com.example.bug_report.pages.BugImagePreviewActivity;
import com.example.bug_report.pages.CaptureManagerByFragment;
import com.example.bug_report.pages.EditBugActivity;
import com.example.bug_report.pages.FeedBackBugActivity;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class BugFinder {
    private static BugFinder uniqueInstance;
    private Activity currentActivity;
    
    /**
     * Kept non-null: setTicket turns a null argument into an empty string, so getTicket never
     * returns null.
     */
    private String ticket = "";
    
    public void setTicket(String ticket) {
        if (null == ticket) {
            ticket = "";
        }
        this.ticket = ticket;
    }
    
    public String getTicket(){
        return ticket;
    }
    
    private BugFinder() {
    }

    /**
     * Creates the single shared instance on first use; the private constructor stops other code
     * from making more.
     */
    public static BugFinder getInstance() {
        //1: 因为 new BugFinder() 操作是需要消耗一定资源的，不能每次使用 getInstance 都去 new
        if (uniqueInstance == null) {
            synchronized (BugFinder.class) {
                //3：为什么要双重检查锁定，考虑 2 和 4 这个时候有多个线程进入阻塞区域，会出现实例被new多次的情况，所以需要再次检查
                if (uniqueInstance == null) {
                    //4：new 操作
                    uniqueInstance = new BugFinder();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * app 初始化调用 BugFinder.getInstance().init(this);
     */
    public void init(Application application){
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume is tracked, so currentActivity stays on the last resumed activity
                // even after it pauses or is destroyed; the other callbacks are empty.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
    
    public void checkShowBugIcon(Context context){
        new CheckBugNetworkTask(new APIExpandCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The float is shown on any success, whatever the result string holds; errors only
                // reach the base callback, so no icon appears.
                showAppFloat(context);
            }

            @Override
            public void onError(String msg, int code) {
                super.onError(msg, code);
            }
        }).exe();
    }

    public void hideAppFloat(){
        // The tag must match the one set in showAppFloat, or nothing is dismissed.
        EasyFloat.dismiss("bug_finder");
    }

    public void showAppFloat(Context context) {
        // The filter keeps the icon off the three bug-report pages, so a tap cannot start a
        // capture of the report screens themselves; it starts at position 100,100 and can be
        // dragged.
        EasyFloat.with(context)
                .setTag("bug_finder")
                .setShowPattern(ShowPattern.FOREGROUND)
                .setLocation(100, 100)
                .setAnimator(null)
                .setDragEnable(true)
                .setFilter(EditBugActivity.class,FeedBackBugActivity.class,BugImagePreviewActivity.class)
                .setLayout(R.layout.layout_bug_report_drag, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // currentActivity stays null until init has run and some activity
                                // has resumed; until then a tap does nothing.
                                if (null == currentActivity){
                                    return;
                                }
                                startCapture(v);
                            }
                        });
                    }
                }).show();
    }

    private void startCapture(View v) {
        // Captures the last resumed activity, then opens the edit page from the clicked view's
        // context with the string the callback returns.
        CaptureManagerByFragment.captureRequest(currentActivity, new OnCaptureCallBack() {
            @Override
            public void onCaptureSuccess(String bitmap) {
                EditBugActivity.startActivity(v.getContext(),bitmap);
            }
        });
    }
}
