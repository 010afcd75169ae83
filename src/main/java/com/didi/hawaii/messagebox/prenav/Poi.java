package com.didi.hawaii.messagebox.prenav;

/** The destination place of the route search: its id (a decimal number) and its name. */
public class Poi {
    /**
     * Both fields are public and unset by default; nothing here checks them.
     */
    public String poiId;
    public String poiName;
}
