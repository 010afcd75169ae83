/*
 * Renders each stair rule of a box reward as a card whose value, unit, background and colours
 * depend on the rule's display type and status, with styling taken from a shared material object.
 * Rules with status "triggered" show as obtained and open the activity link when tapped.
 * "untriggered" rules show a claim button that logs a tracking event and sends a claim request; on
 * a successful reply the rule is marked triggered and every row is redrawn. Any other status shows
 * as not yet reached and also opens the link. Claim results go out as text through the optional
 * claimResultsListener, and setStairAndMaterial swaps both the rules and the material.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.thanos.cf.RouteUtil;
import com.weldavel.biz_core.network.compatible.AbsProCallback;
import com.garmetro.charge.R;
import com.garmetro.charge.api.task.BoxClaimRedEnvelopeTask;
import com.garmetro.charge.databinding.ModuleStairItemBinding;
import com.garmetro.charge.login.LoginController;
import com.garmetro.charge.model.BoxRedPacketBean;
import com.garmetro.charge.model.NewUserBoxBean;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.StaticUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxStairAdapter extends RecyclerView.Adapter<BoxStairAdapter.StairViewHolder> {
    private Context mContext;
    List<BoxRedPacketBean.InfoDTO.StairRule> mStairRules;

    /**
     * Supplies every background URL, text colour, activity id and link used here; it is read at
     * bind and at click time, so replacing it through setStairAndMaterial also changes what later
     * clicks use.
     */
    private NewUserBoxBean.ResourcesDTO.MaterialDTO material;

    /**
     * Read when a claim reply arrives rather than when the row is clicked, so a listener set
     * through setClaimResultsListener in between still gets that reply's message; when null, no
     * message is passed on.
     */
    claimResultsListener claimResultsListener;

    public BoxStairAdapter(Context context, List<BoxRedPacketBean.InfoDTO.StairRule> stairRules, NewUserBoxBean.ResourcesDTO.MaterialDTO materialDTO,claimResultsListener claimResultsListener) {
        mContext = context;
        mStairRules = stairRules;
        material = materialDTO;
        this.claimResultsListener=claimResultsListener;
    }


    @NonNull
    @Override
    public StairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleStairItemBinding binding = ModuleStairItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StairViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StairViewHolder holder, int position) {
        // The rule is looked up by the holder's current adapter position and captured by the claim
        // click handler below, which then acts on this same rule object.
        BoxRedPacketBean.InfoDTO.StairRule bean = mStairRules.get(holder.getAdapterPosition());


        //金额
        if (bean.getDisplayType() == 1) {
            // Display type 1 shows the discount value and 2 the degree value, and any other type
            // falls back to the amount; each branch sets its unit label too, so value and unit
            // always match.
            holder.mAmountTv.setText(String.valueOf(bean.getDisplayPromotionDiscount()));
            holder.mUnitTv.setText("折");
        } else if (bean.getDisplayType() == 2) {
            holder.mAmountTv.setText(String.valueOf(bean.getDisplayPromotionDegree()));
            holder.mUnitTv.setText("度");
        } else {
            holder.mAmountTv.setText(String.valueOf(bean.getDisplayPromotionAmount()));
            holder.mUnitTv.setText("元");
        }

        // The constant is on the left of equals, so a null status falls through to the not-reached
        // branch instead of throwing.
        if ("triggered".equals(bean.getStatus())) {
            //已达成
            Glide.with(mContext)
                    .load(material.getCompleteBg())
                    .error(R.drawable.icon_triggered)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(holder.imgStairBg);

            holder.mPromptTv.setText("已获得");
            // If any colour string fails to parse, the remaining colour calls in this block are
            // skipped, the stack trace is printed and binding carries on.
            try {
                holder.mAmountTv.setTextColor(Color.parseColor(material.getCompleteTextColor()));
                holder.mUnitTv.setTextColor(Color.parseColor(material.getCompleteTextColor()));
                holder.mPromptTv.setTextColor(Color.parseColor(material.getCompleteTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mStairItem.setOnClickListener(view -> {
                jumpTo(material.getBoxActivityLink());
            });
            // Clears the rounded button background that the untriggered branch may have left on
            // this recycled holder's prompt view.
            holder.mPromptTv.setBackgroundColor(0);
        } else if ("untriggered".equals(bean.getStatus())) {
            //已满足
            Glide.with(mContext)
                    .load(material.getReceiveBg())
                    .error(R.drawable.icon_triggered)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(holder.imgStairBg);

            holder.mPromptTv.setText("领取");
            holder.mPromptTv.setPadding(StaticUtils.dip2px(mContext, 11), StaticUtils.dip2px(mContext, 1), StaticUtils.dip2px(mContext, 11), StaticUtils.dip2px(mContext, 1));

            try {
                holder.mAmountTv.setTextColor(Color.parseColor(material.getCompleteTextColor()));
                holder.mUnitTv.setTextColor(Color.parseColor(material.getCompleteTextColor()));
                holder.mPromptTv.setTextColor(Color.parseColor(material.getIncompleteTextColor()));
                // The button is a rectangle with 10dp corners filled with the complete text
                // colour, while its label uses the incomplete text colour, inverting the obtained
                // card's colours.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(StaticUtils.dip2px(mContext, 10));
                gradientDrawable.setColor(Color.parseColor(material.getCompleteTextColor()));
                holder.mPromptTv.setBackground(gradientDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mStairItem.setOnClickListener(view -> {
                //埋点
                HashMap<String, Object> params = new HashMap<>();
                // The event carries the same channel value as the details event in jumpTo plus the
                // rule id as the step id, and it is sent before the claim request, so it is logged
                // even when the claim fails.
                params.put("amChannel", 1323124385);
                params.put("stepid", bean.getRuleId());
                OmegaUtils.trackEvent("charge_chc_accumorders_card_receivebtn_ck", params);
                new BoxClaimRedEnvelopeTask(material.getBoxActivityId(), bean.getRuleId(), new AbsProCallback<NewUserBoxBean>() {
                    @Override
                    public void onSuccess(NewUserBoxBean response) {

                    }

                    @Override
                    public void onReturn(String response) {

                        String toastContent = "领取失败";
                        super.onReturn(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A claim succeeds only when code is 10000 and success is true; for
                            // example code 10000 with success false takes the else branch and
                            // shows the reply's msg, or the failure text when msg is absent.
                            // Invalid JSON keeps the failure text set above.
                            if (jsonObject.optInt("code") == 10000 && jsonObject.optBoolean("success", false)) {
                                // The rule captured when this row was bound is marked, so a
                                // recycled or detached holder does not change which rule is set.
                                bean.setStatus("triggered");
                                // Posted to the main looper so the adapter notification runs on
                                // the UI thread whichever thread delivers this callback; every row
                                // is rebound, which moves this card into the obtained branch.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                                toastContent = "领取成功";
                            } else {
                                toastContent = jsonObject.optString("msg", "领取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (claimResultsListener != null) {
                            claimResultsListener.showToast(toastContent);
                        }

                    }
                }).exe();
            });
        } else {
            //未达成
            Glide.with(mContext)
                    .load(material.getIncompleteBg())
                    .error(R.drawable.icon_notriggered)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(holder.imgStairBg);


            holder.mPromptTv.setText(bean.getStairName());

            try {
                holder.mAmountTv.setTextColor(Color.parseColor(material.getIncompleteTextColor()));
                holder.mUnitTv.setTextColor(Color.parseColor(material.getIncompleteTextColor()));
                holder.mPromptTv.setTextColor(Color.parseColor(material.getIncompleteTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.mStairItem.setOnClickListener(view -> {
                jumpTo(material.getBoxActivityLink());
            });
            holder.mPromptTv.setBackgroundColor(0);
        }
    }

    public interface claimResultsListener {
        void showToast(String  msg);
    }

    /**
     * Logs the details tracking event, then opens the material's box activity link with the login
     * ticket added as a query parameter; the separator is picked from url, which both callers pass
     * as that same link. A link that already has a query such as id=5 gets &ticket= plus the
     * ticket, otherwise ?ticket= is added.
     */
    private void jumpTo(String url) {
        //埋点jump
        HashMap<String, Object> params = new HashMap<>();
        params.put("amChannel", 1323124385);
        OmegaUtils.trackEvent("charge_chc_accumorders_card_details_ck", params);
        if (url.contains("?")) {
            RouteUtil.jump(mContext, material.getBoxActivityLink() + "&ticket=" + LoginController.getInstance().getTicket());
        } else {
            RouteUtil.jump(mContext, material.getBoxActivityLink() + "?ticket=" + LoginController.getInstance().getTicket());
        }

    }

    public void setClaimResultsListener(BoxStairAdapter.claimResultsListener claimResultsListener) {
        this.claimResultsListener = claimResultsListener;
    }

    public void setStairAndMaterial(List<BoxRedPacketBean.InfoDTO.StairRule> stairRules,NewUserBoxBean.ResourcesDTO.MaterialDTO materialDTO){
        mStairRules = stairRules;
        material=materialDTO;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mStairRules.size();
    }

    static class StairViewHolder extends RecyclerView.ViewHolder {

        private TextView mUnitTv;
        private TextView mAmountTv;
        private TextView mPromptTv;
        private ConstraintLayout mStairItem;
        private ImageView imgStairBg;

        public StairViewHolder(ModuleStairItemBinding binding) {
            super(binding.getRoot());
            mUnitTv = binding.txtUnit;
            mAmountTv = binding.txtAmount;
            mPromptTv = binding.txtPrompt;
            mStairItem = binding.conStairItem;
            imgStairBg = binding.imgStairBg;

        }
    }
}
