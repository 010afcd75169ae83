/*
 * Stand-in for the common interface library's web page proxy (package com.didi.commoninterfacelib.web has no first-commit source): written from the app's callers.
 */
package com.didi.commoninterfacelib.web;

/** A module's registration of its web page actions (registered by SPI). */
public interface IPlatformWebPageActionRegister {
}
