/*
 * Backs a ListView of CouponInfo entries with two row layouts: an entry that is null or has an
 * empty couponId gets the none row, and every other entry gets the coupon card. Selection is the
 * single string mSelectId. A coupon row is checked when its couponId equals it, and the none row
 * is checked when it is null or empty; setSelectedCoupon changes it and redraws. getView reuses
 * rows through ViewHolder tags, which works because getItemViewType keeps the two layouts in
 * separate recycling pools. The amount area of a coupon card is laid out by couponType.
 */
package com.didi.sdk.payment.view.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.AmountUtil;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.fastframe.util.DateUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;

import java.util.ArrayList;

/**
 * 选择优惠券时展示的列表
 * 没有 couponId 的条目显示为“不使用”选项
 */
@Deprecated
public class CouponAdapter extends BaseAdapter {

    /**
     * View type values must stay within 0 to getViewTypeCount() minus one, as BaseAdapter
     * requires.
     */
    private static final int TYPE_COUPON = 0;
    private static final int TYPE_NONE = 1;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Null or empty means the none row is checked; any other value checks the coupon whose
     * couponId matches.
     */
    private String mSelectId = null;
    /**
     * Held by reference, not copied, so the owner can change the list and call
     * notifyDataSetChanged to redraw.
     */
    private ArrayList<CouponInfo> mDataList = null;

