/*
 * Stand-in for the host's business-info store contract (the host's current business values).
 */
package com.didi.commoninterfacelib.sotre;

import java.util.HashMap;

public interface IBusinessInfoStore {
    HashMap<String, Object> getInfos();
}
