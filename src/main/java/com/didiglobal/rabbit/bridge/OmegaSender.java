/*
 * Receives event maps through omgNp; NONE discards them, and the deprecated omgOther does nothing
 * unless a subclass overrides it.
 */
package com.didiglobal.rabbit.bridge;

import java.util.HashMap;

public abstract class OmegaSender {

    public static OmegaSender NONE = new OmegaSender() {

        @Override
        public void omgNp(HashMap<String, Object> map) {

        }
    };

    public abstract void omgNp(HashMap<String, Object> map);

    @Deprecated
    public void omgOther(String eKey, HashMap<String, Object> map) {

    }
}
