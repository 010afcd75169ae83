/*
 * Prepares the default flow: init checks the model files with the server, optionally downloads and
 * unpacks a newer model bundle, and then routes on the guide response. Each path through the check
 * ends in requestGuideInfo except the offline one, which reports an IO failure to the activity
 * instead. The activity passed in serves every step as context, finish check and navigation
 * target. Subclasses reuse the routing and swap the bioassay activity.
 */
package com.didichuxing.diface.biz.preguide;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.NetworkUtils;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceBioassayActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.preguide.m.AlgorithmModel;
import com.didichuxing.diface.biz.preguide.m.ModelUpdateResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.ModelFileUpdateUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Alpha版本识别算法初始化器
 */
public class AlphaPreGuideInit implements IPreGuideInit {

    private final DFPreGuideAct context;

    public AlphaPreGuideInit(DFPreGuideAct context) {
        this.context = context;
    }

    @Override
    public void init(final GuideResult guideResult) {
        checkModelFiles(guideResult);
    }

    /**
     * 检测模型文件版本
     */
    private void checkModelFiles(final GuideResult guideResult) {
        // 检测网络状态
        if (!NetworkUtils.isNetworkConnected(context)) {
            // 无网络，直接返回失败
            context.notifyFaceResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_IO_EXCEPTION));
            // Without a network the flow stops here, and neither the model check nor the routing
            // is attempted.
            return;
        }

        // The same map is sent both in the report and as the model-check request body.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sdkVersion", "5.7.0.0.1");
        params.put("modelVersion", ModelFileUpdateUtils.getModelFilesVersion());
        params.put("extra", DifaceApi.getCommonExtra());

        // 上报
        DiFaceFacade.getInstance().report("53", params);

        AlgorithmModel model = new AlgorithmModel(context);
        model.checkModel(params, new AbsRpcCallback<NewBaseResult<ModelUpdateResult>, ModelUpdateResult>() {
            @Override
            public void success(ModelUpdateResult result, int code, String msg) {
                // Skips all work once the activity is finishing, since the next step would open
                // another screen from it.
                if (context.isFinishing()) {
                    return;
                }

                // 上报
                DiFaceFacade.getInstance().reportEventWithCode("54", 100000);

                // A null result or an empty URL means the local models are current, so routing
                // proceeds at once.
                if (result != null && !TextUtils.isEmpty(result.newModelUrl)) {
                    // 下载新模型文件到应用私有目录dfalpha_models
                    download(result.newModelUrl, guideResult);
                } else {
                    // 模型文件无需更新
                    requestGuideInfo(guideResult);
                }
            }

            @Override
            protected void failure(int code, String msg) {
                if (context.isFinishing()) {
                    return;
                }

                // 上报
                DiFaceFacade.getInstance().reportEventWithCode("54", code);

                // A failed check is only reported; the flow still continues with the existing
                // model files.
                requestGuideInfo(guideResult);
            }
        });
    }

    /**
     * 根据Guide信息跳转到对应页面
     */
    protected void requestGuideInfo(GuideResult result) {
        // Routing order: show_guide_page wins over the code, then 100000 opens the bioassay
        // screen, and any other code opens the appeal result screen with type 3, which requires a
        // non-null appeal info.
        GuideResult.Result result1 = result.data.result;
        String message = result.data.message;
        int code = result.data.code;
        if (result1.show_guide_page) {
            context.toGuideAct(result);
        } else {
            if (code == 100000) {
                context.toBioassayAct(result);
            } else {
                context.toAppealResultAct(3, message, result1.getAppealInfo().offlineLink,
                        result1.highlightKeys);
            }
        }
    }

    /**
     * 下载新模型文件并更新下来
     */
    private void download(String zipUrl, final GuideResult result) {
        LogUtils.d("find new model files, zipUrl===" + zipUrl);

        // The archive uses a fixed name inside the app-private dfalpha_models directory.
        final File zipFile = new File(context.getDir("dfalpha_models", Context.MODE_PRIVATE), "models_update.zip");
        HttpUtils.downloadModelFiles(context, zipUrl, zipFile, new HttpUtils.IDownloadUnzipListener() {
            @Override
            public void onDownloadUnzipDone(boolean ok) {
                LogUtils.d("model files download & unzip ok? " + ok);
                // The archive is deleted and routing continues whether or not the download and
                // unzip succeeded.
                zipFile.delete();
                requestGuideInfo(result);
            }
        });
    }

    @Override
    public void toBioassayAct(DFBaseAct act, GuideResult result) {
        // Subclasses override this to start a different bioassay activity.
        DiFaceBioassayActivity.start(act, result);
    }
}
