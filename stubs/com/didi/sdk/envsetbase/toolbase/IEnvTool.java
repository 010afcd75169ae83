/* Stand-in for the host SDK's environment tool contract: a named tool that the debug menu opens. */
package com.didi.sdk.envsetbase.toolbase;

import android.content.Context;

public abstract class IEnvTool {

    public abstract void openTool(Context context);

    public abstract String getName();
}
