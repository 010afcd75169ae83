/*
 * Turns a native jam-picture toast into a Java message that holds a ClickBlockBubbleParam for a
 * blocked-road bubble. ToastMessageImpl copies the common fields first. A private view on the same
 * native pointer then supplies the subclass fields. Each scalar, the position and four URL lists
 * are copied into a fresh ClickBlockBubbleParam.
 */
package com.didi.hawaii.messagebox.msg.impl;

import com.didi.hawaii.messagebox.jni.swig.AliveJamPicTrafficMessage;
import com.didi.hawaii.messagebox.jni.swig.StringList;
import com.didi.hawaii.messagebox.jni.swig.ToastMessage;
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;

public class AliveJamPicTrafficMessageImpl extends ToastMessageImpl
        implements IAliveJamPicTrafficMessage {

    /**
     * Built once in the constructor and returned as is by the getter, so every caller shares this
     * same instance.
     */
    private final ClickBlockBubbleParam clickBlockBubbleParam;

    public AliveJamPicTrafficMessageImpl(ToastMessage message) {
        super(message);

        // Reading the pointer as the jam-picture subclass is valid only for toasts of that type;
        // MessageManagerImpl builds this class only when getType equals the bridge's jam-picture
        // type.
        AliveJamPicTrafficMessageCopy msgCopy = new AliveJamPicTrafficMessageCopy(message);

        clickBlockBubbleParam = new ClickBlockBubbleParam();
        clickBlockBubbleParam.blockRoadName = msgCopy.getBlockRoadName();
        // The native position becomes a fresh LatLng built from its lat and lng values.
        clickBlockBubbleParam.latLng = new LatLng(
                msgCopy.getPosition().getLat(), msgCopy.getPosition().getLng()
        );
        clickBlockBubbleParam.updateInterval = msgCopy.getUpdateInterval();
        clickBlockBubbleParam.blockLength = msgCopy.getBlockLength();
        clickBlockBubbleParam.imgSource = msgCopy.getImgSource();
        clickBlockBubbleParam.priority = msgCopy.getPriority();
        clickBlockBubbleParam.jamVideoImageURL = msgCopy.getJamVideoImageURL();
        clickBlockBubbleParam.status = msgCopy.getStatus();

        // Each StringList is appended item by item to the param's own lists, which must already
        // exist; an empty native list adds nothing.
        StringList tmp = msgCopy.getBlockImgUrl();
        for (int i = 0; i < tmp.size(); i++) {
            clickBlockBubbleParam.blockImgUrl.add(tmp.get(i));
        }

        tmp = msgCopy.getThumbUrl();
        for (int i = 0; i < tmp.size(); i++) {
            clickBlockBubbleParam.thumbUrl.add(tmp.get(i));
        }

        tmp = msgCopy.getBlockVideoUrls();
        for (int i = 0; i < tmp.size(); i++) {
            clickBlockBubbleParam.blockVideoUrls.add(tmp.get(i));
        }

        tmp = msgCopy.getBlockVideoThumbUrls();
        for (int i = 0; i < tmp.size(); i++) {
            clickBlockBubbleParam.blockVideoThumbUrls.add(tmp.get(i));
        }
    }

    @Override
    public ClickBlockBubbleParam getClickBlockBubbleParam() {
        return clickBlockBubbleParam;
    }

    @Override
    public String toString() {
        return "AliveJamPicTrafficMessageImpl{" +
                "type=" + getType() +
                ", msg='" + getMsg() + '\'' +
                ", routeId='" + getRouteId() + '\'' +
                ", uniqId='" + getUniqId() + '\'' +
                ", eventIds=" + getEventIds() +
                "', clickBlockBubbleParam=" + clickBlockBubbleParam +
                '}';
    }

    private static class AliveJamPicTrafficMessageCopy extends AliveJamPicTrafficMessage {
        AliveJamPicTrafficMessageCopy(ToastMessage toastMessage) {
            // Shares the native object without taking ownership of it
            super(getCPtr(toastMessage), false);
        }
    }
}
