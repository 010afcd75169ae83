/*
 * Shows a floating banner that sums up the user's current charging order and occupancy order, in
 * either a detailed or a collapsed form. setOrderData merges the two beans into one
 * OrderOccupyStatus and a display string. It then sets a click handler that routes to the page for
 * that status, shows one of the two inflated layouts, and fills it through initFloatStatusView or
 * initFloatStatusPackView. Both layouts are inflated once at construction and kept as children.
 * Each call only switches their visibility and contents, so setOrderData can be called again
 * whenever the data refreshes.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.didi.thanos.cf.RouteUtil;
import com.garmetro.charge.R;
import com.garmetro.charge.config.AppConfig;
import com.garmetro.charge.databinding.LayoutFloatOrderStatusBinding;
import com.garmetro.charge.databinding.LayoutFloatOrderStatusPackBinding;
import com.garmetro.charge.model.OccupyValidateBean;
import com.garmetro.charge.model.OrderValidateBean;
import com.garmetro.charge.utils.StaticUtils;

/**
 * 订单 / 占用状态浮层，分详情态和收起态两种展示
 */
public class FloatOrderStatusLayout extends LinearLayout {

    /**
     * Both bindings live as long as the view does; setOrderData makes one root visible and the
     * other GONE before filling it.
     */
    private LayoutFloatOrderStatusBinding mLayoutFloatOrderStatusBinding;  // 详情态
    private LayoutFloatOrderStatusPackBinding mLayoutFloatOrderStatusPackBinding;  // 收起态

    public FloatOrderStatusLayout(Context context) {
        this(context, null);
    }

