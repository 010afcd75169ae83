/*
 * A reusable price-and-charger panel for a station pop-up, filled by one call to
 * setStationPriceAndGun. The method chooses one of three price-tag strategies by comparing the
 * station's sale price with its optional member price. It formats every price to two decimals, or
 * masks them all when the station hides prices. It then sets which price views are visible, writes
 * idle and total counts for fast and slow chargers, and can shrink fonts, icons and margins into a
 * compact form. The only state is the binding, which is inflated once in the constructor.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModulePriceAndGunInfoBinding;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.utils.StaticUtils;

public class DetailPopPriceGunLayout extends LinearLayout {

    /**
     * Defaults to PRICE_TAG_HIDDEN and changes only when a member price exists and compares the
     * right way against the sale price.
     */
    enum DisplayStrategy {
        PRICE_TAG_HIDDEN,       // 不展示价格补充
        PRICE_TAG_REDUCE,       // 便宜多少钱
        PRICE_TAG_MEMBER,       // 展示会员价
    }
    /**
     * Mask shown in place of every price when the station hides prices; the member strings also
     * start with this value and keep it when the station has no member price.
     */
    private static final String DEFAULT_ENCRYPT_PRICE = "****";

    private ModulePriceAndGunInfoBinding modulePriceAndGunInfoBinding;

    public DetailPopPriceGunLayout(Context context) {
        this(context, null);
    }

    public DetailPopPriceGunLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopPriceGunLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated tree becomes a child of this LinearLayout, and the
        // binding's views can be used right away.
        modulePriceAndGunInfoBinding = ModulePriceAndGunInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        modulePriceAndGunInfoBinding.getRoot().setBackgroundColor(getResources().getColor(R.color._ffffff));
        // Pads only the left edge, by the 12dp dimension; the other three edges are set to 0.
        modulePriceAndGunInfoBinding.getRoot().setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0, 0);
    }

    /**
     * stationDataBean must not be null because it is read at once. showMemberPrice decides whether
     * the strategy is used at all, and showNewUserPrice only matters when showMemberPrice is
     * false. changeSomeSize switches to the compact sizes.
     */
    public void setStationPriceAndGun(final StationDataBean stationDataBean, boolean showMemberPrice, boolean showNewUserPrice, boolean changeSomeSize) {
        StationDataBean.MemberAnchorPrice memberPrice = stationDataBean.getMemberAnchorPrice();
        // 判断是否展示加密的价格
        boolean isEncryptPrice = stationDataBean.isHidePrice();

        // 展示价格
        String showPrice = isEncryptPrice ? DEFAULT_ENCRYPT_PRICE : String.format("%.2f", stationDataBean.getTotalSalePrice());
        // These stay masked when memberPrice is null, but in that case the strategy stays HIDDEN,
        // so they are never displayed.
        String memberShowPrice = DEFAULT_ENCRYPT_PRICE;
        String memberShowReducePrice = DEFAULT_ENCRYPT_PRICE;

        DisplayStrategy displayStrategy = DisplayStrategy.PRICE_TAG_HIDDEN;
        // 判断是否有会员价
        if (null != memberPrice) {
            // 根据会员价和充电价格的对比判断展示场景
            if (memberPrice.isMemberAnchorPrice()) {
                // 会员价有效
                if (memberPrice.getTotalSalePrice() < stationDataBean.getTotalSalePrice()) {
                    // 会员价更低，展示会员价tag
                    displayStrategy = DisplayStrategy.PRICE_TAG_MEMBER;
                }
            } else {
                // With the anchor flag unset, the tag appears only when the member price is
                // higher. Example: sale 1.20 and member 1.50 gives REDUCE, and the text shows
                // getTotalMarketDiff rather than the 1.50. If the two prices are equal, the
                // strategy stays HIDDEN under either flag.
                if (memberPrice.getTotalSalePrice() > stationDataBean.getTotalSalePrice()) {
                    // 不使用会员的原因，便宜多少钱
                    displayStrategy = DisplayStrategy.PRICE_TAG_REDUCE;
                }
            }

            // 展示会员价
            memberShowReducePrice = isEncryptPrice ? DEFAULT_ENCRYPT_PRICE : String.format("%.2f", memberPrice.getTotalMarketDiff());
            // Both strings are formatted whatever the strategy, and the branch below picks which
            // one to show. Example: sale 1.20 and an anchored member price of 1.00 gives MEMBER,
            // and memberShowPrice is "1.00".
            memberShowPrice = isEncryptPrice ? DEFAULT_ENCRYPT_PRICE : String.format("%.2f", memberPrice.getTotalSalePrice());
        }

        // 价格
        modulePriceAndGunInfoBinding.priceValueTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
        // When prices are hidden, this shows the mask, and every member text shown below is masked
        // too.
        modulePriceAndGunInfoBinding.priceValueTv.setText(showPrice);

        // Each of the four branches sets all three views, and exactly one of them ends up VISIBLE.
        // This keeps a reused view from holding on to the state of an earlier call.
        if (!showMemberPrice) {
            if (showNewUserPrice) {
                modulePriceAndGunInfoBinding.memberPriceInfoRl.setVisibility(View.GONE);
                modulePriceAndGunInfoBinding.priceValueTvUnit.setVisibility(View.GONE);
                modulePriceAndGunInfoBinding.newUserPrice.setVisibility(View.VISIBLE);
            } else {
                modulePriceAndGunInfoBinding.memberPriceInfoRl.setVisibility(View.GONE);
                modulePriceAndGunInfoBinding.priceValueTvUnit.setVisibility(View.VISIBLE);
                modulePriceAndGunInfoBinding.newUserPrice.setVisibility(View.GONE);
            }
        } else {
            // HIDDEN falls back to the plain price with its unit, the same layout as the
            // non-member case without a new-user price.
            if (displayStrategy == DisplayStrategy.PRICE_TAG_HIDDEN) {
                modulePriceAndGunInfoBinding.memberPriceInfoRl.setVisibility(View.GONE);
                modulePriceAndGunInfoBinding.priceValueTvUnit.setVisibility(View.VISIBLE);
                modulePriceAndGunInfoBinding.newUserPrice.setVisibility(View.GONE);
            } else {
                modulePriceAndGunInfoBinding.priceValueTvUnit.setVisibility(View.GONE);
                modulePriceAndGunInfoBinding.memberPriceInfoRl.setVisibility(View.VISIBLE);
                modulePriceAndGunInfoBinding.newUserPrice.setVisibility(View.GONE);
                // 价格补充
                modulePriceAndGunInfoBinding.memberPriceValueTv.setTypeface(StaticUtils.getDINTypeface(getContext()));
                // Any strategy other than MEMBER reaching this point is REDUCE, which uses the
                // reduce title and the market-difference amount.
                if (displayStrategy == DisplayStrategy.PRICE_TAG_MEMBER) {
                    modulePriceAndGunInfoBinding.memberInfoTv.setText(getResources().getString(R.string.member_price_title));
                    modulePriceAndGunInfoBinding.memberPriceValueTv.setText(memberShowPrice);
                } else {
                    modulePriceAndGunInfoBinding.memberInfoTv.setText(getResources().getString(R.string.member_price_minus_title));
                    modulePriceAndGunInfoBinding.memberPriceValueTv.setText(memberShowReducePrice);
                }
            }
        }

        // 空闲枪
        int fastTotal = stationDataBean.getFastChargeNum();
        // Counts are shown as given, with no clamping, so an idle count larger than the total
        // appears exactly as it is.
        int fastFree = stationDataBean.getFastChargeIdleNum();
        int slowTotal = stationDataBean.getSlowChargeNum();
        int slowFree = stationDataBean.getSlowChargeIdleNum();

        // A total of zero hides the whole slow row. Otherwise the free count is prefixed with 闲
        // and the total with a slash, so 2 of 6 shows as "闲2" and "/6".
        if (slowTotal == 0) {
            modulePriceAndGunInfoBinding.slowGunLl.setVisibility(View.GONE);
        } else {
            modulePriceAndGunInfoBinding.slowGunLl.setVisibility(View.VISIBLE);
            modulePriceAndGunInfoBinding.slowFreeGunNumTv.setText("闲" + slowFree);
            modulePriceAndGunInfoBinding.slowTotalGunNumTv.setText("/" + slowTotal);
        }

        // The fast row follows the same rule. Its two texts are found by id under this layout
        // instead of through the binding fields.
        if (fastTotal == 0) {
            modulePriceAndGunInfoBinding.fastGunLl.setVisibility(View.GONE);
        } else {
            // The row is shown before its text is set, mirroring the slow branch.
            modulePriceAndGunInfoBinding.fastGunLl.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.fast_free_gun_num_tv)).setText("闲" + fastFree);
            ((TextView)findViewById(R.id.fast_total_gun_num_tv)).setText("/" + fastTotal);
        }
        // 需要调整部分尺寸时
        if (changeSomeSize) {
            // 更改充电金额字体大小
            modulePriceAndGunInfoBinding.priceValueTv.setTextSize(25);
            // The cast requires the parent to give priceValueTv MarginLayoutParams; other params
            // would throw ClassCastException. Only the left margin changes, and the other three
            // are read back so they stay the same.
            ViewGroup.MarginLayoutParams priceValueTvParams = (ViewGroup.MarginLayoutParams) modulePriceAndGunInfoBinding.priceValueTv.getLayoutParams();
            priceValueTvParams.setMargins(StaticUtils.dip2px(getContext(), 4), priceValueTvParams.topMargin, priceValueTvParams.rightMargin, priceValueTvParams.bottomMargin);
            // Setting the params again asks for a new layout, so the new margin takes effect.
            modulePriceAndGunInfoBinding.priceValueTv.setLayoutParams(priceValueTvParams);

            // Width and height are changed in place on the params object to 18dp each; no
            // setLayoutParams call follows for the icons.
            modulePriceAndGunInfoBinding.fastGunIv.getLayoutParams().height = StaticUtils.dip2px(getContext(), 18);
            modulePriceAndGunInfoBinding.fastGunIv.getLayoutParams().width = StaticUtils.dip2px(getContext(), 18);

            // setTextSize(float) takes sp units, so 11 here and 25 above are scaled by the user's
            // font setting.
            modulePriceAndGunInfoBinding.fastFreeGunNumTv.setTextSize(11);
            ViewGroup.MarginLayoutParams fastFreeGunNumTvParams = (ViewGroup.MarginLayoutParams) modulePriceAndGunInfoBinding.fastFreeGunNumTv.getLayoutParams();
            fastFreeGunNumTvParams.setMargins(StaticUtils.dip2px(getContext(), 4), fastFreeGunNumTvParams.topMargin, fastFreeGunNumTvParams.rightMargin, fastFreeGunNumTvParams.bottomMargin);
            modulePriceAndGunInfoBinding.fastFreeGunNumTv.setLayoutParams(fastFreeGunNumTvParams);

            modulePriceAndGunInfoBinding.fastTotalGunNumTv.setTextSize(11);
            // Sets all four padding edges, leaving only a 7dp right padding; any left, top or
            // bottom padding from the layout file is replaced with 0.
            modulePriceAndGunInfoBinding.fastTotalGunNumTv.setPadding(0, 0, StaticUtils.dip2px(getContext(), 7), 0);

            ViewGroup.MarginLayoutParams slowGunLlParams = (ViewGroup.MarginLayoutParams) modulePriceAndGunInfoBinding.slowGunLl.getLayoutParams();
            // An 8dp left margin separates the slow row from the fast row before it.
            slowGunLlParams.setMargins(StaticUtils.dip2px(getContext(), 8), slowGunLlParams.topMargin, slowGunLlParams.rightMargin, slowGunLlParams.bottomMargin);
            modulePriceAndGunInfoBinding.slowGunLl.setLayoutParams(slowGunLlParams);

            modulePriceAndGunInfoBinding.slowGunIv.getLayoutParams().height = StaticUtils.dip2px(getContext(), 18);
            modulePriceAndGunInfoBinding.slowGunIv.getLayoutParams().width = StaticUtils.dip2px(getContext(), 18);

            modulePriceAndGunInfoBinding.slowFreeGunNumTv.setTextSize(11);
            ViewGroup.MarginLayoutParams slowFreeGunNumTvParams = (ViewGroup.MarginLayoutParams) modulePriceAndGunInfoBinding.slowFreeGunNumTv.getLayoutParams();
            slowFreeGunNumTvParams.setMargins(StaticUtils.dip2px(getContext(), 4), slowFreeGunNumTvParams.topMargin, slowFreeGunNumTvParams.rightMargin, slowFreeGunNumTvParams.bottomMargin);
            modulePriceAndGunInfoBinding.slowFreeGunNumTv.setLayoutParams(slowFreeGunNumTvParams);

            modulePriceAndGunInfoBinding.slowTotalGunNumTv.setTextSize(11);
            // No branch puts the default sizes back. A view shrunk once keeps these sizes on later
            // calls that pass false.
            modulePriceAndGunInfoBinding.slowTotalGunNumTv.setPadding(0, 0, StaticUtils.dip2px(getContext(), 7), 0);
        }
    }

}
