/*
 * Abstract base for editing actions: each subclass here passes its own ActionType constant to this
 * constructor, and callers read it back through getActionType, since no setter exists.
 */
package com.example.bug_report.core.action;

public abstract class Action implements Cloneable{
    public enum ActionType{
        DEFAULT,                //默认
        ROTATE,                 //旋转
        DRAW_LINE,              //画线

        REVERSE_X,              //水平翻转
        REVERSE_Y,              //垂直翻转

        CONTRAST,               //对比度

        BRIGHTNESS              //亮度
    }

    private ActionType mCurrentActionType;

    public Action(ActionType type){
        this.mCurrentActionType = type;
    }

    public ActionType getActionType(){
        return mCurrentActionType;
    }

}
