package com.didi.flp;

/**
 * Told by the bad-GPS scene model when the fused provider must stop fusing the current fixes.
 */
public interface NoFusionListener {
    void onCanNotFusion();
}
