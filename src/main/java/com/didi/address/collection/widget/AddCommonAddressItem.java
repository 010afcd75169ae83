/*
 * Static row that inflates the "add common address" layout into itself and sizes itself to the
 * parent's full width with content height. It has no behavior of its own; any click handling has
 * to be attached by whoever places it in a list.
 */
package com.didi.address.collection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.address.R;

public class AddCommonAddressItem  extends ConstraintLayout{

    public AddCommonAddressItem(Context context) {
        super(context);
        initView();
    }

    public AddCommonAddressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.collection_add_common_address, this);
        // Because the layout is inflated with this view as root and attached, inflate returns this
        // view itself, so these LinearLayout params are set on the item and only take effect under
        // a LinearLayout parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
