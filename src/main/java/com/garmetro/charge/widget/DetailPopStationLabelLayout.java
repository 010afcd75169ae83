/*
 * Builds a horizontal row of station labels in a RecyclerView, capped at four entries. The list
 * always starts with an above-ground or underground label, then the latest-order time if one is
 * present. After that come amenity labels in a fixed order while there is room. A resale label can
 * push out the last entry so that it always fits. A station with no home-page tags hides the row.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.databinding.ModuleStationLabelBinding;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.charge.widget.adapter.StationLabelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailPopStationLabelLayout extends LinearLayout {

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass. The keys are only looked
     * up inside this class, each with a literal that is present in the map.
     */
    private static final Map<String, String> CONSTANT_STATION_LABEL = new HashMap<String, String>() {{
        put("bathroom", "卫生间");
        put("lounge", "休息室");
        put("restaurant", "简餐");
        put("shop", "便利店");
        put("rainshed", "雨棚");
        put("keeper", "有人值守");
        put("resaleTag", "可用充电余额");
    }};

    private ModuleStationLabelBinding moduleStationLabelBinding;

    public DetailPopStationLabelLayout(Context context) {
        this(context, null);
    }

    public DetailPopStationLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopStationLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleStationLabelBinding = ModuleStationLabelBinding.inflate(LayoutInflater.from(getContext()), this, true);

    }

    /**
     * stationData must not be null. A fresh layout manager and adapter are set on every call, so
     * the row always reflects only the latest list.
     */
    public void setStationLabelData(StationDataBean stationData, boolean isCanResale, boolean isMapPage) {
        final int MAX_LABEL_SIZE = 4;
        List<String> attributeList = new ArrayList<>();
        // 添加场站属性
        StationDataBean.HomePageTags homePageTags = stationData.getHomePageTags();
        if (null != homePageTags) {
            if (isMapPage) {
                // Map-page padding is added only here, and nothing resets it. A reused view keeps
                // it after a later call with isMapPage false.
                moduleStationLabelBinding.stationLabelRv.setPadding(StaticUtils.dip2px(getContext(),12), 0, StaticUtils.dip2px(getContext(),12), StaticUtils.dip2px(getContext(),4));
            }
            // getSubPark() equal to 1 gives the underground label; every other value, including 0,
            // gives the above-ground label.
            attributeList.add(stationData.getSubPark() == 1 ? "地下" : "地上");
            // 最近一单充电时间
            if (null != stationData.getPowerInfo() && !TextUtils.isEmpty(stationData.getPowerInfo().getLastestOrderTime())) {
                attributeList.add(stationData.getPowerInfo().getLastestOrderTime());
            }
            // The first two adds can reach at most two entries, and each amenity check keeps the
            // list at four or fewer. Bathroom, lounge, restaurant, shop, rainshed and keeper are
            // tried in that order, so the later ones are dropped first.
            if (homePageTags.getBathroom() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("bathroom"));
                }
            }
            if (homePageTags.getLounge() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("lounge"));
                }
            }
            if (homePageTags.getRestaurant() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("restaurant"));
                }
            }
            if (homePageTags.getShop() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("shop"));
                }
            }
            if (homePageTags.getRainshed() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("rainshed"));
                }
            }
            if (homePageTags.getKeeper() == 1) {
                if (attributeList.size() < MAX_LABEL_SIZE) {
                    attributeList.add(CONSTANT_STATION_LABEL.get("keeper"));
                }
            }
            // The resale label needs both the tag and isCanResale. If the list is already full,
            // the last entry is replaced. Example: underground, order time, bathroom, lounge
            // becomes underground, order time, bathroom, resale, and the list still has four
            // entries.
            if (homePageTags.getResaleTag() == 1 && isCanResale) {
                if (attributeList.size() == MAX_LABEL_SIZE) {
                    attributeList.remove(attributeList.size() - 1);
                }
                attributeList.add(CONSTANT_STATION_LABEL.get("resaleTag"));
            }
            moduleStationLabelBinding.stationLabelRv.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            moduleStationLabelBinding.stationLabelRv.setLayoutManager(linearLayoutManager);
            StationLabelAdapter stationLabelAdapter = new StationLabelAdapter(getContext(), attributeList, isMapPage);
            moduleStationLabelBinding.stationLabelRv.setAdapter(stationLabelAdapter);

        } else {
            // Only the RecyclerView is hidden; its adapter from an earlier call is left in place.
            moduleStationLabelBinding.stationLabelRv.setVisibility(View.GONE);
        }

    }

}
