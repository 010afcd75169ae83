/*
 * Stand-in for the IM SDK's session entity: the chat a page shows (its id, business, kind, name,
 * the peer and the input mode in its extend info).
 */
package com.didi.beatles.im.module.entity;

import com.didi.beatles.im.api.entity.IMSessionExtendInfo;

import java.util.List;

public class IMSession {

    public long sessionId;
    public int businessId;
    /** 1 single chat, 2 group, 4 notice session (no input). */
    public int type = 1;
    public int groupNum;
    public String sessionName;
    public long peerUid;
    public List<Long> userIds;
    public boolean supportMsgReadStatus;
    public boolean supportTranslate;
    public String recommendString;
    public IMSessionExtendInfo extendSessionInfo;

    public void setExtendSessionInfo(IMSessionExtendInfo extendSessionInfo) {
        this.extendSessionInfo = extendSessionInfo;
    }

    /** The peer among the session's users (the last one); 0 when there are none. */
    public static long getPeerId(List<Long> userIds) {
        return userIds == null || userIds.isEmpty() ? 0 : userIds.get(userIds.size() - 1);
    }
}
