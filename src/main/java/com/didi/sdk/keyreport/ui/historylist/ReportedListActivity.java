/*
 * Reads a ReportHistoryParameter from the launching intent and asks the report history service for
 * the reports. It shows them under one title row built from the parameter's order start and end. A
 * transport failure, a server error or unreadable JSON all end in the same empty list, so the
 * screen then shows its empty view.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.history.ReportHistoryEntry;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.unity.fromserver.ReportedItemDetail;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The user's reports on an order (or, on the new API, the ones extendValue selects), fetched from the report history service. */
public class ReportedListActivity extends Activity {
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * Backs both the adapter and getItems; show refills it in place rather than replacing it.
     */
    private final List<ReportedItemUnities.ListItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reported_list_activity);
        mListView = findViewById(R.id.reported_list_view);
        mEmptyView = findViewById(R.id.reported_list_empty);
        findViewById(R.id.reported_list_back).setOnClickListener(v -> finish());
        ReportHistoryParameter parameter =
                (ReportHistoryParameter) getIntent().getSerializableExtra(ReportHistoryEntry.HISTORY_PARAMETER);
        // Without the parameter there is nothing to query, so the screen closes at once.
        if (parameter == null) {
            finish();
            return;
        }
        // The parameter came through the intent, so it gets its context here: the application
        // context, which outlives this screen.
        parameter.context = getApplicationContext();
        load(parameter);
    }

    private void load(final ReportHistoryParameter parameter) {
        RpcServiceReport service = NetworkParameter.getRpcService(this, "https://poi.map.example/reporthistory");
        // RpcServiceReport declares that callbacks run on the main thread, so both branches may
        // call show and touch views directly.
        service.getReportHistory(NetworkParameter.getReportHistoryParameter(parameter), "",
                new RpcService.Callback<ReportedItemDetail>() {
                    @Override
                    public void onSuccess(ReportedItemDetail result) {
                        List<ReportedItemUnities.ItemContent> reports = new ArrayList<>();
                        if (result != null && result.errno == 0 && result.data != null) {
                            try {
                                reports = ReportedItemUnities.parse(result.data);
                            } catch (org.json.JSONException e) {
                                LogUtils.w("ReportLog", e, "bad report history");
                            }
                        } else {
                            // A null result, a non-zero errno or missing data is tracked as a
                            // failed answer; a JSON error is only logged, not tracked.
                            HttpOmega.trackMapHttpResRetFail("/reporthistory");
                        }
                        show(parameter, reports);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        HttpOmega.trackMapHttpResException("/reporthistory", e);
                        show(parameter, new ArrayList<>());
                    }
                });
    }

    private void show(ReportHistoryParameter parameter, List<ReportedItemUnities.ItemContent> reports) {
        // The reply can arrive after the user has left, and a finishing screen is not updated.
        if (isFinishing()) {
            return;
        }
        mItems.clear();
        // The title row appears only when there are reports. Three reports give four rows, a title
        // with count 3 followed by the items; zero reports give no rows and show the empty view.
        if (!reports.isEmpty()) {
            mItems.add(new ReportedItemUnities.OrderContent(parameter.orderAddressStart, parameter.orderAddressEnd,
                    reports.size()));
            mItems.addAll(reports);
        }
        mEmptyView.setVisibility(mItems.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        // A new adapter is set on every show, over the same mItems list.
        mListView.setAdapter(new ReportHistoryListAdapter(this, mItems));
    }

    /** The rows shown, title row first. */
    public List<ReportedItemUnities.ListItem> getItems() {
        return mItems;
    }
}
