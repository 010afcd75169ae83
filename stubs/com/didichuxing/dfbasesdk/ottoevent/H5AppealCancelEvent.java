/*
 * Stand-in for the face base SDK's event: the user left the appeal web page.
 */
package com.didichuxing.dfbasesdk.ottoevent;

public class H5AppealCancelEvent {
}
