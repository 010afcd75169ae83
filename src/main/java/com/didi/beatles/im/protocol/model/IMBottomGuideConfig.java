package com.didi.beatles.im.protocol.model;

/**
 * A guide the bottom bar shows over one of its entries.
 */
public class IMBottomGuideConfig {
}
