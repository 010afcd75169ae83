package com.didichuxing.diface.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.biz.guide.P.GuidePresenter;

/**
 * The face check's guide page, shown when the guide answer asks for it (behind the vendor
 * licence): whom the check is for, or why the user has to appeal, and the button that starts
 * liveness. The pre-guide page opens it for a result: OK starts liveness on the algorithm it set
 * up, CANCELED is the user going back, FIRST_USER an answer it cannot show.
 */
public class DFGuideAct extends DFBaseAct implements IGuideView {

    /**
     * The key for the GuideResult carried in the intent.
     */
    public static final String EXTRA_GUIDE_RESULT = "guide_result";

    private GuidePresenter presenter;
    private TextView nameText;
    private TextView appealText;
    private View startButton;

    public static void startForResult(DFBaseAct act, GuideResult result, int requestCode) {
        Intent intent = new Intent(act, DFGuideAct.class);
        intent.putExtra(EXTRA_GUIDE_RESULT, result);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.df_guide_act);
        nameText = findViewById(R.id.df_guide_name);
        appealText = findViewById(R.id.df_guide_appeal);
        startButton = findViewById(R.id.df_guide_start);
        presenter = new GuidePresenter(this);
        // The button is wired before the result is checked. The presenter decides when
        // onStartBioassay runs.
        startButton.setOnClickListener(v -> presenter.startBioassay());
        GuideResult result = (GuideResult) getIntent().getSerializableExtra(EXTRA_GUIDE_RESULT);
        // A missing result, or an answer without data or result, cannot be shown, so the page ends
        // with FIRST_USER.
        if (result == null || result.data == null || result.data.result == null) {
            onFetchGuideInfoError(-1, null);
            return;
        }
        presenter.processGuideResult(result);
    }

    @Override
    public Context getVContext() {
        return this;
    }

    @Override
    public void onFetchGuideInfoError(int code, String msg) {
        // The pre-guide page turns this code into a server error and ends the session.
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    public void onFetchGuideInfoSuccess(String userName) {
        // An empty name falls back to the generic title.
        nameText.setText(TextUtils.isEmpty(userName) ? getString(R.string.df_guide_title)
                : getString(R.string.df_guide_name, userName));
    }

    @Override
    public void onAppealFailed(String offlineFaceTitle, String offlineFaceContent, String[] highlightKeys) {
        appealText.setText(offlineFaceTitle);
        appealText.setVisibility(View.VISIBLE);
        // Liveness can no longer start from here. Only back leaves, and the pre-guide page reports
        // that as a user cancel.
        startButton.setEnabled(false);
    }

    @Override
    public void onStartBioassay() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // CANCELED, not FIRST_USER, so that the pre-guide page maps this to FAILED_USER_CANCEL.
        setResult(RESULT_CANCELED);
        finish();
    }
}
