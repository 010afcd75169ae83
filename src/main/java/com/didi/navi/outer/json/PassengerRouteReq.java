/*
 * Carries the parameters of a passenger-side route request: the two end points, the order and the
 * people involved, the order stage, the caller's credentials, the traffic flag and a fallback
 * route id. A request is built by setting values on the nested Builder and calling build(). The
 * constructor then copies every builder field into the new object. After that, the plain setters
 * can still change any field. DoublePoint is the end point type, holding coordinates as floats
 * plus a name, a POI id and a flag.
 */
package com.didi.navi.outer.json;

public class PassengerRouteReq {
    private DoublePoint startPoint;            //起点
    private DoublePoint destPoint;             //终点
    /**
     * These empty-string initializers are overwritten by the constructor. A Builder string that
     * was never set is null, so such a field ends up null, not empty.
     */
    private String orderId = "";               //订单号
    private long driverId;                     //司机id
    private int bizType;                       //业务方
    /**
     * The stage codes listed below are not checked anywhere here, so any int is accepted.
     */
    private int orderStage;                    //订单阶段
                                                //  0: TYPE_LEVIN_WRITE 临时路线准备
                                                //  1: 在AAR上，只传终点
                                                //  2: 应答-已接单
                                                //  3：到达
                                                //  4：报到  用户到达始发地，尚未把车接走
                                                //  5：乘客上车
                                                //  6：费用行程
                                                //  7：行程结束
                                                //  8：绕路目的地
    private String callerId = "";              //调用者的ID，如K12起点的编码,二供司机ID
    private String token = "";                 //二供token
    private String phone = "";                 //手机号
    private long passengerId;                  //乘客ID
    private boolean needTraffic;               //是否需要交通信息
    /**
     * Stays 0 when the builder never sets it.
     */
    private long expectedRouteId;              //请求服务端，零负载切换路线（兜底的）


    /**
     * Copies references, not contents, so the request and the builder share the same DoublePoint
     * objects. Calling setLat on that point later shows up in both. Any builder field left unset
     * comes through as null, 0 or false.
     */
    public PassengerRouteReq(Builder builder) {
        startPoint = builder.startPoint;
        destPoint = builder.destPoint;
        orderId = builder.orderId;
        driverId = builder.driverId;
        bizType = builder.bizType;
        orderStage = builder.orderStage;
        callerId = builder.callerId;
        token = builder.token;
        phone = builder.phone;
        passengerId = builder.passengerId;
        needTraffic = builder.needTraffic;
        expectedRouteId = builder.expectedRouteId;
    }

    public DoublePoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(DoublePoint startPoint) {
        this.startPoint = startPoint;
    }

    public DoublePoint getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(DoublePoint destPoint) {
        this.destPoint = destPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns an empty string whatever phone holds; the value stored by setPhone or the builder is
     * not read here.
     */
    public String getPhone(){
        return "";
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public long getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    public boolean isNeedTraffic() {
        return needTraffic;
    }

    public void setNeedTraffic(boolean needTraffic) {
        this.needTraffic = needTraffic;
    }

    public long getExpectedRouteId() {
        return expectedRouteId;
    }

    public void setExpectedRouteId(long expectedRouteId) {
        this.expectedRouteId = expectedRouteId;
    }

    /**
     * Each setter returns the same Builder so calls can be chained. build() can be called more
     * than once, and each call makes a new request from the current values.
     */
    public static final class Builder{
        private DoublePoint startPoint;            //起点
        private DoublePoint destPoint;             //终点
        private String orderId;               //订单号
        private long driverId;                     //司机id
        private int bizType;                       //业务方
        private int orderStage;                    //订单阶段
        private String callerId;          //调用者的ID，如K12起点的编码,二供司机ID
        private String token;                      //二供token
        private String phone;                      //手机号
        private long passengerId;                  //乘客ID
        private boolean needTraffic;               //是否需要交通信息
        private long expectedRouteId;              //请求服务端，零负载切换路线（兜底的）

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder destPoint(DoublePoint destPoint) {
            this.destPoint = destPoint;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder driverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder bizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(int orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder callerId(String callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder passengerId(long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder needTraffic(boolean needTraffic) {
            this.needTraffic = needTraffic;
            return this;
        }

        public Builder expectedRouteId(long expectedRouteId) {
            this.expectedRouteId = expectedRouteId;
            return this;
        }

        /**
         * A Builder with nothing set gives null points and strings, zeros for the numbers and
         * false for needTraffic.
         */
        public PassengerRouteReq build() {
            return new PassengerRouteReq(this);
        }
    }

    /**
     * Its fields are package-private, so code outside this package must use the accessors.
     */
    public static class DoublePoint {
        /**
         * Both coordinates are floats. Near 39.9 degrees the float step is 2^-18, about 3.8e-6
         * degrees, so finer digits are rounded away.
         */
        float lat;           //纬度
        float lng;           //经度
        String name;
        String UID;          //poi_id
        String chooseFlag;

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String uid) {
            this.UID = uid;
        }

        public String getChooseFlag() {
            return chooseFlag;
        }

        public void setChooseFlag(String chooseFlag) {
            this.chooseFlag = chooseFlag;
        }
    }
}
