/*
 * Keeps the most recent guide response, turns its result code into view callbacks, and exposes a
 * helper built from the view's context.
 */
package com.didichuxing.diface.biz.guide.P;

import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.IGuideView;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.BasePresenter;

import java.util.List;

public class GuidePresenter extends BasePresenter<IGuideView> {

    private GuideResult guideResult;
    private final GuideHelper guideHelper;

    public GuidePresenter(IGuideView view) {
        super(view);
        guideHelper = new GuideHelper(view.getVContext());
    }

    public void startBioassay(){
        getView().onStartBioassay();
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }

    public GuideHelper getGuideHelper(){
        return guideHelper;
    }

    /**
     * Stores the response before dispatching, so getGuideResult returns it afterwards; data and
     * result are dereferenced without null checks. Code 100000 passes user_name to the view;
     * 100006 first sends the response message, offline link and highlight keys through
     * onAppealFailed, then passes the appeal name; any other code only stores the response.
     */
    public void processGuideResult(GuideResult guideResult) {
        this.guideResult = guideResult;
        int code = this.guideResult.data.code;
        String message = this.guideResult.data.message;
        GuideResult.Result result = this.guideResult.data.result;

        if (code == 100000) { // 允许识别
            List<String> flipCameraType = result.flipCameraType;
            String user_name = result.user_name;

            getView().onFetchGuideInfoSuccess(user_name);
        } else if (code == 100006) { // 人脸异常且满足补录条件
            GuideResult.Result.AppealInfo appealInfo = this.guideResult.data.result.getAppealInfo();
            getView().onAppealFailed(message, appealInfo.offlineLink, result.highlightKeys);
            getView().onFetchGuideInfoSuccess(appealInfo.name);
        }
    }
}
