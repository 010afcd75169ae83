package com.didi.hawaii.messagebox.msg;

/** A plain text message. */
public interface INormalMessage extends IToastMessage {
}
