/* Stand-in for the XPopup library: the confirm button's listener. */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
