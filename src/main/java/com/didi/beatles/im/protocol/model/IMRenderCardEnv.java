package com.didi.beatles.im.protocol.model;

/**
 * The environment a plugin card is rendered in.
 */
public class IMRenderCardEnv {
}
