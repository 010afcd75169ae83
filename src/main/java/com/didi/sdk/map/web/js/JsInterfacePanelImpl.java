/*
 * Serves panel-layout calls from the web page by driving a MapWebPanelPresenter. Two calls set the
 * web container's heights and slide mode and slide it to a target height. A third stores bottom
 * action bar settings in mActionBarParams. The stored settings take effect only on the next init
 * or update. There they decide whether the bar is shown and whether the slide must wait for a
 * layout pass. So switchPanelBottomActionBar has to run before the layout call it should affect.
 */
package com.didi.sdk.map.web.js;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.components.MapWebPanel;
import com.didi.sdk.map.web.components.MapWebPanelPresenter;
import com.didi.sdk.map.web.model.PanelBottomActionBarParams;
import com.didi.sdk.map.web.model.PanelLayoutParams;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.utils.MapWebLog;

import java.util.HashMap;
import java.util.Map;

public class JsInterfacePanelImpl {
    private static final String TAG = "JsInterfaceImpl";
    // 实现区
    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();
    // 相关组件
    private MapWebPanelPresenter mPresenter;
    // 内部的局部状态
    private PanelBottomActionBarParams mActionBarParams = new PanelBottomActionBarParams();

    public JsInterfacePanelImpl(MapWebPanelPresenter presenter) {
        mPresenter = presenter;
        /************************ 修改容器属性 **********************/
        mImpls.put("initPanelLayoutParams", new BaseMapWebModule.JsFunction<PanelLayoutParams, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PanelLayoutParams panelLayoutParams) {
                return initPanelLayoutParams(panelLayoutParams);
            }
        });
        mImpls.put("updatePanelLayoutParams", new BaseMapWebModule.JsFunction<PanelLayoutParams, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PanelLayoutParams panelLayoutParams) {
                return updatePanelLayoutParams(panelLayoutParams);
            }
        });
        /************************ 修改 PanelBottomActionBar **********************/
        mImpls.put("switchPanelBottomActionBar", new BaseMapWebModule.JsFunction<PanelBottomActionBarParams, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PanelBottomActionBarParams panelBottomActionBarParams) {
                return switchPanelBottomActionBar(panelBottomActionBarParams);
            }
        });
    }

    public Map<String, BaseMapWebModule.JsFunction> getImpls() {
        return mImpls;
    }

    public BaseMapWebModule.JsFunction getImpl(String name) {
        return mImpls.get(name);
    }

    /******************************* 具体实现 ************************************/
    /**
     * 初始化 WebView 容器高度参数
     */
    private ResponseInfo initPanelLayoutParams(PanelLayoutParams panelLayoutParams) {
        if (mPresenter == null) {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
        if (panelLayoutParams == null) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        // With isPreLoad true the bar is left as it is and the slide below never waits for layout.
        boolean isNeedObserver = false;
        // 自动显示或隐藏底部操作栏
        if (panelLayoutParams.isPreLoad == false) {
            boolean isHasPanelBottomView = mPresenter.isHasPanelBottomView();
            // The bar's content is shown only for bizType 1 when isNotParking is false; its
            // negation is passed as both of the last two arguments.
            boolean isShowPanelBottomView = mActionBarParams.bizType == 1 && !mActionBarParams.isNotParking;
            mPresenter.onPanelBottomActionBarChanged(!mActionBarParams.isHide, !isShowPanelBottomView, !isShowPanelBottomView);
            // True when the bar's presence is about to flip, because a layout pass must finish
            // first: bar present and isHide true means it will go; bar absent and isHide false
            // means it will appear.
            isNeedObserver = isHasPanelBottomView == mActionBarParams.isHide;
        }
        // 有没有底部操作栏都需要正常工作
        if (panelLayoutParams.minHeight >= 0) {
            // The minimum is clamped to the current maximum before the maximum is updated below;
            // for example min 800 with max 600 gives 600.
            mPresenter.setMinWebHeight(Math.min(panelLayoutParams.minHeight, mPresenter.getMaxWebHeight()));
        } else {
            MapWebLog.e(TAG, "initPanelLayoutParams invalid minHeight=" + panelLayoutParams.minHeight);
        }
        if (panelLayoutParams.defaultHeight > 0) {
            // The default height is raised to at least minHeight, and a non-positive default falls
            // back to minHeight itself.
            mPresenter.setDefaultWebHeight(Math.max(panelLayoutParams.defaultHeight, panelLayoutParams.minHeight));
        } else {
            mPresenter.setDefaultWebHeight(panelLayoutParams.minHeight);
            MapWebLog.e(TAG, "initPanelLayoutParams invalid defaultHeight=" + panelLayoutParams.defaultHeight);
        }
        if (panelLayoutParams.maxHeight > 0) {
            // Compared with the minimum just set, so a max below it is raised to that minimum.
            mPresenter.setMaxWebHeight(Math.max(panelLayoutParams.maxHeight, mPresenter.getMinWebHeight()));
        } else {
            MapWebLog.e(TAG, "initPanelLayoutParams invalid maxHeight=" + panelLayoutParams.maxHeight);
        }
        // 容器滑动的模式
        mPresenter.setSlideMode(panelLayoutParams.scrollable ? MapWebPanel.SlideMode.MANUAL : MapWebPanel.SlideMode.DISABLED);
        // 底部操作栏发生变化时，等布局完成后再滑动
        if (isNeedObserver) {
            // Runs after the next layout pass and reads the maximum then, since the bar change can
            // alter it; a height of 0 or less is skipped.
            mPresenter.registerPanelTreeObserverWithAutoRemove(() -> {
                int height = Math.min(panelLayoutParams.height, mPresenter.getMaxWebHeight());
                if (height > 0) { // 有高度才调用
                    mPresenter.smoothSlideToWebHeight(height);
                }
            });

        } else if (panelLayoutParams.height > 0) {
            // A failed slide returns the invoke failure and leaves the page not marked inited; in
            // the observer path the page is marked inited before the slide runs.
            boolean isOk = mPresenter.smoothSlideToWebHeight(Math.min(panelLayoutParams.height, mPresenter.getMaxWebHeight()));
            if (isOk == false) {
                return ResponseInfo.RESP_FAIL_INVOKE;
            }
        }
        mPresenter.setPageInited(true);
        return ResponseInfo.RESP_SUCC;
    }

    /**
     * 更新 WebView 容器高度参数
     */
    private ResponseInfo updatePanelLayoutParams(PanelLayoutParams panelLayoutParams) {
        if (mPresenter == null) {
            return ResponseInfo.buildInvokeError("presenter=null");
        }
        // Read once before any change; this method never sets the maximum, so the clamps below use
        // this value.
        int maxHeight = mPresenter.getMaxWebHeight();
        // 容器参数校验
        if (panelLayoutParams == null || panelLayoutParams.minHeight < 0 || panelLayoutParams.height < panelLayoutParams.minHeight) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        // 滑动中不处理
        if (mPresenter.isSliding()) {
            return ResponseInfo.buildInvokeError("滑动时不支持该操作");
        }

        boolean isNeedObserver = false;
        // 自动显示或隐藏底部操作栏
        boolean isHasPanelBottomView = mPresenter.isHasPanelBottomView();
        boolean isShowPanelBottomView = mActionBarParams.bizType == 1 && !mActionBarParams.isNotParking;
        mPresenter.onPanelBottomActionBarChanged(!mActionBarParams.isHide, !isShowPanelBottomView, !isShowPanelBottomView);
        isNeedObserver = isHasPanelBottomView == mActionBarParams.isHide;
        // 有没有底部操作栏都需要正常工作
        mPresenter.setMinWebHeight(Math.min(panelLayoutParams.minHeight, maxHeight));
        if (panelLayoutParams.defaultHeight > 0) {
            mPresenter.setDefaultWebHeight(Math.max(panelLayoutParams.defaultHeight, panelLayoutParams.minHeight));
        } else {
            mPresenter.setDefaultWebHeight(panelLayoutParams.minHeight);
            MapWebLog.e(TAG, "updatePanelLayoutParams invalid defaultHeight=" + panelLayoutParams.defaultHeight);
        }
        // 容器滑动的模式
        mPresenter.setSlideMode(panelLayoutParams.scrollable ? MapWebPanel.SlideMode.MANUAL : MapWebPanel.SlideMode.DISABLED);
        // Resets the web content position before sliding to the new height.
        mPresenter.resetWebContentPosition();
        /********************** 滑动 **********************/
        if (isNeedObserver) {
            mPresenter.registerPanelTreeObserverWithAutoRemove(() -> {
                // No positive check is needed here, as validation already guarantees height of at
                // least minHeight, which is 0 or more.
                mPresenter.smoothSlideToWebHeight(Math.min(panelLayoutParams.height, mPresenter.getMaxWebHeight()));
            });

        } else {
            boolean isOk = mPresenter.smoothSlideToWebHeight(Math.min(panelLayoutParams.height, maxHeight));
            if (isOk == false) {
                return ResponseInfo.RESP_FAIL_INVOKE;
            }
        }
        return ResponseInfo.RESP_SUCC;
    }

    /**
     * 设置底部 Bar 信息
     */
    private ResponseInfo switchPanelBottomActionBar(PanelBottomActionBarParams panelBottomActionBarParams) {
        if (mPresenter == null) {
            return ResponseInfo.buildInvokeError("presenter=null");
        }
        // Only these three fields are copied and nothing is redrawn now; the values are applied on
        // the next initPanelLayoutParams or updatePanelLayoutParams.
        mActionBarParams.isHide = panelBottomActionBarParams.isHide;
        mActionBarParams.bizType = panelBottomActionBarParams.bizType;
        // 更新自动化对应的值
        mActionBarParams.isNotParking = panelBottomActionBarParams.isNotParking;
        return ResponseInfo.RESP_SUCC;
    }
}
