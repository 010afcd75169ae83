package com.didi.nav.driving.sdk.homeact.model;

/**
 * One right (benefit) of the personal-center card: its icon, name and whether the user has it.
 */
public class RightInfo {
    public String picUrl;
    public String name;
    public boolean isOwn;
    public String actUrl;
}
