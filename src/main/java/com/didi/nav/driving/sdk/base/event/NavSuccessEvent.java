/*
 * Carries no fields; its type alone signals the event.
 */
package com.didi.nav.driving.sdk.base.event;

public class NavSuccessEvent {
}
