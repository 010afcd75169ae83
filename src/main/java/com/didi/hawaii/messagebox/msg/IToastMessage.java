package com.didi.hawaii.messagebox.msg;

import java.util.List;

/** A message of the pre-navigation message box (one route's toast). */
public interface IToastMessage {
    int getType();

    String getMsg();

    String getRouteId();

    String getUniqId();

    List<String> getEventIds();
}
