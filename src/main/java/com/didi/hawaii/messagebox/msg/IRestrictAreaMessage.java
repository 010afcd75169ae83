package com.didi.hawaii.messagebox.msg;

/** A message about a restricted area on the route; its extra data is the engine's record. */
public interface IRestrictAreaMessage extends IToastMessage {
    byte[] getExtendData();
}
