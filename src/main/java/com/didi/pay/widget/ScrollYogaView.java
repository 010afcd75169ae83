package com.didi.pay.widget;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;

/**
 * The container inside UPScrollView (also exposed to JS as "ScrollYogaView"): a View whose
 * children run along the scroll axis.
 */
@Component("ScrollYogaView")
public class ScrollYogaView extends View {

    private int orientation;

    public ScrollYogaView(HummerContext context, JSValue jsValue, String viewId) {
        super(context, jsValue, viewId);
    }

    /** LinearLayout.HORIZONTAL or VERTICAL. */
    public void setOrientation(int orientation) {
        // Any int is kept as given, with no check against the two LinearLayout values.
        this.orientation = orientation;
    }
}
