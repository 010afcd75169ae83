/*
 * Holds one traffic event on a guided route as a plain mutable record. It carries the event's
 * type, how it is announced, its shape type, a message, an equivalent speed and a ring color. It
 * also places the event on the route shape through point indices, shape offsets, position ratios
 * and start and end coordinates. Equality looks at eventId alone, and toString prints a short
 * subset of the fields for logging.
 */
package com.didi.navi.core.model.car;

import com.didi.map.outer.model.LatLng;

/**
 * 导航事件
 */
public class RouteGuidanceTrafficStatus {
    public int eventId;                                                                  //事件id唯一标识；
    public int eventType;                                                                //事件类型：1.路况 2.拥堵 3.交警 4.限速 5.掌握 6.红绿灯 7.测速 8.限高 9.道路； 必填
    public int informType;                                                               //通知类型：定制播报，0不播报 1首次播报 2更新播报 3首次和更新播报；   必填
    public int shapeType;                                                                //shape类型：1.线段type，2线段点type，3单点type；必填
    public String msg;                                                                    //事件描述信息；    必填
    public int speed;                                                                    //参与计算 eta/etd 的的等效路况速度；单位：km/h；   必填
    public int color;                                                                    //ui渲染，色环上对应色环颜色; 单位:16进制; 最近一个点 更新返回;    必填

    public int status;                                                                   //状态
    public int coorStart;                                                                //开始点 shape坐标偏移，一个点有一个值，多个点起始index
    public int coorEnd;                                                                  //结束点 shape坐标偏移，一个点有一个值，多个点结束index

    public float passtime = 0;      //耗时信息，单位小时。

    public int beginShapeOffRatio = 0;   //自身在线段上起始位置的比例
    public int endShapeOffRatio = 0;   //自身在线段上结束位置的比例
    public int coorStartShapeOffset;                                        //开始点 shape坐标offset
    public int coorEndShapeOffset;                                          //结束点 shape坐标offset

    /**
     * Both points start as (0, 0) instead of null, so they can be read before they are assigned.
     */
    public LatLng startPoint = new LatLng(0, 0);
    public LatLng endPoint = new LatLng(0, 0);


    @Override
    public String toString() {
        // Leaves out color, status, passtime, the offsets, the ratios and both points.
        return "eventId:" + eventId + ", eventType:" + eventType + ", informType:" + informType + ", shapeType:" + shapeType +
                ", speed:" + speed + ", coorStart:" + coorStart + ", coorEnd:" + coorEnd + ", msg:" + msg;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }

        // Only eventId is compared, so eventId 7 with eventType 2 equals eventId 7 with eventType
        // 4. Any object that is not a RouteGuidanceTrafficStatus is unequal.
        if(obj instanceof RouteGuidanceTrafficStatus) {
            return ((RouteGuidanceTrafficStatus) obj).eventId == eventId;
        }

        return false;
    }
}
