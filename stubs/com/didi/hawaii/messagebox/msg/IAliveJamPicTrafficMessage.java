/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import com.didi.map.core.element.ClickBlockBubbleParam;

/** A live jam with pictures; its bubble is what the map shows. */
public interface IAliveJamPicTrafficMessage extends IToastMessage {
    ClickBlockBubbleParam getClickBlockBubbleParam();
}
