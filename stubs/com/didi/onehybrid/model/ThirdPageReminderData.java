/*
 * Stand-in for the Fusion engine's reminder shown before a third-party page.
 */
package com.didi.onehybrid.model;

public class ThirdPageReminderData {
    public String title;
    public String content;
}
