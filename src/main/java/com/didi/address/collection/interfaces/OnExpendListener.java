/*
 * Callback an expandable address row fires just before it starts sliding open to show its delete
 * button.
 */
package com.didi.address.collection.interfaces;

public interface OnExpendListener {

    void onExpend();

}
