package com.weldavel.biz_core.network.compatible;

/**
 * Handed to {@link ProgressCallBack#onProgress} with each upload progress step.
 */
public final class Done {
}
