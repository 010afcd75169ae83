package com.didi.beatles.im.protocol.plugin;

/**
 * A plugin's card view in the message list.
 */
public interface IIMPluginCardView {
}
