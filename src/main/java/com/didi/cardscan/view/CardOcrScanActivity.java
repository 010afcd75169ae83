/*
 * onCreate builds the views and the scanner, onResume starts the scan into the preview surface,
 * onPause stops it and drops any delayed work, and onDestroy ends it. The scanner calls back into
 * this page: onFirstFrame starts the clock, postRunnable schedules its work on the main thread,
 * and onCardDetected finishes the page or shows the number for the user to confirm.
 */
package com.didi.cardscan.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.R;
import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.util.CardOcrDialogUtil;
import com.didi.cardscan.util.CardOcrGuideUtil;
import com.didi.cardscan.util.CardOcrOmegaUtil;

/**
 * The card scan camera page: shows the rear camera's preview with the card guide frame while
 * {@link CardOcrScanner} hands its frames to the bank card OCR. A recognised number is shown for
 * confirmation and returned with RESULT_OK; leaving gives RESULT_CANCELED, a scan that times out
 * RESULT_NOT_RECOGNIZED and a camera that cannot be opened RESULT_CAMERA_FAILED.
 */
public class CardOcrScanActivity extends Activity {
    public static final String EXTRA_SHOW_GUIDE = "show_guide";
    public static final String EXTRA_CARD_NUMBER = "card_number";
    /**
     * RESULT_FIRST_USER is 1, so these custom results are 1 and 2 and stay clear of RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_NOT_RECOGNIZED = RESULT_FIRST_USER;
    public static final int RESULT_CAMERA_FAILED = RESULT_FIRST_USER + 1;

    /**
     * The preview size requested, 1280x720 (16:9); it is package-private so code in the same
     * package can read it.
     */
    static final int sDesiredPreviewWidth = 1280;
    static final int sDesiredPreviewHeight = 720;

    /**
     * Runs on the main looper, so posted work from the scanner touches the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CardOcrScanner mCardOcrScanner;
    private SurfaceView mPreview;
    private long mScanStartTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardscan_activity_scan);
        mPreview = findViewById(R.id.card_ocr_preview);
        final View guide = findViewById(R.id.card_ocr_guide);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_GUIDE, false)) {
            // Posted so that it runs after layout; before that the preview's width and height are
            // 0 and the guide frame would be empty.
            mPreview.post(new Runnable() {
                @Override
                public void run() {
                    Rect frame = CardOcrGuideUtil.getGuideFrame(mPreview.getWidth(), mPreview.getHeight());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frame.width(), frame.height());
                    // Only the left and top margins position the guide; its size comes from the
                    // frame's width and height.
                    params.setMargins(frame.left, frame.top, 0, 0);
                    guide.setLayoutParams(params);
                    guide.setVisibility(View.VISIBLE);
                }
            });
        }
        findViewById(R.id.card_ocr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() without setResult returns RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.card_ocr_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry also finishes with RESULT_CANCELED, but it logs its own event first
                // so the caller can tell it from a plain close.
                CardOcrOmegaUtil.getInstance().ocrBankCardManualClick();
                finish();
            }
        });
        mCardOcrScanner = new CardOcrScanner(this);
        CardOcrOmegaUtil.getInstance().ocrBankCardEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false return means the camera could not be opened; the page then finishes with
        // RESULT_CAMERA_FAILED instead of showing an empty preview.
        if (!mCardOcrScanner.resumeScanning(mPreview.getHolder())) {
            setResult(RESULT_CAMERA_FAILED);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every callback that postRunnable queued, so none of them runs while the page is
        // paused or after it has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mCardOcrScanner.pauseScanning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCardOcrScanner.endScanning();
    }

    void onFirstFrame() {
        // Timing starts at the first frame rather than at onCreate, so the recognition time
        // reported in onCardDetected leaves out camera start-up.
        mScanStartTime = System.currentTimeMillis();
    }

    void postRunnable(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    void onCardDetected(BankcardInfo info) {
        long time = System.currentTimeMillis() - mScanStartTime;
        // Any state other than recognised ends the page with RESULT_NOT_RECOGNIZED, and it is
        // logged as a failure.
        if (info.getState() != BankcardScanner.STATE_RECOGNIZED) {
            CardOcrOmegaUtil.getInstance().ocrBankCardResult(false, time);
            setResult(RESULT_NOT_RECOGNIZED);
            finish();
            return;
        }
        // The camera stays open behind the dialog: the scanner reads no frames until it is started
        // again, and releasing the camera here would break the frame callback that brought us.
        CardOcrOmegaUtil.getInstance().ocrBankCardResult(true, time);
        CardOcrResult result = new CardOcrResult();
        result.cardNumber = info.getCardNumber();
        CardOcrDialogUtil.showCardScanResult(this, result, new CardOcrDialogUtil.ScanCallBack() {
            @Override
            public void scanResult(@Nullable String cardNumber) {
                // The number comes from the confirmation dialog, so it is the one the user finally
                // accepted.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CARD_NUMBER, cardNumber));
                finish();
            }

            @Override
            public void onClose() {
                // Closing the dialog goes back to scanning on the same surface without reopening
                // the page.
                mCardOcrScanner.resumeScanning(mPreview.getHolder());
            }
        });
    }
}
