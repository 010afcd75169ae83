/*
 * Shows a bottom sheet with a single wheel picker for choosing one string, titled for vehicle
 * type, with an OK button and no cancel button. WheelPickerCard holds the activity, the data list,
 * the listener and the default index. On each show it builds a fresh SelectVehicleBuilder. That
 * builder's onCreateContentView inflates the picker and applies the data, start position, colours
 * and listener.
 */
package com.didi.nav.driving.sdk.carmgr;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.widget.MBottomSheet;
import com.didi.nav.driving.sdk.widget.MBottomSheetBaseBuilder;
import com.didi.nav.driving.sdk.widget.MWheelPicker;

import java.util.List;

public class WheelPickerCard {

    private MWheelPicker.OnWheelChangeListener<String> mListener;
    private Activity mContext;
    private List<String> mDatas;
    /**
     * Only indexes above 0 are passed on to the builder; 0 is already the builder's own default.
     */
    private int defaultShowIndex = 0;

    public WheelPickerCard(Activity ctx, List<String> datas) {
        mContext = ctx;
        mDatas = datas;
    }

    public void setOnWheelChangeListener (MWheelPicker.OnWheelChangeListener<String> l) {
        mListener = l;
    }

    /**
     * Stores the index, so later calls to the no-argument overload reuse it.
     */
    public void showSelectVehicleCard(int defultShowIndex) {
        this.defaultShowIndex = defultShowIndex;
        showSelectVehicleCard();
    }

    public void showSelectVehicleCard() {
        if (mContext == null) {
            return;
        }
        SelectVehicleBuilder builder = new SelectVehicleBuilder(mContext);
        builder.setAddOkBtn(true).setTitle("车辆类型").setAddCancelBtn(false).setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (mListener != null) {
            builder.listener(mListener);
        }
        // With a null or empty list the sheet is never built or shown, and the builder set up
        // above is dropped.
        if (mDatas == null || mDatas.size() == 0) {
            // 无需展示 WheelPicker
            return;
        }
        // The data must be set before defultSelectedIndex, which checks the index against this
        // list.
        builder.datas(mDatas);
        if (defaultShowIndex > 0) {
            builder.defultSelectedIndex(defaultShowIndex);
        }
        builder.build().show();
    }

    private static class SelectVehicleBuilder extends MBottomSheetBaseBuilder<SelectVehicleBuilder> {

        private MWheelPicker.OnWheelChangeListener<String> mListener;
        private List<String> mDatas;
        private int defultShowIndex = 0;

        SelectVehicleBuilder(Context context) {
            super(context);
        }

        SelectVehicleBuilder listener(MWheelPicker.OnWheelChangeListener<String> l) {
            mListener = l;
            return this;
        }

        SelectVehicleBuilder datas(List<String> datas) {
            mDatas = datas;
            return this;
        }

        SelectVehicleBuilder defultSelectedIndex(int selected) {
            if (mDatas != null && mDatas.size() > 0) {
                // Out-of-range indexes are ignored: with 3 items, an index of 5 or -1 leaves the
                // start position at 0.
                if (selected >= 0 && selected < mDatas.size()) {
                    defultShowIndex = selected;
                }
            }
            return this;
        }

        @Override
        protected View onCreateContentView(MBottomSheet sheet, Context context) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.selfdriving_select_vehicle_card_content, sheet.getRootView(), false);
            MWheelPicker wheelPickerView = (MWheelPicker) v.findViewById(
                    R.id.select_car_type_picker);
            // The data list is set before setCurrentPosition, so the start position is applied to
            // this list.
            if (mDatas != null && mDatas.size() > 0) {
                wheelPickerView.setDataList(mDatas);
            }
            wheelPickerView.setCurrentPosition(defultShowIndex);
            wheelPickerView.setTextColor(Color.parseColor("#AFAFAF"));
            wheelPickerView.setSelectedItemTextColor(Color.parseColor("#000000"));
            wheelPickerView.setTextGradual(false);
            wheelPickerView.setCyclic(false);
            if (mListener != null) {
                wheelPickerView.setOnWheelChangeListener(mListener);
            }
            return v;
        }
    }
}
