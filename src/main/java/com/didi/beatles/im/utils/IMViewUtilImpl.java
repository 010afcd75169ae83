package com.didi.beatles.im.utils;

import com.didi.beatles.im.utils.view.IMCmViewUtil;

/**
 * The IM's view helper service (registered for IMCmViewUtil in the SPI table). Nothing in the tree
 * looks it up, so no member is known.
 */
public class IMViewUtilImpl implements IMCmViewUtil {
}
