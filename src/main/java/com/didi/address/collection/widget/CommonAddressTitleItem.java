/*
 * Static header row that inflates the common-address title layout into itself. It adds no
 * behavior, and unlike AddCommonAddressItem it leaves its layout params to the parent.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.address.R;

public class CommonAddressTitleItem extends ConstraintLayout {

    public CommonAddressTitleItem(Context context) {
        super(context);
        initView();
    }

    public CommonAddressTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.collection_common_address_title_item, this);
    }
}
