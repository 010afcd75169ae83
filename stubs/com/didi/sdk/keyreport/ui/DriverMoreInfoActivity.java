/*
 * Stand-in for the traffic report SDK (package com.didi.sdk.keyreport.ui has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.keyreport.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.MoreInfo;
import com.didi.sdk.keyreport.media.galleryimage.ImageHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.HttpOmega;
import com.didi.sdk.keyreport.tools.RpcServiceEventVote;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.EventUpdateResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;

/**
 * "More details" page of a reported road event: the driver adds a description and a photo, and
 * they are sent as an update of the event.
 */
public class DriverMoreInfoActivity extends Activity {
    private static final String EXTRA_REPORT_ITEM = "report_item";
    private static final String EXTRA_MORE_INFO = "more_info";
    private static final String EXTRA_FIX_INFO = "fix_info";
    private static final String EXTRA_EVENT_ID = "event_id";
    private static final String EXTRA_REPORT_TYPE = "report_type";
    private static final String EXTRA_BUTTON_TYPE = "button_type";
    private static final String EXTRA_IS_NAVI = "is_navi";

    private static RealTimeInfo sRealTimeInfo;

    private FixInfo mFixInfo;
    private String mEventId;
    private String mReportType;
    private String mButtonType;
    private EditText mDescription;
    private ImageView mPhoto;
    private ImageHelper mImageHelper;

    public static void jumpToThisForResult(Activity activity, ReportItem reportItem, MoreInfo moreInfo, String userType,
                                           String reportedId, String imei, int requestCode, boolean isDriver,
                                           String reportType, String buttonType, String eventId, FixInfo fixInfo,
                                           RealTimeInfo realTimeInfo, boolean isNavi) {
        sRealTimeInfo = realTimeInfo;
        Intent intent = new Intent(activity, DriverMoreInfoActivity.class);
        intent.putExtra(EXTRA_REPORT_ITEM, reportItem);
        intent.putExtra(EXTRA_MORE_INFO, moreInfo);
        intent.putExtra(EXTRA_FIX_INFO, fixInfo);
        intent.putExtra(EXTRA_EVENT_ID, TextUtils.isEmpty(eventId) ? reportedId : eventId);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        intent.putExtra(EXTRA_BUTTON_TYPE, buttonType);
        intent.putExtra(EXTRA_IS_NAVI, isNavi);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_driver_more_info);
        Intent intent = getIntent();
        mFixInfo = (FixInfo) intent.getSerializableExtra(EXTRA_FIX_INFO);
        mEventId = intent.getStringExtra(EXTRA_EVENT_ID);
        mReportType = intent.getStringExtra(EXTRA_REPORT_TYPE);
        mButtonType = intent.getStringExtra(EXTRA_BUTTON_TYPE);
        ReportItem item = (ReportItem) intent.getSerializableExtra(EXTRA_REPORT_ITEM);
        MoreInfo moreInfo = (MoreInfo) intent.getSerializableExtra(EXTRA_MORE_INFO);
        if (mFixInfo == null || TextUtils.isEmpty(mEventId)) {
            finish();
            return;
        }
        TextView title = findViewById(R.id.more_info_title);
        mDescription = findViewById(R.id.more_info_description);
        mPhoto = findViewById(R.id.more_info_photo);
        Button submit = findViewById(R.id.more_info_submit);
        if (moreInfo != null && moreInfo.detail != null) {
            title.setText(moreInfo.detail.title);
            mDescription.setHint(moreInfo.detail.tips);
            submit.setText(moreInfo.detail.button_desc);
        }
        if (item != null && item.showInfo != null && !TextUtils.isEmpty(item.showInfo.report_title)) {
            title.append(" · " + item.showInfo.report_title);
        }
        mImageHelper = new ImageHelper(this, new ImageHelper.ImageCompressCallback() {
            @Override
            public void onImageCompressFinish(android.graphics.Bitmap bitmap) {
                mPhoto.setImageBitmap(bitmap);
            }

            @Override
            public void onImageCompressError(int result) {
            }
        }, CommonUtil.isDriverClient(mFixInfo)).setImageSize(1080, 1080, 80);
        findViewById(R.id.more_info_add_photo).setOnClickListener(v -> mImageHelper.handleImageChoose());
        findViewById(R.id.more_info_back).setOnClickListener(v -> finish());
        submit.setOnClickListener(v -> submit());
    }

    /** Sends the description and the photo as an update of the event. */
    void submit() {
        String content = mDescription.getText().toString().trim();
        HashMap<String, Object> params = NetworkParameter.getEventUpdateParameter(mFixInfo, mEventId, mReportType,
                mButtonType, content, this);
        RpcServiceEventVote service = NetworkParameter.getRpcService1(this, RpcServiceEventVote.class,
                "https://poi.map.example");
        service.eventUpdate(params, "", null, CommonUtil.getFile(mImageHelper.getCompressImagePath()), null,
                new RpcService.Callback<EventUpdateResult>() {
                    @Override
                    public void onSuccess(EventUpdateResult result) {
                        if (result != null && result.errno == 0 && result.updateErrno == 0) {
                            UglyToast.showLongCompleteMessage(true, getApplicationContext(),
                                    getString(R.string.report_more_info_done));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            HttpOmega.trackMapHttpResRetFail("/mapapi/eventupdate");
                            UglyToast.showLongError(DriverMoreInfoActivity.this, getString(R.string.report_more_info_failed), true);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        HttpOmega.trackMapHttpResException("/mapapi/eventupdate", e);
                        UglyToast.showLongError(DriverMoreInfoActivity.this, getString(R.string.report_more_info_failed), true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImageHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mImageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The trip state of the page that opened this one. */
    public static RealTimeInfo getRealTimeInfo() {
        return sRealTimeInfo;
    }
}
