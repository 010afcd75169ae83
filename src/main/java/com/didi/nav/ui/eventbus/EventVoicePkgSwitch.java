package com.didi.nav.ui.eventbus;

/**
 * 导航运行过程中切换语音包
 */
public class EventVoicePkgSwitch {
}
