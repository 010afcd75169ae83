/*
 * Lets a view hand its Android Context to whatever drives it.
 */
package com.didichuxing.diface.core.MVP;

import android.content.Context;

public interface IView {
    Context getVContext();
}
