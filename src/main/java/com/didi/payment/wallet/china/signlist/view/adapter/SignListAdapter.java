/*
 * Shows a wallet sign-up list in a RecyclerView as one flat sequence: supported sign entries
 * first, then auto-pay switch rows, then at most one insurance footer row. refresh filters the
 * sign entries by channel, replaces both lists and the insurance data, then redraws everything.
 * getItemViewType and onBindViewHolder map each position back into the right list by subtracting
 * the sign count. Three inner holders render the rows and read the adapter's lists, listener,
 * context and Glide RequestManager directly. Sign and auto-pay taps go to one
 * OnPayMethodClickListener, while the footer opens a web page itself and logs an event.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.Insurance;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.view.widget.SpanTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder treats any value other than
     * footer or switch as a sign row.
     */
    private static final int ITEM_TYPE_SIGN = 1;
    private static final int ITEM_TYPE_SWITCH = 2;
    /**
     * 保险信息
     */
    private static final int ITEM_TYPE_FOOTER = 3;

    /**
     * Used for string and color lookups in the holders and, when it is an Activity, as the host
     * that starts the insurance web page.
     */
    private Context context;
    /**
     * Sign entries are copied into the adapter's own list, so later additions or removals on the
     * list passed to refresh do not change what is shown; they occupy positions 0 to size-1.
     */
    private List<SignInfo> methodList = new ArrayList<>();
    /**
     * Auto-pay rows, placed directly after the sign entries.
     */
    private List<AutoPayInfo> autoPayList = new ArrayList<>();
    private OnPayMethodClickListener listener;
    /**
     * Footer data; the footer row exists only while this is non-null and its isShow equals 1.
     */
    private Insurance insurance;
    /**
     * One Glide request manager, created from the constructor's context, reused by all holders to
     * load icons.
     */
    private RequestManager requestManager;

    public SignListAdapter(Context context) {
        super();
        this.context = context;
        requestManager = Glide.with(context);
    }

    public void setOnPayMethodClickListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }


    /**
     * @param methods 签约列表信息
     */
    public void refresh(List<SignInfo> methods) {
        // Passing null for both extras clears any auto-pay rows and hides the insurance footer,
        // because the full refresh replaces them whenever methods is non-null.
        refresh(methods, null, null);
    }

    /**
     * @param methods     签约列表信息
     * @param autoPayList 免密支付信息
     * @param insurance   保险信息
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<SignInfo> methods, List<AutoPayInfo> autoPayList, Insurance insurance) {
        // A null methods list makes the whole refresh a no-op: the auto-pay rows and insurance
        // stay as they were and no redraw happens.
        List<SignInfo> filterList = filterList(methods);
        if (filterList == null) {
            return;
        }
        this.insurance = insurance;
        methodList.clear();
        methodList.addAll(filterList);

        this.autoPayList.clear();
        if (autoPayList != null) {
            this.autoPayList.addAll(autoPayList);
        }

        // Every row is rebound, since the positions of the auto-pay and footer rows shift with the
        // sign count.
        notifyDataSetChanged();
    }

    /**
     * 只显示支持的渠道
     */
    private List<SignInfo> filterList(List<SignInfo> methods) {
        // Removes unsupported entries in place through the iterator and returns the same list, so
        // the caller's list is changed too; e.g. [A supported, B unsupported] leaves the caller
        // holding [A].
        if (methods == null) {
            return null;
        }
        Iterator<SignInfo> iterator = methods.iterator();
        while (iterator.hasNext()) {
            SignInfo next = iterator.next();
            if (!isSupportChannel(next)) {
                iterator.remove();
            }
        }
        return methods;
    }

    private boolean isSupportChannel(SignInfo next) {
        return Channel.isChinaSupportChannel(next.channelId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View layout;
        // Layout and holder class follow the type id from getItemViewType; onBindViewHolder later
        // dispatches on the holder class, not on the type id.
        if (viewType == ITEM_TYPE_FOOTER) {
            layout = layoutInflater.inflate(R.layout.wallet_adapter_insurance_entry, parent, false);
            return new FooterViewHolder(layout);
        } else if (viewType == ITEM_TYPE_SWITCH) {
            layout = layoutInflater.inflate(R.layout.wallet_adapter_sign_list_auto_pay_item, parent, false);
            return new AutoPayViewHolder(layout);
        } else {
            layout = layoutInflater.inflate(R.layout.wallet_adapter_sign_list_item, parent, false);
            return new SignViewHolder(layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Auto-pay rows are indexed from the end of the sign entries: with 3 sign entries,
        // position 4 binds autoPayList[1]. The footer needs no index because it reads the single
        // insurance field.
        if (holder instanceof SignViewHolder) {
            ((SignViewHolder) holder).bind(position);
        } else if (holder instanceof AutoPayViewHolder) {
            ((AutoPayViewHolder) holder).bind(position - methodList.size());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions split by cumulative sizes: with 2 sign and 1 auto-pay entries, 0–1 are sign
        // rows, 2 is a switch row, and 3 is the footer, which exists only when getItemCount
        // counted it.
        if (position < methodList.size()) {
            return ITEM_TYPE_SIGN;
        } else if (position < methodList.size() + autoPayList.size()) {
            return ITEM_TYPE_SWITCH;
        } else {
            return ITEM_TYPE_FOOTER;
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row on top of both lists; when isNeedShowInsurance is false no
        // position reaches the footer type.
        int count = methodList.size() + autoPayList.size();
        if (isNeedShowInsurance()) {
            return count + 1;
        }
        return count;
    }

    private boolean isNeedShowInsurance() {
        return insurance != null && insurance.isShow == 1;
    }

    /**
     * Callbacks for user actions on sign and auto-pay rows; the footer tap does not go through
     * this interface.
     */
    public interface OnPayMethodClickListener {
        /**
         * 支付方式点击
         */
        void onPayMethodClick(SignInfo info);

        /**
         * 升级按钮
         */
        void onUpGradeClick(SignInfo info);

        /**
         * 免密支付项点击
         */
        void onSwitchClick(AutoPayInfo autoPayInfo, boolean isSwitchOn);
    }

    /**
     * Renders one sign entry: icon, title, status text and color, an optional detail line, an
     * optional upgrade bar and an arrow; a row tap reports the bound entry.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mCardIcon;
        private TextView mCardContext;
        private TextView mCardStatusInfo;
        private TextView mCardSignDetailInfo;
        private View mDividerLine;
        private LinearLayout upgradeView;
        private TextView upgradeDesc;
        private TextView upgradeBtn;
        /**
         * Entry from the most recent bind; the row click and the upgrade button both read it at
         * click time, so a recycled holder reports its current entry.
         */
        private SignInfo info;
        private ImageView mCardArrowIcon;

        public SignViewHolder(@NonNull View itemView) {
            super(itemView);
            mCardIcon = (ImageView) itemView.findViewById(R.id.sign_card_icon);
            mCardContext = (TextView) itemView.findViewById(R.id.sign_card_content);
            mCardStatusInfo = (TextView) itemView.findViewById(R.id.sign_card_status_info);
            mCardSignDetailInfo = (TextView) itemView.findViewById(R.id.sign_card_detail_info);
            mCardArrowIcon = (ImageView) itemView.findViewById(R.id.sign_card_arrow_icon);
            mDividerLine = itemView.findViewById(R.id.recycler_divider);
            upgradeView = (LinearLayout) itemView.findViewById(R.id.sign_card_upgrade_ll);
            upgradeDesc = itemView.findViewById(R.id.sign_card_upgrade_desc);
            upgradeBtn = itemView.findViewById(R.id.sign_card_upgrade_btn);

            // The row listener is attached once here; whether a tap does anything depends on the
            // enabled state set in bind.
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {

            // The divider is hidden only on the last sign/auto-pay row overall, so when auto-pay
            // rows follow, every sign row keeps its divider; e.g. with 2 sign and 0 auto-pay
            // entries, position 1 hides it.
            int size = methodList.size() + autoPayList.size();
            if (position == size - 1) {
                mDividerLine.setVisibility(View.GONE);
            } else {
                mDividerLine.setVisibility(View.VISIBLE);
            }
            info = methodList.get(position);
            requestManager.load(info.iconUrl).into(mCardIcon);
            mCardContext.setText(info.title);
            // The upgrade bar appears only when the entry carries button text; its description
            // comes from subNoticeDesc.
            boolean isShowUpgradeView = !TextUtils.isEmpty(info.upgradeButtonMsg);

            // A null signScene simply does not match the huazhi scene.
            boolean isHuazhiScene = info.channelId == 134 && info.signStatus == 1 && "huazhi".equals(info.signScene);

            if (isShowUpgradeView) {
                upgradeView.setVisibility(View.VISIBLE);
                upgradeDesc.setText(info.subNoticeDesc);
                upgradeBtn.setText(info.upgradeButtonMsg);
            } else {
                upgradeView.setVisibility(View.GONE);
            }
            // A new listener replaces the previous one on every bind; it reads the holder's info
            // field rather than a captured copy.
            upgradeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUpGradeClick(info);
                    }
                }
            });
            // Channel 153 is always shown disabled, even when itemClickable is set.
            if (info.itemClickable && info.channelId != 153) {
                itemView.setEnabled(true);
                mCardArrowIcon.setVisibility(View.VISIBLE);
                // Later rules override earlier ones: start from channelDesc, replace it with
                // subNoticeDesc in the huazhi scene, then with cardNo for a credit card channel
                // whose signStatus is not 0, or with a fixed string for channel 162. E.g. a
                // non-huazhi credit card entry with signStatus 0 keeps channelDesc.
                String desc = null;
                if (!TextUtils.isEmpty(info.channelDesc)) {
                    desc = info.channelDesc;
                }
                if (isHuazhiScene) {
                    desc = info.subNoticeDesc;
                }
                if (Channel.isCreditCardChannel(info.channelId)) {
                    if (info.signStatus != 0) {
                        desc = info.cardNo;
                    }
                } else if (info.channelId == 162) {
                    desc = context.getString(R.string.wallet_zft_sign_detail);
                }
                // An empty result hides the detail line instead of leaving text from an earlier
                // entry.
                if (TextUtils.isEmpty(desc)) {
                    mCardSignDetailInfo.setVisibility(View.GONE);
                } else {
                    mCardSignDetailInfo.setVisibility(View.VISIBLE);
                    mCardSignDetailInfo.setText(desc);
                }

                // Orange arrow when the entry is default or signStatus is 1, grey arrow otherwise.
                if (info.defaultFlag != 1 && info.signStatus != 1) {
                    mCardArrowIcon.setImageResource(R.drawable.wallet_common_icon_right);
                } else {
                    mCardArrowIcon.setImageResource(R.drawable.wallet_common_icon_right_orange);
                }
                // getStatusInfo yields a string resource id and getStatusInfoColor a resolved
                // color value.
                mCardStatusInfo.setText(getStatusInfo(info.signStatus, info.defaultFlag == 1));
                mCardStatusInfo.setTextColor(getStatusInfoColor(info.signStatus));
            } else {
                // The clickable branch sets the views back to enabled and visible; here the status
                // and detail text of an earlier entry are cleared.
                itemView.setEnabled(false);
                mCardArrowIcon.setVisibility(View.GONE);
                mCardStatusInfo.setText("");
                mCardSignDetailInfo.setVisibility(View.GONE);
            }
        }

        /**
         * The default flag wins over status; status 1 is opened; status 4 gets its own wording
         * only when the "lang" parameter equals zh-CN ignoring case; every other case is
         * not-opened. E.g. status 4 with lang "en-US" shows not-opened.
         */
        private int getStatusInfo(int status, boolean isDefault) {
            if (isDefault) {
                return R.string.wallet_pay_opened_default_text;
            } else {
                if (status == 1) {
                    return R.string.wallet_pay_opened_text;
                } else {
                    String locale = PayBaseParamUtil.getStringParam(context, "lang");
                    if (status == 4 && "zh-CN".equalsIgnoreCase(locale)) {
                        return R.string.wallet_pay_bind_but_not_open;
                    } else {
                        return R.string.wallet_pay_not_opened_text;
                    }
                }
            }
        }

        /**
         * Only status 1 gets the highlight color; all other statuses, including default entries
         * with another status, are grey.
         */
        private int getStatusInfoColor(int status) {
            if (status == 1) {
                return context.getResources().getColor(R.color.wallet_orgin_hight_light_color);
            } else {
                return context.getResources().getColor(R.color.pay_base_gray_99);
            }
        }

        /**
         * Fires only for enabled rows, since a disabled view does not deliver clicks, and passes
         * the entry from the last bind.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPayMethodClick(info);
            }
        }
    }

    /**
     * Renders one auto-pay row whose only interactive part is the switch image; its selected state
     * stands for on.
     */
    public class AutoPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mCardIcon;
        private TextView mCardContext;
        private ImageView mSwitch;

        private AutoPayInfo info;

        public AutoPayViewHolder(@NonNull View itemView) {
            super(itemView);
            mCardIcon = itemView.findViewById(R.id.auto_pay_card_icon);
            mCardContext = itemView.findViewById(R.id.auto_pay_card_content);
            mSwitch = itemView.findViewById(R.id.auto_pay_card_switch);
        }

        /**
         * position is already relative to autoPayList, as computed in onBindViewHolder.
         */
        public void bind(int position) {
            info = autoPayList.get(position);
            requestManager.load(info.iconUrl).into(mCardIcon);
            mCardContext.setText(info.title);

            // 设置 item 不可点击
            itemView.setEnabled(false);

            // 设置间距
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Sets the top margin to 0 dp, which dip2px turns into 0 px, on every bind.
            layoutParams.topMargin = dip2px(itemView.getContext(), 0F);
            itemView.setLayoutParams(layoutParams);

            // The switch is on when the entry is not closed.
            mSwitch.setSelected(!info.closed);
            mSwitch.setOnClickListener(this);
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
         * 27.5 + 0.5 = 28. Without a context the dp value is returned unchanged.
         */
        public int dip2px(Context context, float dpValue) {
            if (context == null) {
                return (int) dpValue;
            }
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }


        /**
         * With no listener the tap does nothing, not even toggling. Otherwise the view flips first
         * and the new state is reported; info.closed is not updated here, so the next bind
         * restores the switch from the entry unless the listener changes the data.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                v.setSelected(!v.isSelected());
                listener.onSwitchClick(info, v.isSelected());
            }
        }
    }

    /**
     * Renders the single insurance row from the adapter's insurance field and handles its tap
     * itself.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivInsuranceIcon;
        private ImageView ivInsuranceArrow;
        private SpanTextView tvInsuranceText;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivInsuranceIcon = itemView.findViewById(R.id.iv_insurance_icon);
            ivInsuranceArrow = itemView.findViewById(R.id.iv_insurance_arrow);
            tvInsuranceText = itemView.findViewById(R.id.tv_insurance_text);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            if (insurance != null) {
                requestManager.load(insurance.iconUrl).into(ivInsuranceIcon);
                requestManager.load(insurance.arrowUrl).into(ivInsuranceArrow);
                tvInsuranceText.setSpanColorText(insurance.richText);
            }

        }

        @Override
        public void onClick(View v) {
            // Opens textUrl, then logs one of two event names, picked by whether insurance.check
            // equals 1.
            if (insurance != null) {
                // 跳转保险页
                toInsurancePage(insurance.textUrl);
                // 埋点
                OmegaUtils.event(context, insurance.check == 1 ?
                        "tone_p_x_wallet_payment_payment_insured_ck" : "tone_p_x_wallet_payment_payment_guide_ck");
            }
        }

        /**
         * The Activity is attached only when the adapter's context is one; request code 102 and
         * the URL go to WebBrowserUtil.startZftWebActivity either way.
         */
        private void toInsurancePage(String url) {
            WebSignParam webSignParam = new WebSignParam();
            if (context instanceof Activity) {
                webSignParam.activity = (Activity) context;
            }
            webSignParam.url = url;
            webSignParam.requestCode = 102;
            WebBrowserUtil.startZftWebActivity(webSignParam);

        }
    }
}
