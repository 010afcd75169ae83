/*
 * Callbacks a guide screen implements so its presenter can report guide-info outcomes, appeal
 * failures and the start of liveness detection.
 */
package com.didichuxing.diface.biz.guide;

import com.didichuxing.diface.core.MVP.IView;

public interface IGuideView extends IView {
    void onFetchGuideInfoError(int code, String msg);

    void onFetchGuideInfoSuccess(String userName);

    // 请求补录失败的反馈提示
    void onAppealFailed(String offlineFaceTitle, String offlineFaceContent, String[] highlightKeys);

    void onStartBioassay();
}
