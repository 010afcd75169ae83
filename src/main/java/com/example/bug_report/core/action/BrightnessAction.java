/*
 * Brightness action fixed to the BRIGHTNESS type, carrying an integer degree that can still be
 * changed after construction through setDegree.
 */
package com.example.bug_report.core.action;

public class BrightnessAction extends Action{

    private int mDegree;

    public BrightnessAction(int degree) {
        super(ActionType.BRIGHTNESS);
        this.mDegree = degree;
    }

    public int getDegree() {
        return mDegree;
    }

    public void setDegree(int mDegree) {
        this.mDegree = mDegree;
    }
}
