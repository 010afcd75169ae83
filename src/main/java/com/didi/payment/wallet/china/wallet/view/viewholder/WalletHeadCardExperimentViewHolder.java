package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.didi.payment.wallet.china.wallet.view.IWalletMainView;

/** The head card of the new layout (Apollo experiment): the assets in a grid of three. */
public class WalletHeadCardExperimentViewHolder extends WalletHeadCardViewHolder {

    public WalletHeadCardExperimentViewHolder(View root, IWalletMainView view) {
        super(root, view);
        // The parent constructor runs first and sets a horizontal linear layout. This replaces it
        // with the grid, and the adapter stays.
        mAssetList.setLayoutManager(new GridLayoutManager(root.getContext(), 3));
    }
}