    public FloatOrderStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one, so both layouts are inflated whichever
     * constructor the framework or code uses.
     */
    public FloatOrderStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds each inflated layout as a child of this LinearLayout, so both are
        // in the hierarchy from the start, with the detailed form first.
        mLayoutFloatOrderStatusBinding = LayoutFloatOrderStatusBinding.inflate(LayoutInflater.from(context), this, true);
        mLayoutFloatOrderStatusPackBinding = LayoutFloatOrderStatusPackBinding.inflate(LayoutInflater.from(context), this, true);
    }


    /**
     * 根据订单和占用状态刷新浮层，订单状态和占用状态可能同时存在
     *
     * @return 是否有需要展示的状态
     */
    public boolean setOrderData(OrderValidateBean orderBean, OccupyValidateBean occupyBean, boolean isExpanded) {
        // This is the result when no branch below matches, including when both beans are null;
        // setOrderData then returns false.
        OrderOccupyStatus orderStatus = OrderOccupyStatus.NORMAL_HIDDEN;
        // It stays empty for CHARGING and NORMAL_HIDDEN, whose views show no price.
        String orderPrice = "";
        // Only code 30002 counts as charging and only 30001 or 30400 as finished, so these two
        // flags are never true together.
        boolean isChargingState = orderBean != null && orderBean.getCode() == 30002;
        boolean isFinished = orderBean != null && (orderBean.getCode() == 30001 || orderBean.getCode() == 30400);


        // Occupancy status 1 is treated as ongoing and 2 or 3 as awaiting payment; any other value
        // sets neither flag.
        boolean isOccupyState = occupyBean != null && occupyBean.getOrderStatus() == 1;
        boolean isOccupyPaidState =
                occupyBean != null && (occupyBean.getOrderStatus() == 3 || occupyBean.getOrderStatus() == 2);

        // Branch order decides precedence. A finished charge order with any occupancy gives the
        // combined state. Otherwise occupancy outranks charging, so an active charge plus an
        // occupancy order shows the occupancy state. The last branch can only be reached with
        // isFinished when both occupancy flags are false.
        if (isFinished && (isOccupyState || isOccupyPaidState)) {
            orderStatus = OrderOccupyStatus.CHARGING_AND_OCCUPY_WAIT_TO_PAID;
            // The combined amount adds the charge order's payment to the occupancy fee at two
            // decimals, e.g. 12.5 + 3.0 gives "15.50".
            orderPrice = String.format("%.2f", orderBean.getDidiPayment() + occupyBean.getOccupancyFee());
        } else if (!isFinished && isOccupyPaidState) {
            orderStatus = OrderOccupyStatus.OCCUPY_ORDER_WAIT_TO_PAID;
            orderPrice = String.format("%.2f", occupyBean.getOccupancyFee());
        } else if (!isFinished && isOccupyState) {
            orderStatus = OrderOccupyStatus.OCCUPYING;
            // Minutes elapsed since the occupancy fee start, rounded up: 90000 ms elapsed gives
            // 1.5, which is ceiled to 2 and shown as "2分钟".
            int minOccVal = (int) Math.ceil((System.currentTimeMillis() - occupyBean.getOccupancyFeeStartAt()) / 60000d);
            orderPrice = minOccVal + "分钟";
        } else if (isChargingState) {
            orderStatus = OrderOccupyStatus.CHARGING;
        } else if (isFinished && !isOccupyState && !isOccupyPaidState) {
            orderStatus = OrderOccupyStatus.CHARGE_ORDER_WAIT_TO_PAID;
            orderPrice = String.format("%.2f", orderBean.getDidiPayment());
        }

        // The lambda below needs an effectively final copy, because orderStatus is reassigned
        // above.
        OrderOccupyStatus finalOrderStatus = orderStatus;
        // Each call replaces the earlier listener. Every routed case arises only when the bean it
        // reads was non-null; NORMAL_HIDDEN matches no case, so the tap does nothing.
        setOnClickListener(v -> {
            switch (finalOrderStatus) {
                case CHARGING:
                    RouteUtil.jump(getContext(), AppConfig.CHARGING + "&seq=" + orderBean.getChargeSeq() + "&station_id=" + orderBean.getStationId());
                    break;
                case CHARGE_ORDER_WAIT_TO_PAID:
                case CHARGING_AND_OCCUPY_WAIT_TO_PAID:
                    // Both charge-payment states go to the payment page when the order already has
                    // an out trade id, and to the pre-pay page otherwise. The combined state
                    // routes by the charge order's seq alone.
                    if (orderBean.isHasOutTradeId()) {
                        RouteUtil.jump(getContext(), AppConfig.ORDER_PAYMENT + "&seq=" + orderBean.getChargeSeq());
                    } else {
                        RouteUtil.jump(getContext(), AppConfig.PRE_PAY_ORDER + "&seq=" + orderBean.getChargeSeq());
                    }
                    break;
                case OCCUPY_ORDER_WAIT_TO_PAID:
                case OCCUPYING:
                    // Both occupancy states open the same page, passing the occupancy order id and
                    // its raw status value.
                    RouteUtil.jump(getContext(), AppConfig.OCCUPIED_TOBE_CONFIRMED_NEW + "&orderId=" + occupyBean.getOrderId() + "&orderStatus=" + occupyBean.getOrderStatus());
                    break;
            }
        });

        // One form is shown and the other hidden before filling; the fill methods then set the
        // root visibility again per state.
        if (isExpanded) {
            mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
            mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(GONE);
            initFloatStatusView(orderStatus, orderPrice);
        } else {
            mLayoutFloatOrderStatusBinding.getRoot().setVisibility(GONE);
            mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(VISIBLE);
            initFloatStatusPackView(orderStatus, orderPrice);
        }

        // The result is true for every state except NORMAL_HIDDEN, so callers can tell whether
        // anything needs showing.
        return orderStatus != OrderOccupyStatus.NORMAL_HIDDEN;
    }

    /**
     * These are the six display states setOrderData can choose; the enum is package-private.
     */
    enum OrderOccupyStatus {
        NORMAL_HIDDEN, //没有订单
        CHARGING,
        CHARGE_ORDER_WAIT_TO_PAID,
        OCCUPYING,
        OCCUPY_ORDER_WAIT_TO_PAID,
        CHARGING_AND_OCCUPY_WAIT_TO_PAID, // 合单待支付
    }


    /**
     * Fills the detailed form with icon, title, subtitle and, for payment and occupying states, a
     * price line in the bold DIN typeface. The unit image appears only for the three payment
     * states, since OCCUPYING's text is a count of minutes rather than an amount.
     */
    private void initFloatStatusView(OrderOccupyStatus status, String orderPrice) {
        switch (status) {
            case CHARGING:
                mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_status_charging_tips));
                mLayoutFloatOrderStatusBinding.statusTitleTv.setText("充电中");
                // The same views are reused across calls, so the subtitle is cleared to keep text
                // from an earlier state from lingering.
                mLayoutFloatOrderStatusBinding.statusTextTv.setText("");
                mLayoutFloatOrderStatusBinding.orderPriceTv.setVisibility(GONE);
                mLayoutFloatOrderStatusBinding.orderPriceUnitIv.setVisibility(GONE);
                break;
            case CHARGE_ORDER_WAIT_TO_PAID:
                mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_to_paid_tips));
                mLayoutFloatOrderStatusBinding.statusTitleTv.setText("待支付");
                mLayoutFloatOrderStatusBinding.statusTextTv.setText("· 您有充电订单待付款");
                mLayoutFloatOrderStatusBinding.orderPriceTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceUnitIv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
                mLayoutFloatOrderStatusBinding.orderPriceTv.setText(orderPrice);
                break;
            case OCCUPYING:
                mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_occupying_status_tips));
                mLayoutFloatOrderStatusBinding.statusTitleTv.setText("占用中");
                mLayoutFloatOrderStatusBinding.statusTextTv.setText("· 您已超时占用");
                // The unit image is hidden while the price view shows the "N分钟" string built in
                // setOrderData.
                mLayoutFloatOrderStatusBinding.orderPriceUnitIv.setVisibility(GONE);
                mLayoutFloatOrderStatusBinding.orderPriceTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
                mLayoutFloatOrderStatusBinding.orderPriceTv.setText(orderPrice);
                break;
            case OCCUPY_ORDER_WAIT_TO_PAID:
                mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_to_paid_tips));
                mLayoutFloatOrderStatusBinding.statusTitleTv.setText("待支付");
                mLayoutFloatOrderStatusBinding.statusTextTv.setText("· 您有超时占用费订单待付款");
                mLayoutFloatOrderStatusBinding.orderPriceTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceUnitIv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
                mLayoutFloatOrderStatusBinding.orderPriceTv.setText(orderPrice);
                break;
            case CHARGING_AND_OCCUPY_WAIT_TO_PAID:
                mLayoutFloatOrderStatusBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_to_paid_tips));
                mLayoutFloatOrderStatusBinding.statusTitleTv.setText("待支付");
                mLayoutFloatOrderStatusBinding.statusTextTv.setText("· 您有订单待付款（含超时占用费）");
                mLayoutFloatOrderStatusBinding.orderPriceTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceUnitIv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusBinding.orderPriceTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
                mLayoutFloatOrderStatusBinding.orderPriceTv.setText(orderPrice);
                break;
            default:
                mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(GONE);
                break;
        }
    }

    /**
     * Fills the collapsed form. Charging and occupying show only the icon and title. The three
     * payment states share one branch that hides the title and shows just the amount with its
     * unit.
     */
    private void initFloatStatusPackView(OrderOccupyStatus status, String orderPrice) {
        switch (status) {
            case CHARGING:
                mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_status_charging_tips));
                // The title is made visible again here because a payment state may have hidden it
                // on an earlier call.
                mLayoutFloatOrderStatusPackBinding.statusTitleTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.statusTitleTv.setText("充电中");
                mLayoutFloatOrderStatusPackBinding.orderPriceTv.setVisibility(GONE);
                mLayoutFloatOrderStatusPackBinding.orderPriceUnitIv.setVisibility(GONE);
                break;
            case CHARGE_ORDER_WAIT_TO_PAID:
            case OCCUPY_ORDER_WAIT_TO_PAID:
            case CHARGING_AND_OCCUPY_WAIT_TO_PAID:
                mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_to_paid_tips));
                mLayoutFloatOrderStatusPackBinding.statusTitleTv.setVisibility(GONE);
                mLayoutFloatOrderStatusPackBinding.orderPriceTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.orderPriceUnitIv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.orderPriceTv.setTypeface(StaticUtils.getDINTypefaceBold(getContext()));
                mLayoutFloatOrderStatusPackBinding.orderPriceTv.setText(orderPrice);
                break;
            case OCCUPYING:
                mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.statusIconIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_occupying_status_tips));
                mLayoutFloatOrderStatusPackBinding.statusTitleTv.setVisibility(VISIBLE);
                mLayoutFloatOrderStatusPackBinding.statusTitleTv.setText("占用中");
                mLayoutFloatOrderStatusPackBinding.orderPriceTv.setVisibility(GONE);
                mLayoutFloatOrderStatusPackBinding.orderPriceUnitIv.setVisibility(GONE);
                break;
            default:
                mLayoutFloatOrderStatusPackBinding.getRoot().setVisibility(GONE);
                break;
        }
    }


}
