/*
 * Stand-in for the IM SDK's skin type: what a chat page skin is (the skins give their own
 * resources).
 */
package com.didi.beatles.im.access.style.customRes;

public interface IIMSkin {
}
