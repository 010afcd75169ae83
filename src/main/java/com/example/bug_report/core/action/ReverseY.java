/*
 * Vertical flip action fixed to REVERSE_Y that stores how many flips to apply as a count rather
 * than a yes/no flag, changeable after construction.
 */
package com.example.bug_report.core.action;

/**
 * 上下翻转
 */
public class ReverseY extends Action{
    /**
     * 翻转次数
     */
    private int mReverseYTimes;

    public ReverseY(int reverseYTimes){
        super(ActionType.REVERSE_Y);
        this.mReverseYTimes = reverseYTimes;

    }

    public int getReverseYTimes() {
        return mReverseYTimes;
    }

    public void setReverseYTimes(int mReverseYTimes) {
        this.mReverseYTimes = mReverseYTimes;
    }
}
