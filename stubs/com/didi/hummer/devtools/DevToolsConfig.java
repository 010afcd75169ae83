/*
 * Stand-in for the Hummer SDK's developer-tools settings (the debug page inspector); no tools here.
 */
package com.didi.hummer.devtools;

public class DevToolsConfig {
}
