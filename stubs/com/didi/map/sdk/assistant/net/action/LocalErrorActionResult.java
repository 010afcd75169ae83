/*
 * Stand-in for the voice assistant SDK's action request and answer (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.net.action;

/** An action made on the device for a local error (e.g. no speech), with the speech error code. */
public class LocalErrorActionResult extends ActionResult {
    public int errorCode;
}
