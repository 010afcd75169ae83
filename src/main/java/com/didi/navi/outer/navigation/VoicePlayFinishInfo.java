package com.didi.navi.outer.navigation;

/** What the host tells the engine when a prompt has been played. */
public class VoicePlayFinishInfo {
}
