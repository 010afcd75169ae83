/*
 * Shows the progress dialog with a spinner chosen by the current style. The DiFaceGauze style
 * wins, and the facade style is used only when that one is 0. Styles other than 1 or 2 map to 0,
 * which leaves the dialog's default drawable in place.
 */
package com.didichuxing.diface.act;

import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didichuxing.diface.R;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.gauze.DiFaceGauze;

public class DiFaceProgressFragment extends ProgressDialogFragment {
    public DiFaceProgressFragment() {
        int style = DiFaceGauze.getStyle();
        if (style == 0) {
            style = DiFaceFacade.getInstance().getStyle();
        }
        int draw = getProgressDrawable(style);
        if (draw > 0) {
            setIndeterminateDrawable(draw);
        }
    }

    protected int getProgressDrawable(int style) {
        switch (style) {
            case 1:
                return R.drawable.df_loading_hxz;
            case 2:
                return R.drawable.df_loading_hxz_rider;
            default:
                return 0;
        }
    }
}
