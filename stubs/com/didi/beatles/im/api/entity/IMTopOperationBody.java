/*
 * Stand-in for the IM SDK's top operation body (from the IM server's session answer): the texts,
 * icon and button of the chat page's top operation slot.
 */
package com.didi.beatles.im.api.entity;

public class IMTopOperationBody {

    public String tipText;
    public String highlight;
    public String comment;
    public String icon;
    public String btnText;
    public String btnLink;
}
