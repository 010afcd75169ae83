/* Stand-in for the XPopup library: called when a confirm popup's cancel button is tapped. */
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
