/*
 * A RelativeLayout holding one image and one text label from its layout, both filled in a single
 * fillData call.
 */
package com.didi.sdk.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.payment.R;

/**
 * car item with an image and a label
 */
@Deprecated
public class ImageTextItemView extends RelativeLayout {

    private ImageView carItemImage;
    private TextView carItemLabel;

    public ImageTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImageTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageTextItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children to this view, so every
        // constructor path ends with both child views found.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.one_payment_v_car_image_text_item, this);
        carItemImage = view.findViewById(R.id.car_item_image);
        carItemLabel = view.findViewById(R.id.car_item_label);
    }

    public void fillData(int src, String label) {
        // src must be a drawable resource id; label is set as given.
        carItemImage.setImageResource(src);
        carItemLabel.setText(label);
    }
}
