/*
 * Rotation action fixed to the ROTATE type that records how many rotations to apply as a plain
 * count, which setRotateTimes can overwrite later.
 */
package com.example.bug_report.core.action;

public class RotateAction extends Action{

    /**
     * 旋转次数
     */
    private int mRotateTimes;

    
    public RotateAction(int rotateTimes){
        super(ActionType.ROTATE);
        this.mRotateTimes = rotateTimes;
    }

    public int getRotateTimes() {
        return mRotateTimes;
    }

    public void setRotateTimes(int mRotateTimes){
        this.mRotateTimes = mRotateTimes;
    }
}
