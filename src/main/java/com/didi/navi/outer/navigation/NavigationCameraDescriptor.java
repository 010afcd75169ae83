/*
 * Describes one camera for navigation display. It holds the camera's type, speed limit, position,
 * weight, bubble direction and display text. The int constants name the allowed eyeType and
 * direction values, but the fields accept any int. equals decides sameness from position, type,
 * speed and weight, and toString prints most fields for logging.
 */
package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

public class NavigationCameraDescriptor {

    public static final int EYE_TYPE_BUBBLE = 0;
    public static final int EYE_TYPE_ICON = 1;

    public static final int DIRECTION_CENTER = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    public int index;
    /**
     * Starts at -1 rather than 0 until a distance is assigned.
     */
    public int distance = -1;
    public int eyeType; // 0 bubble, 1 icon
    public int speed; // cameraInfo下发限速value
    public LatLng mapPoint;
    public int weight; //权重
    public boolean anchorCenter;
    public String fileName = ""; // 文件名称
    public int groupId; // 电子眼类型：1-限速摄像头；2-电子警察；3-闯红灯摄像头；4-违章摄像头；5-公交车专用摄像头
    public int bubbleType; // 使用bubble的类型
    public int direction; // bubble 指向的方向 0 没有指向 1 left 2 right
    public int curDirection; // 当前bubble 方向
    public boolean isUpdate = false;//true 表示已经下发过
    public String distanceString; // 距离
    public String describe ;
    public NavigationCameraDescriptor() {

    }

    @Override
    public boolean equals(Object o) {
        // An object is always equal to itself, even when its mapPoint is null.
        if (this == o) return true;
        if (o instanceof NavigationCameraDescriptor) {

        } else {
            return false;
        }

        NavigationCameraDescriptor that = (NavigationCameraDescriptor) o;
        if (that == null) {
            return false;
        }

        // Two different descriptors are never equal if either one has a null mapPoint, even when
        // every other field matches.
        if (mapPoint == null || that.mapPoint == null) {
            return false;
        }

        // index, distance, groupId, fileName, direction and the other fields are ignored. For
        // example, two cameras at the same LatLng with eyeType 1, speed 60 and weight 2 are equal
        // even if their index and distance differ.
        return this.eyeType == that.eyeType
                && this.speed == that.speed && this.weight == that.weight
                && this.mapPoint.equals(that.mapPoint);
    }

    @Override
    public String toString() {

        // Leaves out isUpdate and distanceString. A null describe prints as 'null' inside the
        // quotes.
        StringBuilder builder = new StringBuilder();
        builder.append("NavigationCameraDescriptor");
        builder.append("{");
        builder.append("index=").append(index);
        builder.append(", distance=").append(distance);
        builder.append(", eyeType=").append(eyeType);
        builder.append(", speed=").append(speed);
        builder.append(", mapPoint=").append(mapPoint);
        builder.append(", weight=").append(weight);
        builder.append(", anchorCenter=").append(anchorCenter);
        builder.append(", fileName=\'").append(fileName).append('\'');
        builder.append(", groupId=").append(groupId);
        builder.append(", bubbleType=").append(bubbleType);
        builder.append(", direction=").append(direction);
        builder.append(", curDirection=").append(curDirection);
        builder.append(", describe=\'").append(describe).append('\'');
        builder.append('}');

        return builder.toString();
    }
}
