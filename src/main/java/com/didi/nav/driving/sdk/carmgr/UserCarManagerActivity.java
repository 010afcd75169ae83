/*
 * Hosts the car list fragment and the car edit fragment in one container and moves between them.
 * The page to show comes from intent extras set by the static start methods. On first creation
 * that page is added with no back-stack entry. Pages opened later, through onNewIntent or the
 * list's callbacks, are pushed onto the back stack so Back returns to the page before.
 * mModifyCarInfoId picks the edit page's mode: empty means add, otherwise modify that id.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.map.lib.activity.IDolphinActivity;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.sdk.fullscreen.listener.CheckCutoutListener;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;

public class UserCarManagerActivity extends AppCompatActivity implements
        UserCarListFragment.UserCarListPageListener, UserCarInfoEditFragment.UserCarEditPageListener
, IDolphinActivity {

    /**
     * 用户车辆信息列表页
     */
    public static final String PAGE_ID_SHOW_LIST = "SELF_DRIVING_CAR_INTO_LIST";
    /**
     * 用户车辆信息编辑页
     */
    public static final String PAGE_ID_EDIT_EDIT = "SELF_DRIVING_CAR_INTO_EDIT";

    /**
     * 待展示的页面 ID 参数名称
     */
    public static final String PAGE_ID_PARAM_NAME = "PAGE_ID_PARAM_NAME";

    private static final String TAG = UserCarManagerActivity.class.getSimpleName();

    /**
     * Overwritten from the intent in getIntentArgs before first use; if the extra is absent it
     * becomes null, and showPage then adds no fragment.
     */
    private String mCurrentPageId = PAGE_ID_SHOW_LIST;

    // 当执行修改操作时，记录被修改的车辆信息 ID
    private String mModifyCarInfoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selfdriving_user_car_mgr_activity);
        // Status-bar sizing happens in this callback, because resizeStatusBar needs to know
        // whether the display has a cutout.
        FullscreenUtils.checkCutout(this, false, new CheckCutoutListener() {
            @Override
            public void onCheckCutoutResult(boolean isCutout) {
                resizeStatusBar(isCutout);
            }
        });
        getIntentArgs();
        // After recreation the fragment manager restores its fragments, so adding the page again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showPage(mCurrentPageId, false);
        }
    }

    private void getIntentArgs() {
        Intent intent = getIntent();
        mCurrentPageId = intent.getStringExtra(PAGE_ID_PARAM_NAME);
        mModifyCarInfoId = intent.getStringExtra("EDIT_MODIFY_ID_PARAM_NAME");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentArgs read the new extras rather than those the activity was
        // first started with.
        setIntent(intent);
        getIntentArgs();
        showPage(mCurrentPageId, true);
    }

    private void showPage(String pageId, boolean needAddToBackStack) {
        Fragment f = null;
        // The back-stack name is the page id; it stays the list id unless the edit page is chosen.
        String tag = PAGE_ID_SHOW_LIST;
        if (PAGE_ID_SHOW_LIST.equals(pageId)) {
            f = UserCarListFragment.newInstance();
        } else if (PAGE_ID_EDIT_EDIT.equals(pageId)){
            tag = PAGE_ID_EDIT_EDIT;
            if (TextUtils.isEmpty(mModifyCarInfoId)) {
                f = UserCarInfoEditFragment.newAddCarInfoInstance();
            } else {
                f = UserCarInfoEditFragment.newModifyCarInfoInstance(mModifyCarInfoId);
            }
        }

        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // add rather than replace, so the new page is layered over the previous one in
            // car_mgr_container, and popping the back stack shows the previous one again.
            ft.add(R.id.car_mgr_container, f);
            if (needAddToBackStack) {
                ft.addToBackStack(tag);
            }
            ft.commit();

        }
    }

    /**
     * 打开车辆列表页面
     *
     * @param ctx {@link Context}
     */
    public static void startCarInfoListPage(Context ctx) {
        Intent intent = new Intent(ctx, UserCarManagerActivity.class);
        intent.putExtra(PAGE_ID_PARAM_NAME, PAGE_ID_SHOW_LIST);
        ctx.startActivity(intent);
    }

    /**
     * 打开新增车辆页面
     *
     * @param ctx {@link Context}
     */
    public static void startCarInfoAddPage(Context ctx) {
        // The empty id makes showPage choose the add-mode edit fragment, because TextUtils.isEmpty
        // is true for "".
        startCarInfoModifyPage(ctx, "");
    }

    /**
     * 打开编辑页面
     *
     * @param ctx {@link Context}
     * @param carInfoId 待修改的车辆信息 ID
     *
     */
    public static void startCarInfoModifyPage(Context ctx, String carInfoId) {
        Intent intent = new Intent(ctx, UserCarManagerActivity.class);
        intent.putExtra(PAGE_ID_PARAM_NAME, PAGE_ID_EDIT_EDIT);
        intent.putExtra("EDIT_MODIFY_ID_PARAM_NAME", carInfoId);
        ctx.startActivity(intent);
    }

    private void resizeStatusBar(boolean isCutout) {
        View statusBar = findViewById(R.id.car_mgr_statusBarLine);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // The bar line matches the system status-bar height, plus UtilsFunction.dip(this, 4) more
        // when the display has a cutout.
        if (isCutout) {
            params.height = StatusBarUtils.getStatusBarHeight(getApplication())
                    + UtilsFunction.dip(this, 4);
        } else {
            params.height = StatusBarUtils.getStatusBarHeight(getApplication());
        }
        float density = getResources().getDisplayMetrics().density;
        MR2Log.i(TAG, "resizeStatusbar-isCutout:" + isCutout + ". height:" + params.height + ", density:" + density);
        statusBar.setLayoutParams(params);
    }

    @Override
    public void onAddNewCarInfo() {
        // Clearing the id stops an earlier modify request from opening this page in modify mode.
        mModifyCarInfoId = "";
        showPage(PAGE_ID_EDIT_EDIT, true);
    }

    @Override
    public void onModifyCarInfo(String carInfo) {
        mModifyCarInfoId = carInfo;
        showPage(PAGE_ID_EDIT_EDIT, true);
    }

    @Override
    public void onBackBtnClicked() {
        // Goes through onBackPressed, so it pops the last pushed page, or finishes the activity
        // when only the first page is shown.
        onBackPressed();
    }
}
