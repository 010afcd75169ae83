/*
 * Binds the home-screen station feed, a list that can hold an optional promotion banner at
 * position 0, station cards, and a footer that is always last, into a RecyclerView.
 * getItemViewType picks the row kind from the list, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder fills each holder, hands most card content to the DetailPop*
 * layouts and sends exposure and click events. Promotion labels are read from the
 * PromotionLabelManager cache; a missing entry starts a per-station fetch that rebinds the row
 * when it arrives. The setters only swap fields, so callers must notify the adapter themselves.
 */
package com.garmetro.charge.widget.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.thanos.cf.RouteUtil;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.databinding.LayoutRecyclerFooterBinding;
import com.garmetro.charge.databinding.ModuleStationListItemBinding;
import com.garmetro.charge.databinding.ModuleStationListItemResourceBinding;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.model.StationResponseBean;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.PromotionLabelManager;
import com.garmetro.charge.utils.StaticUtils;
import com.garmetro.charge.widget.DetailPopActivityLabelLayout;
import com.garmetro.charge.widget.DetailPopParkingOccupyLayout;
import com.garmetro.charge.widget.DetailPopPriceGunLayout;
import com.garmetro.charge.widget.DetailPopServiceStatusLayout;
import com.garmetro.charge.widget.DetailPopStationLabelLayout;
import com.garmetro.charge.widget.DetailPopStationNameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HomeStationListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and handled in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_PROMOTION_RESOURCE = 0;
    private static final int TYPE_DATA = 1;
    private final int TYPE_FOOTER = 2;

    private Context mContext;
    /**
     * Backing list; the adapter shows one more row than it holds, which is the footer.
     */
    private List<StationDataBean> mStationList;
    private StationResponseBean.TopRecommendTitleBean mTopRecommendTitleBean;

    /**
     * Positions that have already sent the list exposure event, so each position is reported once
     * for the life of this adapter even when it is rebound.
     */
    public HashSet<Integer> hasTrackEvent;

    /**
     * Passed to the label, price and activity layouts, which render differently for old and new
     * users.
     */
    private boolean oldUser = true;

    public HomeStationListItemAdapter(Context context, List<StationDataBean> stationList, StationResponseBean.TopRecommendTitleBean topRecommendTitleBean, boolean isOldUser) {
        this.mContext = context;
        oldUser = isOldUser;
        mStationList = stationList;
        mTopRecommendTitleBean = topRecommendTitleBean;
        this.hasTrackEvent = new HashSet<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the three known ones makes this method return null.
        if (viewType == TYPE_DATA) {
            ModuleStationListItemBinding binding = ModuleStationListItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new StationListItemViewHolder(binding);
        } else if (viewType == TYPE_PROMOTION_RESOURCE) {
            ModuleStationListItemResourceBinding binding = ModuleStationListItemResourceBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new PromotionResourceViewHolder(binding);
        }else if(viewType == TYPE_FOOTER){
            LayoutRecyclerFooterBinding binding = LayoutRecyclerFooterBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new FootViewHolder(binding);
        }
        return null;
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Banner rows only use the resource of the first list entry.
        if (holder instanceof PromotionResourceViewHolder) {
            StationDataBean.ResourceDTO resource = mStationList.get(position).getResource();
            initResourceStation((PromotionResourceViewHolder) holder, resource);
        } else if (holder instanceof StationListItemViewHolder) {
            StationDataBean stationItemData = mStationList.get(position);
            final StationDataBean.ResourceDTO resource = stationItemData.getResource();
            final StationListItemViewHolder itemHolder = (StationListItemViewHolder) holder;
            StationDataBean.HomePageTags homePageTags = stationItemData.getHomePageTags();
            // Only the first data row gets the recommend styling: position 1 when a banner
            // occupies position 0, otherwise position 0.
            if (homePageTags != null && homePageTags.isTopRecommend()) {
                boolean hasBanner = getItemViewType(0) == TYPE_PROMOTION_RESOURCE;
                if ((hasBanner && position == 1) || (!hasBanner && position == 0)) {
                    initRecommendStation(itemHolder);
                }
            } else {
                // Non-recommended stations get the plain card style, which also hides
                // recommendTitleLl; the branches below read that visibility to choose padding and
                // icons.
                initCustomStation(itemHolder);
            }

            int ddStatus = stationItemData.getDdStatus();
            StationDataBean.PowerLimitStrategy powerLimitStrategy = stationItemData.getPowerLimitStrategy();
            // The cover and service-status views are shown only when ddStatus is 5 or a
            // power-limit strategy reports isWillPowerLimit; in every other case both stay hidden.
            if (ddStatus != 5 && (powerLimitStrategy == null || !powerLimitStrategy.isWillPowerLimit())) {
                itemHolder.coverLayoutRl.setVisibility(View.GONE);
                itemHolder.detailPopServiceStatusLayout.setVisibility(View.GONE);
                // With the recommend title shown, top padding is 12dp; otherwise the station-name
                // top padding is 2dp when the logo is shown and 11dp when it is not.
                if (stationItemData.isWeltetorStation() && itemHolder.recommendTitleLl.getVisibility() == View.VISIBLE) {
                    itemHolder.weltetorStationIv.setVisibility(View.GONE);
                    itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                    itemHolder.imgPreferredStation.setImageDrawable(mContext.getDrawable(R.drawable.icon_xiaojuzhan));
                } else if (stationItemData.isXiaojuyouxuanStation()) {
                    if (itemHolder.recommendTitleLl.getVisibility() == View.VISIBLE) {
                        itemHolder.weltetorStationIv.setVisibility(View.GONE);
                        itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                    } else {
                        itemHolder.weltetorStationIv.setVisibility(View.VISIBLE);
                        itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_2));
                        itemHolder.weltetorStationIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_xiaojuyouxuan_logo));
                    }
                } else {
                    itemHolder.weltetorStationIv.setVisibility(View.GONE);
                    if (itemHolder.recommendTitleLl.getVisibility() == View.VISIBLE) {
                        itemHolder.imgPreferredStation.setVisibility(View.GONE);
                        itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_12));
                    } else {
                        itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_11));
                    }

                }
            } else {
                itemHolder.detailPopServiceStatusLayout.setVisibility(View.VISIBLE);
                itemHolder.weltetorStationIv.setVisibility(View.GONE);
                itemHolder.detailPopStationNameLayout.setTopPaddingStyle(mContext.getResources().getDimensionPixelSize(R.dimen.dp_4));
                // setStatusData reports whether it produced anything to show; only then is the
                // cover overlay made visible.
                boolean hasStatus = itemHolder.detailPopServiceStatusLayout.setStatusData(ddStatus, powerLimitStrategy);
                if (hasStatus) {
                    itemHolder.coverLayoutRl.setVisibility(View.VISIBLE);
                    // Posting the resize runs it after layout, when itemView has a real width and
                    // height, so the cover spans the whole card. The size check avoids a new
                    // layout request when the size has not changed.
                    itemHolder.itemView.post(() -> {
                        ViewGroup.LayoutParams layoutParams = itemHolder.coverLayoutRl.getLayoutParams();
                        if (layoutParams.width != itemHolder.itemView.getWidth()
                                || layoutParams.height != itemHolder.itemView.getHeight()) {
                            layoutParams.width = itemHolder.itemView.getWidth();
                            layoutParams.height = itemHolder.itemView.getHeight();
                            itemHolder.coverLayoutRl.setLayoutParams(layoutParams);
                            itemHolder.coverLayoutRl.requestLayout();
                        }
                    });
                } else {
                    itemHolder.coverLayoutRl.setVisibility(View.GONE);
                }
            }

            itemHolder.detailPopStationNameLayout.setStationData(stationItemData, true);
            itemHolder.detailPopStationLabelLayout.setStationLabelData(stationItemData, oldUser, false);

            // The new-user flag is true when any label contains one of two fixed substrings.
            // Stream needs API 24, so on older devices it stays false.
            boolean isXjzsStation = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                isXjzsStation = stationItemData.getLabelNames().stream().anyMatch(tag -> {
                    return tag.contains("新人") || tag.contains("首单");
                });
            }
            itemHolder.detailPopPriceGunLayout.setStationPriceAndGun(stationItemData, oldUser, isXjzsStation, false);

            // Raw List because the cache's value type is not declared here. An empty list is
            // passed when the station is not cached yet.
            List promotionLabelList = new ArrayList<>();

            if (PromotionLabelManager.getPromotionLabelList().containsKey(stationItemData.getFullStationId())) {
                promotionLabelList = (List) PromotionLabelManager.getPromotionLabelList().get(stationItemData.getFullStationId());

            }
            itemHolder.detailPopActivityLabelLayout.setStationActivityLabelData(stationItemData, promotionLabelList, oldUser, false);
            // Starts a fetch only when the cache has no entry for this station; a filled cache
            // makes this a no-op.
            fetchPromotionLabelIfNone(position, stationItemData.getFullStationId());

            // When setStationParkingOccupyInfo returns true, the parking and occupancy layout is
            // hidden; when it returns false, the layout is shown.
            boolean isParkModule = itemHolder.detailPopParkingOccupyLayout.setStationParkingOccupyInfo(stationItemData.getParkingInfoVO(), stationItemData.getOccupyInfoVO());
            if (isParkModule) {
                itemHolder.detailPopParkingOccupyLayout.setVisibility(View.GONE);
            } else {
                itemHolder.detailPopParkingOccupyLayout.setVisibility(View.VISIBLE);
            }


            // The click event is sent before the login check, so it is recorded for logged-out
            // users too. Logged-in users go to the station detail route, with an extra flag for
            // stations where isXiaojuyouxuanStation is true; others are sent to login.
            itemHolder.itemView.setOnClickListener((v) -> {
                HashMap<String, Object> params = new HashMap<>();
                params.put("station_id", stationItemData.getFullStationId());
                OmegaUtils.trackEvent("charge_chc_chargeapphome_feedscard_ck", params);
                if (LoginController.getInstance().isLoginNow()) {
                    if (stationItemData.isXiaojuyouxuanStation()) {
                        RouteUtil.jump(mContext, AppConfig.STATION_DETAIL + "&id=" + stationItemData.getFullStationId() + "&isYouxuanStationTag=1");
                    } else {
                        RouteUtil.jump(mContext, AppConfig.STATION_DETAIL + "&id=" + stationItemData.getFullStationId());
                    }
                } else {
                    LoginController.getInstance().login(mContext, null);
                }

            });

            // The try block keeps a failure while building the exposure parameters, such as
            // parsing the distance, from breaking the bind. In that case the position is not
            // marked and the event is tried again on the next bind.
            try {
                if (!hasTrackEvent.contains(position)) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Distance is sent with three decimals, for example 1.23456 becomes "1.235".
                    params.put("distance", String.format("%.3f", Double.valueOf(stationItemData.getDistance())));
                    // free_chargenum adds idle fast and slow connectors; total_chargenum below
                    // adds all slow and fast connectors.
                    params.put("free_chargenum", stationItemData.getFastChargeIdleNum() + stationItemData.getSlowChargeIdleNum());
                    params.put("internal_page_source", "xjcd_app_home");
                    params.put("item_index", position);
                    params.put("price", stationItemData.getTotalSalePrice());
                    params.put("station_id", stationItemData.getFullStationId());
                    params.put("total_chargenum", stationItemData.getSlowChargeNum() + stationItemData.getFastChargeNum());

                    OmegaUtils.trackEvent("am_c_charge_chargehomepage_storelist_sw", params);

                    // Marked only after the event is sent, so a failed send can be retried on the
                    // next bind.
                    hasTrackEvent.add(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(holder instanceof FootViewHolder){
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer always shows the end marker and a link to a fixed protocol page.
            footViewHolder.llEnd.setVisibility(View.VISIBLE);
            footViewHolder.protocolEntryTv.setOnClickListener(view -> RouteUtil.jump(
                    view.getContext(),
                    "https://link.example/protocol"));
        }
    }

    /**
     * Only used the next time a recommend row is bound; rows already shown are not refreshed.
     */
    public void setTopRecommendTitleBean(StationResponseBean.TopRecommendTitleBean topRecommendTitleBean) {
        mTopRecommendTitleBean = topRecommendTitleBean;
    }

    public void setOldUser(boolean oldUser) {
        this.oldUser = oldUser;
    }

    /**
     * Replaces the reference without notifying, so a notify call must follow. getItemCount and
     * getItemViewType read this list directly.
     */
    public void setStationList(List<StationDataBean> stationList) {
        mStationList = stationList;
    }

    /**
     * Example with three entries, the first carrying a resource: the count is 4, position 0 is the
     * banner, 1 and 2 are data and 3 is the footer. With an empty list the count is 1 and position
     * 0 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mStationList.size() > 0 &&
                mStationList.get(0) != null && mStationList.get(0).getResource() != null) {
            return TYPE_PROMOTION_RESOURCE;
        } else if(position < getItemCount()-1){
            return TYPE_DATA;
        }else {
            return TYPE_FOOTER;
        }
    }

    /**
     * Skips the image load when the context's activity is destroyed, since Glide would be given a
     * dead context. The click listener is still set.
     */
    private void initResourceStation(PromotionResourceViewHolder holder, StationDataBean.ResourceDTO resource) {
        holder.marketPromotionIv.setVisibility(View.VISIBLE);
        if (!StaticUtils.isActivityDestroy(mContext)) {
            Glide.with(mContext).load(resource.getImage()).into(holder.marketPromotionIv);
        }
        holder.marketPromotionIv.setOnClickListener(v -> RouteUtil.jump(mContext, resource.getUrl()));
    }

    /**
     * Clears the padding and background left by the recommend style, because holders are recycled
     * between both styles.
     */
    private void initCustomStation(StationListItemViewHolder holder) {
        holder.recommendLayoutLl.setVisibility(View.VISIBLE);
        holder.recommendLayoutLl.setBackground(mContext.getDrawable(R.drawable.bg_custom_station_item));
        holder.recommendTitleLl.setVisibility(View.GONE);
        holder.recommendLayoutLl.setPadding(0, 0, 0, 0);
    }

    /**
     * The 8dp top padding leaves room for the recommend title above the card content. The title
     * image loads only when a picture URL is present, shows a local placeholder while loading, and
     * is cached on disk and in memory; any Glide failure is caught.
     */
    private void initRecommendStation(StationListItemViewHolder holder) {
        holder.recommendLayoutLl.setVisibility(View.VISIBLE);
        holder.recommendLayoutLl.setBackground(mContext.getDrawable(R.drawable.bg_recommend_station_item));
        holder.recommendTitleLl.setVisibility(View.VISIBLE);
        holder.recommendLayoutLl.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_1),
                mContext.getResources().getDimensionPixelSize(R.dimen.dp_8),
                mContext.getResources().getDimensionPixelSize(R.dimen.dp_1),
                mContext.getResources().getDimensionPixelSize(R.dimen.dp_1));
        try {
            if (!StaticUtils.isActivityDestroy(mContext) && mTopRecommendTitleBean != null && !TextUtils.isEmpty(mTopRecommendTitleBean.getPicUrl())) {
                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                        .load(mTopRecommendTitleBean.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .skipMemoryCache(false)).dontAnimate())
                        .placeholder(mContext.getDrawable(R.drawable.icon_recommendedstations)))
                        .into(holder.imgRecommendTitle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * position is captured when the fetch starts and refreshed only if the returned map contains
     * this station. The rebind then finds the label in the manager's cache.
     */
    public void fetchPromotionLabelIfNone(final int position, String stationId) {
        if (!PromotionLabelManager.getPromotionLabelList().containsKey(stationId)) {
            PromotionLabelManager.getSingleStationLabel(stationId, promotionMap -> {
                if (promotionMap != null && promotionMap.containsKey(stationId)) {
                    notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer row.
        return mStationList.size()+1;
    }

    /**
     * Holds only the banner image.
     */
    static class PromotionResourceViewHolder extends RecyclerView.ViewHolder {
        private ImageView marketPromotionIv;

        public PromotionResourceViewHolder(@NonNull ModuleStationListItemResourceBinding binding) {
            super(binding.getRoot());
            marketPromotionIv = binding.marketPromotionIv;
        }
    }

    /**
     * Caches the card's views so binding does not look them up each time.
     */
    static class StationListItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout recommendLayoutLl;
        private ConstraintLayout recommendTitleLl;
        private DetailPopStationNameLayout detailPopStationNameLayout;
        private DetailPopParkingOccupyLayout detailPopParkingOccupyLayout;
        private DetailPopServiceStatusLayout detailPopServiceStatusLayout;
        private ImageView weltetorStationIv;
        private DetailPopStationLabelLayout detailPopStationLabelLayout;
        private DetailPopPriceGunLayout detailPopPriceGunLayout;
        private DetailPopActivityLabelLayout detailPopActivityLabelLayout;
        private RelativeLayout coverLayoutRl;
        private ImageView imgRecommendTitle;
        private ImageView imgPreferredStation;

        public StationListItemViewHolder(@NonNull ModuleStationListItemBinding binding) {
            super(binding.getRoot());
            recommendLayoutLl = binding.recommendStationLl;
            recommendTitleLl = binding.recommendTitleLl;
            detailPopStationNameLayout = binding.stationNameDistanceLayout;
            detailPopParkingOccupyLayout = binding.parkingOccupyLayout;
            detailPopServiceStatusLayout = binding.detailPopServiceStatusLayout;
            weltetorStationIv = binding.weltetorLayout;
            detailPopStationLabelLayout = binding.stationLabelLayout;
            detailPopPriceGunLayout = binding.priceGunLayout;
            detailPopActivityLabelLayout = binding.activityLabelLayout;
            coverLayoutRl = binding.coverLayoutRl;
            imgRecommendTitle = binding.imgRecommendTitle;
            imgPreferredStation = binding.imgPreferredStation;
        }
    }

    /**
     * Footer row with the end marker and the protocol link.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llEnd;
        TextView protocolEntryTv;

        FootViewHolder(LayoutRecyclerFooterBinding binding) {
            super(binding.getRoot());
            llEnd = binding.llEnd;
            protocolEntryTv = binding.protocolEntryTv;
        }
    }
}
