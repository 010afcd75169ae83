/*
 * Contract for storing an app id under a name and removing it by name.
 */
package com.valrelin.hummer.inter;

public interface IMFEAppId {

    void setAppId(String appName, String appId);

    void removeAppId(String appName);
}
