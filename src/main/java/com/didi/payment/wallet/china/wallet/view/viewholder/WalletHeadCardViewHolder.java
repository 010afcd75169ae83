/*
 * Draws the wallet home's head card from a WalletMain.Asset and masks or shows its amounts
 * according to a flag stored in WalletSPHelper. bindData fills the title, hands the asset rows to
 * WalletAssetDetailItemAdapter, and then applies the stored flag through showAmounts. A click on
 * the eye flips the flag, applies it again here and asks the IWalletMainView to redraw the finance
 * section the same way. mAsset is kept so that showAmounts can read the total again after binding.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletBankOnClickListener;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletAssetDetailItemAdapter;

/**
 * The wallet home's head card: the assets' title and total, each asset, the bubble, insurance and
 * bound-card rows; the eye hides every amount on the page (kept in WalletSPHelper).
 */
public class WalletHeadCardViewHolder implements IWalletHeadCardViewHolder {

    /**
     * Shown in place of the total while hiding is on.
     */
    private static final String HIDDEN_VALUE = "****";

    protected final View mRoot;
    /**
     * Protected so that WalletHeadCardExperimentViewHolder can replace this horizontal layout
     * manager with a grid of three after this constructor runs.
     */
    protected final RecyclerView mAssetList;
    private final IWalletMainView mView;
    private final TextView mName;
    private final TextView mValue;
    private final TextView mEye;
    private final TextView mBubble;
    private final TextView mInsurance;
    private final TextView mBindCard;
    private final WalletAssetDetailItemAdapter mAssetAdapter = new WalletAssetDetailItemAdapter();
    /**
     * The last asset that was bound. It is null until bindData gets a non-null asset, and a later
     * null asset does not clear it.
     */
    private WalletMain.Asset mAsset;

    public WalletHeadCardViewHolder(View root, IWalletMainView view) {
        mRoot = root;
        mView = view;
        mName = root.findViewById(R.id.tvHeadCardName);
        mValue = root.findViewById(R.id.tvHeadCardValue);
        mEye = root.findViewById(R.id.tvHeadCardEye);
        mBubble = root.findViewById(R.id.tvHeadCardBubble);
        mInsurance = root.findViewById(R.id.tvHeadCardInsurance);
        mBindCard = root.findViewById(R.id.tvHeadCardBindCard);
        mAssetList = root.findViewById(R.id.rvHeadCardAsset);
        mAssetList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAssetList.setNestedScrollingEnabled(false);
        mAssetList.setAdapter(mAssetAdapter);
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new flag is the inverse of the stored one. It is saved before it is applied,
                // so this card and the finance items read the same value.
                boolean hide = !WalletSPHelper.getInstance().isHideSensitiveInfo(v.getContext());
                WalletSPHelper.getInstance().setHideSensitiveInfo(v.getContext(), hide);
                showAmounts(hide);
                mView.reloadFinanceServiceSensitiveInfo();
            }
        });
    }

    @Override
    public void bindData(WalletMain.Asset asset) {
        // A null asset hides the whole card and leaves the earlier mAsset in place.
        if (asset == null) {
            mRoot.setVisibility(View.GONE);
            return;
        }
        // Must be set before showAmounts runs, because showAmounts reads the total from mAsset.
        mAsset = asset;
        mRoot.setVisibility(View.VISIBLE);
        mName.setText(asset.getName());
        mAssetAdapter.refreshData(asset.getAssetItemList());
        // Reads the stored flag on every bind, so a rebind keeps the mask the user chose.
        showAmounts(WalletSPHelper.getInstance().isHideSensitiveInfo(mRoot.getContext()));
        BaseItem bubble = asset.getBubble();
        // The bubble row shows its item's reminder, while the insurance row below shows its item's
        // name. Each row hides when its item or its text is missing.
        bindRow(mBubble, bubble, bubble == null ? null : bubble.getReminder());
        BaseItem insurance = asset.getInsuranceItem();
        bindRow(mInsurance, insurance, insurance == null ? null : insurance.getName());
        // The bind-card row works differently: its text is cardMsg, and its click goes to a
        // WalletBankOnClickListener built from that item rather than to the tag-based listener.
        if (asset.getBindCardItem() != null && !TextUtils.isEmpty(asset.getBindCardItem().cardMsg)) {
            mBindCard.setVisibility(View.VISIBLE);
            mBindCard.setText(asset.getBindCardItem().cardMsg);
            mBindCard.setOnClickListener(new WalletBankOnClickListener(asset.getBindCardItem()));
        } else {
            mBindCard.setVisibility(View.GONE);
        }
    }

    private void showAmounts(boolean hide) {
        // The eye's label offers the opposite action: "show" while amounts are hidden, "hide"
        // while they are shown.
        mEye.setText(hide ? R.string.wallet_head_card_show : R.string.wallet_head_card_hide);
        String value = mAsset == null ? null : mAsset.getValue();
        // Like the asset rows, only an amount (a value that starts with a digit) is hidden.
        boolean amount = !TextUtils.isEmpty(value) && Character.isDigit(value.charAt(0));
        // For example, with hiding on, "128.50" becomes **** while "Open now" is shown as is. A
        // null or empty total is passed through unchanged.
        mValue.setText(hide && amount ? HIDDEN_VALUE : value);
        // The asset rows apply the same flag inside the adapter.
        mAssetAdapter.setHideData(hide);
    }

    /** A row that opens its item's link (the item rides on the view's tag), hidden without text. */
    private static void bindRow(TextView row, BaseItem item, String text) {
        if (item == null || TextUtils.isEmpty(text)) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        row.setText(text);
        row.setTag(item);
        row.setOnClickListener(new WalletOnClickListenerDecorator());
    }
}
