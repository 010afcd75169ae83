/* Stand-in for the XPopup library: the cancel button's listener. */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
