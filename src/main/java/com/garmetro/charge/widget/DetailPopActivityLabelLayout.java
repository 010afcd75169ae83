/*
 * Builds the row of activity labels shown for one station. setStationActivityLabelData gathers
 * names from the station's label list, its home-page tag flags and its car-brand tag, and drops
 * the station's activity tag. It then puts the e-card label and operation tags first, followed by
 * the gathered names, each marked highlighted or gray. The result goes to a fresh adapter and
 * wrapping layout manager on every call. canBeAdded hides new-user first-order labels unless
 * new-user labels are allowed.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmetro.charge.databinding.ModuleActivityLabelBinding;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.utils.AutoLayoutManager;
import com.garmetro.charge.widget.adapter.ActivityLabelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailPopActivityLabelLayout extends LinearLayout {
    /**
     * Maps each home-page tag flag key to the label text shown when that flag equals 1.
     */
    private static final Map<String, String> CONSTANT_ACTIVITY_LABEL = new HashMap<String, String>() {
        {
            put("automaticCharging", "即插即充");
            put("weltetorShield", "电池防护");
            put("anXinChong", "充坏必赔");
            put("jumpPayTag", "跳枪赔付");
        }
    };
    /**
     * Holds the same four texts as the flag map; gathered names found here are shown not
     * highlighted, while operation tags are always highlighted.
     */
    private final static List<String> GRAY_LABEL_LIST = new ArrayList<String>() {
        {
            add("即插即充");
            add("电池防护");
            add("充坏必赔");
            add("跳枪赔付");
        }
    };
    private ModuleActivityLabelBinding moduleActivityLabelBinding;

    public DetailPopActivityLabelLayout(@NonNull Context context) {
        this(context, null);
    }

    public DetailPopActivityLabelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopActivityLabelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleActivityLabelBinding = ModuleActivityLabelBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setStationActivityLabelData(StationDataBean stationData, List<String> landtopOperationTag
            , boolean showNewUserLabel, boolean isSimpleStyle) {
        List<String> activityLabelNames = new ArrayList<>();
        // stationData is dereferenced at once, so it must be non-null.
        StationDataBean.HomePageTags homePageTags = stationData.getHomePageTags();
        List<String> labelNames = stationData.getLabelNames();
        if (labelNames != null) {
            for (String labelName : labelNames) {
                // Duplicates within the station's own label list are dropped, but flag and
                // car-brand labels below are appended without this check.
                if (!activityLabelNames.contains(labelName)) {
                    activityLabelNames.add(labelName);
                }
            }
        }

        if (homePageTags != null) {
            if (homePageTags.getAutomaticCharging() == 1) {
                activityLabelNames.add(CONSTANT_ACTIVITY_LABEL.get("automaticCharging"));
            }
            if (homePageTags.getWeltetorShield() == 1) {
                activityLabelNames.add(CONSTANT_ACTIVITY_LABEL.get("weltetorShield"));
            }
            if (homePageTags.getAnXinChong() == 1) {
                activityLabelNames.add(CONSTANT_ACTIVITY_LABEL.get("anXinChong"));
            }
            if (homePageTags.getJumpPayTag() == 1) {
                activityLabelNames.add(CONSTANT_ACTIVITY_LABEL.get("jumpPayTag"));
            }
        }
        //车品牌匹配标签
        if (homePageTags != null && !TextUtils.isEmpty(homePageTags.getCarBrandMatchingTag())) {
            activityLabelNames.add(homePageTags.getCarBrandMatchingTag());
        }
        if (homePageTags != null && !TextUtils.isEmpty(homePageTags.getActivityTag())) {
            String activityTag = homePageTags.getActivityTag();
            // List.remove removes only the first match. Example: labels [A] with the
            // automatic-charging flag set and activity tag A give [A, flag text], then [flag
            // text], which is gray.
            if (!TextUtils.isEmpty(activityTag) && activityLabelNames.contains(activityTag)) {
                activityLabelNames.remove(activityTag);
            }
        }
        List<ActivityLabelEntity> activityLabelAll = new ArrayList<>();
        // The e-card label goes first and only when new-user labels are allowed, ahead of
        // operation tags and gathered names.
        if (stationData.isEcard() && showNewUserLabel) {
            activityLabelAll.add(new ActivityLabelEntity("度数无忧卡", true));
        }
        for (int i = 0; landtopOperationTag != null && i < landtopOperationTag.size(); i++) {
            final String name = landtopOperationTag.get(i);
            if (canBeAdded(name, showNewUserLabel)) {
                activityLabelAll.add(new ActivityLabelEntity(name, true));
            }
        }
        for (int i = 0; i < activityLabelNames.size(); i++) {
            final String name = activityLabelNames.get(i);
            if (canBeAdded(name, showNewUserLabel)) {
                activityLabelAll.add(new ActivityLabelEntity(name, !GRAY_LABEL_LIST.contains(name)));
            }
        }
        // A new layout manager and adapter replace the old ones on each call, so no label state
        // carries over.
        AutoLayoutManager autoLayoutManager = new AutoLayoutManager(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        autoLayoutManager.setAutoMeasureEnabled(true);
        moduleActivityLabelBinding.activityLabelRv.setLayoutManager(autoLayoutManager);
        ActivityLabelAdapter activityLabelAdapter = new ActivityLabelAdapter(getContext(), activityLabelAll, isSimpleStyle);
        moduleActivityLabelBinding.activityLabelRv.setAdapter(activityLabelAdapter);
    }

    private boolean canBeAdded(String name, boolean showNewUserLabel) {
        // False only when new-user labels are off and the name contains both the 新人 and 首单
        // substrings; empty or null names are always kept.
        return !(!showNewUserLabel && (!TextUtils.isEmpty(name) && name.contains("新人") && name.contains("首单")));
    }

    public class ActivityLabelEntity {
        public String labelName;
        public boolean isHighLight;
        /**
         * Stays false for entities built with the two-argument constructor, the only one used
         * here.
         */
        public boolean isJydc = false;

        public ActivityLabelEntity(String labelName, boolean isHighLight) {
            this.labelName = labelName;
            this.isHighLight = isHighLight;
        }

        public ActivityLabelEntity(String labelName, boolean isHighLight, boolean isJydc) {
            this.labelName = labelName;
            this.isHighLight = isHighLight;
            this.isJydc = isJydc;
        }
    }
}
