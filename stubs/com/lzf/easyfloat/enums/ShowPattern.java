/* Stand-in for the EasyFloat floating-window library (JitPack only): where a float shows. */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
