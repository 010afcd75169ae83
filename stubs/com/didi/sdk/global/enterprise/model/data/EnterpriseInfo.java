/*
 * Stand-in for the global pay SDK's enterprise info (package without first-commit files): whether
 * the rider has signed company pay.
 */
package com.didi.sdk.global.enterprise.model.data;

import java.io.Serializable;

public class EnterpriseInfo implements Serializable {

    public boolean signed;

    public boolean isSigned() {
        return signed;
    }
}
