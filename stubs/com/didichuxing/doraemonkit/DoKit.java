// Stand-in for the DoKit debug panel (com.didichuxing.doraemonkit): keeps the app's kits and gives
// each its start call; no floating panel is drawn.
package com.didichuxing.doraemonkit;

import android.app.Application;

import com.didichuxing.doraemonkit.kit.AbstractKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DoKit {

    private static volatile List<AbstractKit> sKits = Collections.emptyList();

    public static List<AbstractKit> getKits() {
        return sKits;
    }

    public static class Builder {
        private final Application mApp;
        private final List<AbstractKit> mKits = new ArrayList<>();

        public Builder(Application app) {
            mApp = app;
        }

        public Builder customKits(List<? extends AbstractKit> kits) {
            mKits.addAll(kits);
            return this;
        }

        public void build() {
            sKits = Collections.unmodifiableList(new ArrayList<>(mKits));
            for (AbstractKit kit : sKits) {
                kit.onAppInit(mApp);
            }
        }
    }
}
