/*
 * Horizontal flip action fixed to REVERSE_X that stores how many flips to apply as a count rather
 * than a yes/no flag, changeable after construction.
 */
package com.example.bug_report.core.action;

/**
 * 左右翻转
 */
public class ReverseX extends Action{
    /**
     * 翻转次数
     */
    private int mReverseXTimes;


    public ReverseX(int reverseXTimes){
        super(ActionType.REVERSE_X);
        this.mReverseXTimes = reverseXTimes;

    }

    public int getReverseXTimes() {
        return mReverseXTimes;
    }

    public void setReverseXTimes(int mReverseXTimes) {
        this.mReverseXTimes = mReverseXTimes;
    }
}
