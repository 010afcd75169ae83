/*
 * Playback priorities valued from -1 to 4; CommonPlayTask uses INVALID whenever its play data is
 * null.
 */
package com.garmetro.charge.tts;

/**
 * Description : 播报的优先级设置
 */
public enum Priority {
    INVALID(-1),
    MANUAL(0),
    PUSH_MSG(1),
    NAVI(2),
    ORDER(3),
    PUSH_MSG_HP(4);

    private final int mValue;

    Priority(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
