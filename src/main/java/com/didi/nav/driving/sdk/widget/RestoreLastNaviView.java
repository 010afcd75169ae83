/*
 * A FrameLayout card for resuming the last navigation. It inflates its layout, routes clicks on
 * its four text labels to one shared listener and clicks on the close icon to another, and shows
 * the destination name in tvGoto. Visibility is toggled on the view itself.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.nav.driving.sdk.R;

public class RestoreLastNaviView extends FrameLayout {

    private static final String TAG = "RestoreLastNaviView";

    private TextView tvContinueNavi;
    private TextView tvDestination;
    private TextView tvLastAbortNavi;
    private TextView tvGoto;
    private ImageView ivClose;

    public RestoreLastNaviView(Context context) {
        this(context, null);
    }

    public RestoreLastNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestoreLastNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the three-argument constructor, which every constructor reaches, so the children
     * exist before any setter is called.
     */
    private void init(Context context) {
        inflate(context, R.layout.selfdriving_widget_restore_last_navi, this);
        tvContinueNavi = findViewById(R.id.tvContinueNavi);
        tvDestination = findViewById(R.id.tvDestination);
        tvLastAbortNavi = findViewById(R.id.tvLastAbortNavi);
        tvGoto = findViewById(R.id.tvGoto);
        ivClose = findViewById(R.id.ivClose);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A click on any of the four labels triggers the same continue action, so the whole text area
     * acts as one button.
     */
    public void setOnViewClickListener(OnClickListener listener) {
        tvContinueNavi.setOnClickListener(listener);
        tvDestination.setOnClickListener(listener);
        tvGoto.setOnClickListener(listener);
        tvLastAbortNavi.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }

    /**
     * Only tvGoto receives the name; the other labels keep the text from the layout.
     */
    public void showNaviEndPoiName(String name) {
        tvGoto.setText(name);
    }

}