    public CouponAdapter(Context context, ArrayList<CouponInfo> dataList,
            String selectId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
        mSelectId = selectId;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mDataList);
    }

    @Override
    public CouponInfo getItem(int position) {
        // An empty list returns null. On a non-empty list, a position outside its range throws
        // from ArrayList.get.
        if (CollectionUtil.isEmpty(mDataList)) {
            return null;
        }

        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds the visible rows so the checkboxes follow the new id at once.
     */
    public void setSelectedCoupon(String selectedId) {
        mSelectId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView hand getView only convertViews built for the same layout, so
        // casting getTag to a holder with the expected fields stays valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtil.isEmpty(mDataList)) {
            return TYPE_NONE;
        }

        // A null entry is also treated as the none row, and getView then returns it without
        // binding.
        if (mDataList.get(position) == null //
                || TextUtils.isEmpty(mDataList.get(position).couponId)) {
            return TYPE_NONE;
        }

        return TYPE_COUPON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                // The none holder fills only couponLayout and selectImage, and its other fields
                // stay null. The TYPE_NONE binding below uses only those two.
                case TYPE_NONE: {
                    convertView = mInflater.inflate(
                            R.layout.one_payment_item_coupon_none, parent, false);
                    holder = new ViewHolder();
                    holder.couponLayout
                            = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    holder.selectImage
                            = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                }
                case TYPE_COUPON: {
                    convertView = mInflater.inflate(R.layout.one_payment_item_coupon,
                            parent, false);
                    holder = new ViewHolder();
                    holder.couponLayout
                            = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    holder.backgroundImage
                            = (ImageView) convertView.findViewById(R.id.image_background);
                    holder.titleTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_title);
                    holder.validateTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_validate);
                    holder.amountLeftTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_amount_left);
                    holder.amountTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_amount);
                    holder.amountRightTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_amount_right);
                    holder.remarkTxt
                            = (TextView) convertView.findViewById(R.id.txt_coupon_remark);
                    holder.selectImage
                            = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponInfo item = getItem(position);
        // A null entry returns its inflated or recycled none row unbound, so its checkbox keeps
        // whatever image it last had.
        if (item == null) {
            return convertView;
        }

        switch (type) {
            case TYPE_COUPON: {
                // Glide loads validLogoUrl into the card background on every bind, replacing the
                // image of a recycled row.
                Glide.with(mContext).load(item.validLogoUrl).into(holder.backgroundImage);

                // 选择
                if (!TextUtils.isEmpty(item.couponId) && item.couponId.equals(mSelectId)) {
                    holder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                } else {
                    holder.selectImage.setImageResource(
                            R.drawable.one_payment_checkbox_unselected);
                }
                holder.titleTxt.setText(item.name);
                holder.titleTxt.setTextColor(getTextColor(item.getTextColor()));
                // expireTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as
                // yyyy-MM-dd after the validity label, dropping the time of day.
                holder.validateTxt.setText(mContext.getString(R.string.one_payment_validity_date)
                        + DateUtil.parseDate(item.expireTime,
                        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                holder.validateTxt.setTextColor(getTextColor(item.getTextColor()));
                holder.remarkTxt.setText(item.remark);

                // 面值
                if (item.couponType == 3) {
                    holder.amountLeftTxt.setVisibility(View.VISIBLE);
                    holder.amountLeftTxt.setText(
                            mContext.getString(R.string.one_payment_amount_symbol));
                    holder.amountLeftTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountTxt.setVisibility(View.VISIBLE);
                    holder.amountTxt.setText(AmountUtil.fenToYuan(item.amount));
                    holder.amountTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountRightTxt.setVisibility(View.GONE);
                    holder.amountRightTxt.setText("");
                    holder.amountRightTxt.setTextColor(getTextColor(item.getTextColor()));

                } else if (item.couponType == 100) {
                    holder.amountLeftTxt.setVisibility(View.GONE);
                    holder.amountLeftTxt.setText("");
                    holder.amountLeftTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountTxt.setVisibility(View.VISIBLE);
                    // The discount is split across two views: the integer part goes in amountTxt,
                    // then a dot, the decimal part and the discount label go in amountRightTxt,
                    // with no currency symbol on the left.
                    holder.amountTxt.setText(AmountUtil.getDiscountInteger(item.discount));
                    holder.amountTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountRightTxt.setVisibility(View.VISIBLE);
                    holder.amountRightTxt.setText("."
                            + AmountUtil.getDiscountDecimal(item.discount)
                            + mContext.getString(R.string.one_payment_discount));
                    holder.amountRightTxt.setTextColor(getTextColor(item.getTextColor()));

                } else if (item.couponType == 103) {
                    holder.amountLeftTxt.setVisibility(View.VISIBLE);
                    holder.amountLeftTxt.setText(
                            mContext.getString(R.string.one_payment_only_need));
                    holder.amountLeftTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountTxt.setVisibility(View.VISIBLE);
                    // Uses vAmount, not amount, after the one_payment_only_need label.
                    holder.amountTxt.setText(AmountUtil.fenToYuan(item.vAmount));
                    holder.amountTxt.setTextColor(getTextColor(item.getTextColor()));

                    holder.amountRightTxt.setVisibility(View.GONE);
                    holder.amountRightTxt.setText("");
                    holder.amountRightTxt.setTextColor(getTextColor(item.getTextColor()));
                }
                break;
            }
            case TYPE_NONE: {
                // The none background and checkbox are set on every bind, so this row's state
                // depends only on mSelectId.
                holder.couponLayout.setBackgroundResource(R.drawable.one_payment_coupon_none);
                if (TextUtils.isEmpty(mSelectId)) {
                    holder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                } else {
                    holder.selectImage.setImageResource(
                            R.drawable.one_payment_checkbox_unselected);
                }
                break;
            }
        }

        return convertView;
    }

    /**
     * Parses a color string with Color.parseColor. An empty string, or one that parseColor rejects
     * by throwing, falls back to one_payment_text_main; for example "#FF0000" gives red, while
     * "12345" throws and falls back.
     */
    private int getTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                return mContext.getResources().getColor(R.color.one_payment_text_main);
            }
        }
        return mContext.getResources().getColor(R.color.one_payment_text_main);
    }

    /**
     * Caches the child views found at inflation so that binding avoids repeated findViewById
     * calls.
     */
    static class ViewHolder {
        ViewGroup couponLayout = null;
        ImageView backgroundImage = null;
        TextView titleTxt = null;
        TextView validateTxt = null;
        TextView amountLeftTxt = null;
        TextView amountTxt = null;
        TextView amountRightTxt = null;
        TextView remarkTxt = null;
        ImageView selectImage = null;
    }
}
