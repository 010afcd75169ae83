/*
 * Shows one row with a station's parking text and occupancy text. setStationParkingOccupyInfo
 * decides which of the two texts and the divider between them are visible. It returns true when
 * both texts are empty and the whole row is hidden. setStyle restyles the root for a white,
 * full-width placement.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleParkingOccupyInfoBinding;
import com.garmetro.charge.model.StationDataBean;

public class DetailPopParkingOccupyLayout extends LinearLayout {
    private ModuleParkingOccupyInfoBinding moduleParkingOccupyInfoBinding;

    public DetailPopParkingOccupyLayout(@NonNull Context context) {
        this(context, null);
    }

    public DetailPopParkingOccupyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopParkingOccupyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleParkingOccupyInfoBinding = ModuleParkingOccupyInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * 设置白色背景、宽度填满父布局并调整内边距
     */
    public void setStyle() {
        moduleParkingOccupyInfoBinding.getRoot().setBackgroundColor(getResources().getColor(R.color._ffffff));
        moduleParkingOccupyInfoBinding.getRoot().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Top and right padding are forced to zero, replacing any padding the inflated layout had
        // on those sides.
        moduleParkingOccupyInfoBinding.getRoot().setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_12),
                0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_5));
    }

    public boolean setStationParkingOccupyInfo(StationDataBean.ParkingInfoVO parkingInfoVO, StationDataBean.OccupyInfoVO occupyInfoVO) {
        // Each text stays empty when its info object is null; TextUtils.isEmpty also treats a null
        // text as empty.
        String parking = "";
        String occupy = "";
        if (parkingInfoVO != null) {
            parking = parkingInfoVO.getParkingText();
        }
        if (occupyInfoVO != null) {
            occupy = occupyInfoVO.getOccupyText();
        }
        if (TextUtils.isEmpty(parking) && TextUtils.isEmpty(occupy)) {
            moduleParkingOccupyInfoBinding.getRoot().setVisibility(GONE);
            return true;
        }
        moduleParkingOccupyInfoBinding.getRoot().setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(parking)) {
            moduleParkingOccupyInfoBinding.parkingInfoTv.setVisibility(VISIBLE);
            moduleParkingOccupyInfoBinding.parkingInfoTv.setText(parking);
            // The divider is shown only when both texts are present, since it sits between them.
            if (!TextUtils.isEmpty(occupy)) {
                moduleParkingOccupyInfoBinding.parkingOccupyDividerIv.setVisibility(VISIBLE);
            } else {
                moduleParkingOccupyInfoBinding.parkingOccupyDividerIv.setVisibility(GONE);
            }
        } else {
            moduleParkingOccupyInfoBinding.parkingInfoTv.setVisibility(GONE);
            moduleParkingOccupyInfoBinding.parkingOccupyDividerIv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(occupy)) {
            if (TextUtils.isEmpty(parking)) {
                // When occupancy stands alone it gets a dp_4 left inset instead of following the
                // parking text; with both present the inset is reset to zero, so reuse does not
                // keep a stale value.
                moduleParkingOccupyInfoBinding.occupyInfoTv.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_4),
                        0, 0, 0);
            } else {
                moduleParkingOccupyInfoBinding.occupyInfoTv.setPadding(0,
                        0, 0, 0);
            }
            moduleParkingOccupyInfoBinding.occupyInfoTv.setVisibility(VISIBLE);
            moduleParkingOccupyInfoBinding.occupyInfoTv.setText(occupy);
        } else {
            moduleParkingOccupyInfoBinding.occupyInfoTv.setVisibility(GONE);
        }
        // False means the row is visible with at least one text.
        return false;
    }
}
