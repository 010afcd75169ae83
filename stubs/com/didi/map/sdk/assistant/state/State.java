/*
 * Stand-in for the voice assistant SDK's session state (its package has no sources): written from its callers.
 */
package com.didi.map.sdk.assistant.state;

/**
 * The voice assistant's processing state, as NaviAssistManager moves through a session.
 */
public enum State {
    NONE,
    IDLE,
    BACKGROUND,
    INCALLSTATE,
    PERMISSIONFORBIDDEN,
    READYTOLISTEN,
    LISTENING,
    SENTTEXT,
    PROCESSINTENT,
    BROADCASTRESULT
}
