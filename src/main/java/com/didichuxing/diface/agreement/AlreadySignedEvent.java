package com.didichuxing.diface.agreement;

/**
 * The user has signed the face agreement before: the watcher starts the capture at once.
 */
public class AlreadySignedEvent {
}
