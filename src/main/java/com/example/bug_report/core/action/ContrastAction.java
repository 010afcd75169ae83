/*
 * Contrast action fixed to the CONTRAST type; unlike brightness its degree is a float, and it
 * stays changeable through setDegree.
 */
package com.example.bug_report.core.action;

public class ContrastAction extends Action{

    private float mDegree;

    public ContrastAction(float degree) {
        super(ActionType.CONTRAST);
        mDegree = degree;
    }

    public float getDegree() {
        return mDegree;
    }

    public void setDegree(float degree) {
        this.mDegree = degree;
    }
}
