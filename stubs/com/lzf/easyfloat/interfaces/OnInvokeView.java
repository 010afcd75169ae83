/* Stand-in for the EasyFloat floating-window library: hands the float's inflated view to the app. */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
