/*
 * Represents a 5G NR cell location as a tracking area code and cell id, with -1 in both as the
 * unset state that isEmpty reports and setStateInvalid restores.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Bundle;
import android.telephony.CellLocation;

/**
 * A 5G NR cell (tracking area and cell id).
 */
public class NRCellLocation extends CellLocation {
    private int tac = -1;
    private long ci = -1;

    public int getTac() {
        return tac;
    }

    public long getCi() {
        return ci;
    }

    @Override
    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putInt("tac", tac);
        bundle.putLong("ci", ci);
    }

    @Override
    public boolean isEmpty() {
        // Both fields must be -1 to count as empty; one known field is enough for the location to
        // count as set.
        return tac == -1 && ci == -1;
    }

    @Override
    public void setStateInvalid() {
        tac = -1;
        ci = -1;
    }
}
