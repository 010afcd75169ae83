/*
 * A FrameLayout that inflates a scanner layout holding a camera preview, an overlay viewfinder and
 * an optional status text, and keeps scan settings for other code to read: callback, formats,
 * multi-code flag and result filter. For several decoded codes it maps each code's centre from
 * bitmap to preview coordinates and shows the frame behind the points. It then hands the tapped
 * result to the callback. Statistics tracking is started by resumeSelf and stopped by pauseSelf.
 */
package com.didi.zxing.zxingbarcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.ResultPoint;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.zxing.R;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeCallback;
import com.didi.zxing.zxingbarcode.analyzer.BarcodeResult;
import com.didi.zxing.zxingbarcode.util.PointUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * description ： Default scanner to display surface and scan ui
 */
public class DecoratedBarcodeView extends FrameLayout {
    private PreviewView previewView;
    private ViewfinderView viewFinder;
    private TextView statusView;
    private BarcodeCallback callback;
    /**
     * Optional; when null, filter returns its input and showMultiResultPoint skips the end
     * notification.
     */
    private FilterMultipleQRCode filterMultipleQRCode;
    private Collection<BarcodeFormat> decodeFormats;
    /**
     * Set only through setProductId, which stores "notSet" in place of null.
     */
    private String productId;

    public DecoratedBarcodeView(Context context) {
        super(context);
        initialize();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(attrs);
    }

    private void initialize() {
        initialize(null);
    }

    /**
     * set point display color
     *
     * @param colorStr hex color
     */
    public void setResultPointColor(String colorStr) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // layout must contain the viewfinder.
        viewFinder.setPointColor(Color.parseColor(colorStr));
    }

    /**
     * set status view text
     *
     * @param statusText statue description text
     */
    public void setStatusText(String statusText) {
        // The status view is optional in custom layouts, so it is null-checked here.
        if (statusView != null) {
            statusView.setText(statusText);
        }
    }

    /**
     * set enable animate
     *
     * @param enable ture open anim
     */
    public void enableAnimate(boolean enable) {
        if (enable) {
            viewFinder.setViewfinderStyle(0);
        } else {
            viewFinder.setViewfinderStyle(1);
        }
    }

    /**
     * clear the points
     * stop statics analyzer and not stash analyzed barcode
     */
    public void pauseSelf() {
        clearPoints();
        // Points are cleared by a posted task, so they may still be visible briefly after this
        // returns.
        DqrStatisticsWrapper.getWrapper().stopTrack();
    }

    /**
     * start statics analyzed
     *
     * @param isMuti define it's multi model or single model
     */
    public void resumeSelf(boolean isMuti) {
        // Tracking mode is 2 for multi-code scanning and 1 for single.
        DqrStatisticsWrapper.getWrapper().startTrack(isMuti ? 2 : 1);

    }

    public PreviewView getPreviewView() {
        return this.previewView;
    }

    public ViewGroup getPuredView() {
        return this.previewView;
    }

    private void initialize(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_view);
        // Without the attribute, or with null attrs, the default scanner layout is used.
        int id = typedArray.getResourceId(R.styleable.zxing_view_zxing_scanner_layout, R.layout.zxing_next_default_scanner);
        typedArray.recycle();

        // Passing this as root attaches the layout's views directly as children of this
        // FrameLayout.
        inflate(getContext(), id, this);
        this.previewView = findViewById(R.id.zxing_barcode_surface);
        // Only the preview is required; the viewfinder and status view are looked up without a
        // check.
        if (previewView == null) {
            throw new IllegalArgumentException("There is no a BarcodeView on provided layout " + "with the id \"zxing_barcode_surface\".");
        }
        viewFinder = findViewById(R.id.zxing_viewfinder_view);
        statusView = findViewById(R.id.zxing_status_view);
    }


    public BarcodeCallback getCallback() {
        return callback;
    }

    public void setCallback(BarcodeCallback callback) {
        this.callback = callback;
    }

    public ViewfinderView getViewFinder() {
        return viewFinder;
    }

    public TextView getStatusView() {
        return statusView;
    }

    private boolean mZxingUseMultiReader = false;

    public boolean getSupportMultipleQRCodesScan() {
        return mZxingUseMultiReader;
    }

    public void setSupportMultipleQRCodesScan(boolean supportMultipleQRCodesScan) {
        this.mZxingUseMultiReader = supportMultipleQRCodesScan;
    }

    /**
     * multi complete determine the click to return data
     */
    public void showMultiResultPoint(BarcodeResult[] barcodeResults) {
        // Results with no points add nothing to the list.
        List<Point> list = new ArrayList<>(barcodeResults.length);
        for (BarcodeResult barcodeResult : barcodeResults) {
            ResultPoint[] points = barcodeResult.getResult().getResultPoints();
            if (points.length > 0) {
                double x = 0, y = 0;
                for (ResultPoint point : points) {
                    x += point.getX();
                    y += point.getY();
                }
                // The centre is the mean of the points, mapped for fill-centre scaling; e.g.
                // points (190,30) and (210,50) give (200,40); with a 480x640 bitmap in a 1080x1920
                // preview the scale is max(2.25,3.0)=3 and the x offset is 180, giving (420,120).
                list.add(PointUtils.transform((int) (x / points.length), (int) (y / points.length),
                        barcodeResult.getBitmapWidth(), barcodeResult.getBitmapHeight(),
                        previewView.getWidth(), previewView.getHeight()));
            }
        }
        if (!list.isEmpty()) {
            // The first result's bitmap becomes the overlay background, so the points are drawn
            // over that captured frame.
            viewFinder.setBackground(new BitmapDrawable(getResources(), barcodeResults[0].getBitmap()));
            viewFinder.showResultPoints(list);
        }
        // The index from the viewfinder is used directly into barcodeResults; the text is stashed
        // for statistics before the callback runs, and nothing happens when no callback is set.
        viewFinder.setOnItemClickListener(i -> {
            if (callback != null) {
                DqrStatisticsWrapper.getWrapper().stashCode(barcodeResults[i].getText());
                callback.barcodeResult(barcodeResults[i]);
            }
        });
        // The filter's end hook runs after the points and click listener are in place.
        if (filterMultipleQRCode != null) {
            filterMultipleQRCode.end(barcodeResults);
        }
    }

    public void clearPoints() {
        // Posting runs the reset on the viewfinder's UI thread, so this can be called from other
        // threads.
        viewFinder.post(() -> {
            viewFinder.setBackground(null);
            viewFinder.showResultPoints(Collections.emptyList());
        });
    }

    public void setFilterMultipleQRCodes(FilterMultipleQRCode filterMultipleQRCodes) {
        this.filterMultipleQRCode = filterMultipleQRCodes;
    }

    /**
     * Lets a caller pass decoded results through the optional filter before showing them.
     */
    public BarcodeResult[] filter(BarcodeResult[] barcodeResults) {
        if (filterMultipleQRCode == null) {
            return barcodeResults;
        }
        return filterMultipleQRCode.apply(barcodeResults);
    }

    public Collection<BarcodeFormat> getDecodeFormats() {
        return decodeFormats;
    }

    public void setDecodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
    }

    public void setProductId(String productId) {
        this.productId = productId == null ? "notSet" : productId;
    }

    public interface FilterMultipleQRCode {
        BarcodeResult[] apply(BarcodeResult[] barcodeResults);

        void end(BarcodeResult[] barcodeResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Consume the camera and focus keys
                return true;
        }
        // Keys other than focus and camera go to FrameLayout's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
