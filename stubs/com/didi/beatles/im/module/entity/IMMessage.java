/*
 * Stand-in for the IM SDK's message entity (package without first-commit sources): the fields
 * that the built IM code reads.
 */
package com.didi.beatles.im.module.entity;

public class IMMessage {

    /** Local message id. */
    public long mid;
    /** Session id. */
    public long sid;
    /** The IM server's id of the message, unique across the cloud. */
    public String cloudUniqueMsgId;
    /** The text of a text message. */
    public String content;
    /** The message type (text, voice, emoji, ...). */
    public int type;
    private IMMessageExtendInfo messageExtendInfo;

    public IMMessageExtendInfo getMessageExtendInfo() {
        return messageExtendInfo;
    }

    public void setMessageExtendInfo(IMMessageExtendInfo messageExtendInfo) {
        this.messageExtendInfo = messageExtendInfo;
    }
}
