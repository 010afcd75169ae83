/*
 * Offers two static entry points for a reported-order history: one asks the server how many
 * history items an order has and reports the result through SimpleOrderInfoCallBack, and the other
 * opens ReportedListActivity with the request parameter attached. Both first run
 * checkReportHistoryParameter, which throws at once when the parameter or its context is null. The
 * count query is asynchronous, so its outcome reaches the caller only through the RPC callback.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.IOException;

/**
 * 一键报警历史查询入口
 */
public class ReportHistoryEntry {

    /**
     * Intent extra key under which showReportedList stores the whole ReportHistoryParameter for
     * ReportedListActivity to read back.
     */
    public static final String HISTORY_PARAMETER = "historyParameter";

    /**
     * 一键报警历史查询
     * @param reportHistoryParameter    请求参数
     * @param simpleOrderMessageCallBack   回调接口，返回简单订单信息和历史数量
     */
    public static void getSimpleOrderInfo(final ReportHistoryParameter reportHistoryParameter,
                                          final SimpleOrderInfoCallBack simpleOrderMessageCallBack) {
        // Runs before the callback check, so a null parameter throws even when the callback is
        // null; a valid parameter with a null callback only logs and returns, and no request is
        // sent.
        checkReportHistoryParameter(reportHistoryParameter);

        if (simpleOrderMessageCallBack == null) {
            LogUtils.e("ReportLog", "Callback empty.");
            return;
        }
        RpcServiceReport rpcService = NetworkParameter.getRpcService(reportHistoryParameter.context,
                "https://report.example/reporthistory");
        RpcService.Callback<HistoryCountResult> callback =
                new RpcService.Callback<HistoryCountResult>() {
            @Override
            public void onSuccess(HistoryCountResult result) {
                LogUtils.d("ReportLog", "getSimpleOrderInfo result:%s", result);
                // Success needs a non-null result, a positive count and an errno other than the
                // no-items code; a null result, or count 0 with any errno, falls to the else
                // branch and is reported as an empty response.
                if (result != null && result.count > 0  && result.errno !=
                        Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                    // Reached only with count > 0, so count 3 with any errno that is neither 0 nor
                    // the no-items code becomes a server error carrying that errno, while count 3
                    // with errno 0 goes on to success.
                    if (result.errno != 0) {
                        simpleOrderMessageCallBack.onFailure(
                                new ReportException("Server error with:" + result.errno));
                        // Every failure path also records an HTTP result failure for the endpoint
                        // before or after notifying the caller.
                        HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        return;
                    }
                    // Addresses and scheme path come from the request; only the count comes from
                    // the server.
                    SimpleOrderInfo simpleOrderInfo = new SimpleOrderInfo(
                            reportHistoryParameter.orderAddressStart,
                            reportHistoryParameter.orderAddressEnd,
                            result.count,
                            reportHistoryParameter.getSchemePath());
                    simpleOrderMessageCallBack.onSuccess(simpleOrderInfo);
                } else {
                    simpleOrderMessageCallBack.onFailure(new ReportException("" +
                            "Server return empty."));
                    HttpOmega.trackMapHttpResRetFail("/reporthistory");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.e("ReportLog", e, "Response failure.");
                simpleOrderMessageCallBack.onFailure(e);
                HttpOmega.trackMapHttpResException("/reporthistory",e);
            }
        };
        rpcService.getReportHistoryCountByOrder(
                NetworkParameter.getReportHistoryCountParameter(reportHistoryParameter), "",
                callback);
    }

    /**
     * 展示历史订单详情列表
     * @param reportHistoryParameter    请求参数
     */
    public static void showReportedList(final ReportHistoryParameter reportHistoryParameter) {
        checkReportHistoryParameter(reportHistoryParameter);
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI","isNewAPiVersion(parameter), isNewAPiVersion %s,Dispatchtype: %s", CommonUtil.isNewAPiVersion(reportHistoryParameter), CommonUtil.getDispatchtype(reportHistoryParameter.extendValue));
        // With the new API version the list opens only when the dispatch type read from
        // extendValue is 1; any other type returns without starting anything or telling the
        // caller.
        if (CommonUtil.isNewAPiVersion(reportHistoryParameter)) {
            int type = CommonUtil.getDispatchtype(reportHistoryParameter.extendValue);
            if(type!=1){
                return;
            }
        }
        Intent intent = new Intent(reportHistoryParameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, reportHistoryParameter);
        // Needed because the context may not be an Activity, and Android only lets a non-Activity
        // context start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String apolloKey = reportHistoryParameter.apolloKey;
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI","isApolloReady %s,isMyDemoPackage %s", CommonUtil.isApolloReady(apolloKey,reportHistoryParameter.isDriverClient), CommonUtil.isMyDemoPackage(reportHistoryParameter.context));
        // The dialog info extra is added only for the demo package or when the apolloKey check
        // passes for this client type; otherwise the activity starts without it.
        if (CommonUtil.isMyDemoPackage(reportHistoryParameter.context)
                    || CommonUtil.isApolloReady(apolloKey,reportHistoryParameter.isDriverClient)) {
            intent.putExtra("pass_to_report_list_dialog_info_key",
                    ApolloUtil.getDialogInfo(reportHistoryParameter.context, apolloKey, reportHistoryParameter.isDriverClient, false, false));
        }

        reportHistoryParameter.context.startActivity(intent);
    }

    /**
     * ReportException needs no throws clause here, so callers get the error synchronously instead
     * of through a callback.
     */
    private static void checkReportHistoryParameter(ReportHistoryParameter parameter) {
        if (null == parameter || null == parameter.context) {
            throw new ReportException("ReportHistoryParameter empty.");
        }
        LogUtils.d("ReportLog", "checkReportHistoryParameter parameter:%s", parameter);
    }
}
