/*
 * Defines an immutable protobuf route-request message for the Wire runtime. It carries route
 * endpoints, via points, event and yaw codes, navigation scene and page, trip and city
 * identifiers, and several nested messages. Callers fill a RouteInfo.Builder through its chained
 * setters or public fields. build() then checks the three required fields and passes the builder
 * to a private constructor, which delegates to the public all-fields constructor. Repeated fields
 * are frozen into immutable copies, so equals and a lazily cached hashCode can rely on field
 * values never changing after construction.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.didi.hawiinav.v2.pb.order_route_api_proto.HisTraj;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire's base Message supplies the helpers used below: immutableCopyOf, the null-safe static
 * equals, setBuilder and the cached hashCode field.
 */
public final class RouteInfo extends Message {

    /**
     * Default values for fields that were not set. Neither constructor applies them, so an unset
     * field stays null and readers must substitute these themselves.
     */
    public static final String DEFAULT_CITYID = "";
    public static final String DEFAULT_GUIDEPOINTEXTEND = "";
    public static final String DEFAULT_ROUTESCENE = "";
    public static final String DEFAULT_TORANKERJSON = "";
    public static final String DEFAULT_TRIPID = "";
    public static final List<DoublePoint> DEFAULT_PASSPOINT = Collections.emptyList();
    public static final Integer DEFAULT_EVENTTYPE = 0;
    public static final Long DEFAULT_LASTROUTEID = 0L;
    /**
     * Each of these aliases the constant above it. DEFAULT_ROUTECNT, DEFAULT_BIZTYPE,
     * DEFAULT_YAWTYPE, DEFAULT_YAWVERSION and DEFAULT_PASSEDPOINTCNT all end up as the Integer 0
     * of DEFAULT_EVENTTYPE, and DEFAULT_PRESS_DIA_LINK is the Long 0 of DEFAULT_LASTROUTEID.
     */
    public static final Integer DEFAULT_ROUTECNT = DEFAULT_EVENTTYPE;
    public static final Long DEFAULT_PRESS_DIA_LINK = DEFAULT_LASTROUTEID;
    public static final Integer DEFAULT_BIZTYPE = DEFAULT_ROUTECNT;
    public static final Integer DEFAULT_YAWTYPE = DEFAULT_BIZTYPE;
    public static final Integer DEFAULT_YAWVERSION = DEFAULT_YAWTYPE;
    public static final NaviScene DEFAULT_NAVISCENE = NaviScene.Unknown;
    public static final NaviPage DEFAULT_PAGE = NaviPage.UnknownPage;
    public static final Integer DEFAULT_PASSEDPOINTCNT = DEFAULT_YAWVERSION;
    public static final List<Long> DEFAULT_OPTIONALROUTEIDS = Collections.emptyList();

    /**
     * Tags 1, 2 and 4 are the only REQUIRED fields, and Builder.build() rejects a builder where
     * any of them is null. Tag numbers are each field's identity on the wire, so renumbering or
     * reusing one breaks compatibility with already encoded data.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1)
    public final DoublePoint startPoint;

    @ProtoField(label = Label.REQUIRED, tag = 2)
    public final DoublePoint endPoint;

    /**
     * Repeated field of nested DoublePoint messages. messageType is given because the element type
     * cannot be read from the generic list type at runtime.
     */
    @ProtoField(label = Label.REPEATED, messageType = DoublePoint.class, tag = 3)
    public final List<DoublePoint> passPoint;

    @ProtoField(label = Label.REQUIRED, tag = 4, type = Datatype.INT32)
    public final Integer eventType;

    /**
     * Optional nested message. Like every other field without a REQUIRED label, it may be null on
     * a built message.
     */
    @ProtoField(tag = 5)
    public final Time time;

    /** 上一条路线id */
    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long lastRouteId;


    /** 绑定信息 */
    @ProtoField(tag = 7)
    public final BindInfo bindInfo;

    /** 路线个数  */
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer routeCnt;

    /** RouteScene字符串 */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String routeScene;

    /**trajs export*/
    @ProtoField(tag = 10)
    public final HisTraj trajs;

    @ProtoField(tag = 11, type = Datatype.INT64)
    public final Long press_dia_link;


    /** naviStatus  */
    @ProtoField(tag = 12)
    public final NaviStatus naviStatus;

    /** 城市索引  */
    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String cityId;

    /** 业务类型 */
    @ProtoField(tag = 14, type = Datatype.INT32)
    public final Integer biztype;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer yawType;

    @ProtoField(tag = 16, type = Datatype.INT32)
    public final Integer yawVersion;

    /**
     * Encoded as an enum on the wire. When unset, the field holds null here rather than
     * NaviScene.Unknown.
     */
    @ProtoField(tag = 17, type = Datatype.ENUM)
    public final NaviScene naviScene;

    @ProtoField(tag = 18)
    public final DispatchInfo dispatchInfo;

    @ProtoField(tag = 19)
    public final RouteStrategy routeStrategy;

    @ProtoField(tag = 20, type = Datatype.ENUM)
    public final NaviPage page;

    /** trip_id  */
    @ProtoField(tag = 21, type = Datatype.STRING)
    public final String tripId;

    @ProtoField(tag = 22, type = Datatype.INT32)
    public final Integer passedPointCnt;

    /** 一些额外的guidePoint信息 */
    @ProtoField(tag = 23, type = Datatype.STRING)
    public final String guidePointExtend;

    /** 用json封装的ranker数据 */
    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String toRankerJson;


    /** 可选路线的ID */
    @ProtoField(label = Label.REPEATED, tag = 25, type = Datatype.INT64)
    public final List<Long> optionalRouteIds;

    /** sdk 使用源 */
    @ProtoField(tag = 26, type = Datatype.STRING)
    public final String source;

    /**
     * Takes every field positionally, so arguments of the same type, such as the many Integer and
     * String parameters, can be swapped silently; the Builder's named setters avoid that. No
     * required-field check happens here, so this constructor can create a message with a null
     * startPoint, endPoint or eventType.
     */
    public RouteInfo(DoublePoint startPoint, DoublePoint endPoint, List<DoublePoint> passPoint,
                     Integer eventType, Time time, Long lastRouteId, BindInfo bindInfo, Integer routeCnt, String routeScene,
                     HisTraj trajs, Long press_dia_link, NaviStatus naviStatus, String cityId, Integer biztype, Integer yawType, Integer yawVersion,
                     NaviScene navi_scene, DispatchInfo dispatchInfo, RouteStrategy routeStrategy,
                     NaviPage page, String tripId, Integer passedPointCnt,
                     String guidePointExtend, String toRankerJson, List<Long> optionalRouteIds, String source) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        // Stores an immutable copy, so a list the caller later changes, including a builder's
        // list, cannot alter this message or its cached hash.
        this.passPoint = immutableCopyOf(passPoint);
        this.eventType = eventType;

        this.time = time;
        this.lastRouteId = lastRouteId;
        this.bindInfo = bindInfo;
        this.routeCnt = routeCnt;
        this.routeScene = routeScene;
        this.trajs = trajs;
        this.press_dia_link = press_dia_link;
        this.naviStatus = naviStatus;
        this.cityId = cityId;
        this.biztype = biztype;
        this.yawType = yawType;
        this.yawVersion = yawVersion;
        // The parameter named navi_scene feeds the naviScene field.
        this.naviScene = navi_scene;
        this.dispatchInfo = dispatchInfo;
        this.routeStrategy = routeStrategy;
        this.page = page;
        this.tripId = tripId;
        this.passedPointCnt = passedPointCnt;
        this.guidePointExtend = guidePointExtend;
        this.toRankerJson = toRankerJson;
        // Same immutable copy as passPoint, for the same reason.
        this.optionalRouteIds = immutableCopyOf(optionalRouteIds);
        this.source = source;
    }

    /**
     * Reached only from build(), after the required-field check has passed.
     */
    private RouteInfo(Builder builder) {
        this(builder.startPoint, builder.endPoint, builder.passPoint, builder.eventType,
                builder.time, builder.lastRouteId, builder.bindInfo, builder.routeCnt, builder.routeScene,
                builder.trajs, builder.press_dia_link, builder.naviStatus, builder.cityId,
                builder.biztype, builder.yawType, builder.yawVersion, builder.naviScene,
                builder.dispatchInfo, builder.routeStrategy,
                builder.page, builder.tripId,
                builder.passedPointCnt, builder.guidePointExtend,
                builder.toRankerJson, builder.optionalRouteIds, builder.source);

        // Hands the builder to the Message base class so it can take over any state the builder
        // keeps outside these typed fields.
        setBuilder(builder);
    }

    /**
     * Two messages are equal when all 26 typed fields match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteInfo)) return false;
        RouteInfo o = (RouteInfo) other;
        // The inherited static equals treats two nulls as equal and a null against a non-null as
        // unequal. Comparison stops at the first mismatch, in declaration order.
        return equals(startPoint, o.startPoint)
                && equals(endPoint, o.endPoint)
                && equals(passPoint, o.passPoint)
                && equals(eventType, o.eventType)
                && equals(time, o.time)
                && equals(lastRouteId, o.lastRouteId)
                && equals(bindInfo, o.bindInfo)
                && equals(routeCnt, o.routeCnt)
                && equals(routeScene, o.routeScene)
                && equals(trajs, o.trajs)
                && equals(press_dia_link, o.press_dia_link)
                && equals(naviStatus, o.naviStatus)
                && equals(cityId, o.cityId)
                && equals(biztype, o.biztype)
                && equals(yawType, o.yawType)
                && equals(yawVersion, o.yawVersion)
                && equals(naviScene, o.naviScene)
                && equals(dispatchInfo, o.dispatchInfo)
                && equals(routeStrategy, o.routeStrategy)
                && equals(page, o.page)
                && equals(tripId, o.tripId)
                && equals(passedPointCnt, o.passedPointCnt)
                && equals(guidePointExtend, o.guidePointExtend)
                && equals(toRankerJson, o.toRankerJson)
                && equals(optionalRouteIds, o.optionalRouteIds)
                && equals(source, o.source);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Caching is valid only because every field is final and the lists are immutable. A
        // message whose hash really works out to 0 is just recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Combines fields in declaration order with multiplier 37, and int overflow simply
            // wraps. Example: startPoint hashes to 5, endPoint is null and passPoint is an empty
            // list (hash 1). That gives 5, then 5*37+0=185, then 185*37+1=6846 before eventType is
            // mixed in.
            result = startPoint != null ? startPoint.hashCode() : 0;
            result = result * 37 + (endPoint != null ? endPoint.hashCode() : 0);
            // A null repeated field adds 1 rather than the 0 used for most null fields, so a null
            // list and an empty list hash alike.
            result = result * 37 + (passPoint != null ? passPoint.hashCode() : 1);
            result = result * 37 + (eventType != null ? eventType.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (lastRouteId != null ? lastRouteId.hashCode() : 0);
            result = result * 37 + (bindInfo != null ? bindInfo.hashCode() : 0);
            result = result * 37 + (routeCnt != null ? routeCnt.hashCode() : 0);
            result = result * 37 + (routeScene != null ? routeScene.hashCode() : 0);

            result = result * 37 + (trajs != null ? trajs.hashCode() : 0);

            result = result * 37 + (press_dia_link != null ? press_dia_link.hashCode() : 0);
            result = result * 37 + (naviStatus != null ? naviStatus.hashCode() : 0);
            result = result * 37 + (cityId != null ? cityId.hashCode() : 0);
            result = result * 37 + (biztype != null ? biztype.hashCode() : 0);
            result = result * 37 + (yawType != null ? yawType.hashCode() : 0);
            result = result * 37 + (yawVersion != null ? yawVersion.hashCode() : 0);
            result = result * 37 + (naviScene != null ? naviScene.hashCode() : 0);
            result = result * 37 + (dispatchInfo != null ? dispatchInfo.hashCode() : 0);
            result = result * 37 + (routeStrategy != null ? routeStrategy.hashCode() : 0);
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (tripId != null ? tripId.hashCode() : 0);
            result = result * 37 + (passedPointCnt != null ? passedPointCnt.hashCode() : 0);
            result = result*37 + (guidePointExtend != null ? guidePointExtend.hashCode() : 0);
            result = result*37 + (toRankerJson != null ? toRankerJson.hashCode() : 0);
            result = result*37 + (optionalRouteIds != null ? optionalRouteIds.hashCode() : 1);
            // source, unlike the other String fields, contributes 1 when null, so changing that
            // constant changes every hash where source is unset.
            result = result*37 + (source != null ? source.hashCode() : 1);
            // Written back only after the full chain, so the cached value is always the complete
            // hash.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable accumulator for a RouteInfo. Its fields are public and can be assigned directly,
     * which skips the null-element checks done by the list setters.
     */
    public static final class Builder extends Message.Builder<RouteInfo> {

        public DoublePoint startPoint;
        public DoublePoint endPoint;
        public List<DoublePoint> passPoint;
        public Integer eventType;
        public Time time;
        public Long lastRouteId;
        public BindInfo bindInfo;
        public Integer routeCnt;
        public String routeScene;
        public HisTraj trajs;
        public Long press_dia_link;
        public NaviStatus naviStatus;
        public String cityId;
        public Integer biztype;
        public Integer yawType;
        public Integer yawVersion;
        public NaviScene naviScene;
        public DispatchInfo dispatchInfo;
        public RouteStrategy routeStrategy;
        public NaviPage page;
        public String tripId;
        public Integer passedPointCnt;
        public String guidePointExtend;
        public String toRankerJson;
        public List<Long> optionalRouteIds;
        public String source;

        /**
         * Empty builder with every field null, so at least startPoint, endPoint and eventType must
         * be set before build().
         */
        public Builder() {
        }

        /**
         * Copy constructor for editing an existing message. super(message) lets the base builder
         * copy its own state, and a null message leaves every field unset.
         */
        public Builder(RouteInfo message) {
            super(message);
            if (message == null) return;
            this.startPoint = message.startPoint;
            this.endPoint = message.endPoint;
            // Lists are copied into new lists so the builder can change them without touching the
            // immutable message. Nested messages, strings and boxed numbers are shared by
            // reference.
            this.passPoint = copyOf(message.passPoint);
            this.eventType = message.eventType;

            this.time = message.time;
            this.lastRouteId = message.lastRouteId;
            this.bindInfo = message.bindInfo;
            this.routeCnt = message.routeCnt;
            this.routeScene = message.routeScene;
            this.trajs = message.trajs;
            this.press_dia_link = message.press_dia_link;
            this.naviStatus = message.naviStatus;
            this.cityId = message.cityId;
            this.biztype = message.biztype;
            this.yawType = message.yawType;
            this.yawVersion = message.yawVersion;
            this.naviScene = message.naviScene;
            this.dispatchInfo = message.dispatchInfo;
            this.routeStrategy = message.routeStrategy;
            this.page = message.page;
            this.tripId = message.tripId;
            this.passedPointCnt = message.passedPointCnt;
            this.guidePointExtend = message.guidePointExtend;
            this.toRankerJson = message.toRankerJson;
            // Same list copy as passPoint.
            this.optionalRouteIds = copyOf(message.optionalRouteIds);
            this.source = message.source;
        }

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder passPoint(List<DoublePoint> passPoint) {
            // checkForNulls rejects a list that holds a null element before it is stored. The
            // message constructor later makes the immutable copy.
            this.passPoint = checkForNulls(passPoint);
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder time(Time time) {
            this.time = time;
            return this;
        }

        public Builder lastRouteId(Long lastRouteId) {
            this.lastRouteId = lastRouteId;
            return this;
        }

        public Builder bindInfo(BindInfo bindInfo) {
            this.bindInfo = bindInfo;
            return this;
        }

        public Builder routeCnt(Integer routeCnt) {
            this.routeCnt = routeCnt;
            return this;
        }

        public Builder routeScene(String routeScene) {
            this.routeScene = routeScene;
            return this;
        }

        /**
         * The parameter named exportTrajs is stored in trajs.
         */
        public Builder trajs(HisTraj exportTrajs) {
            this.trajs = exportTrajs;
            return this;
        }
        /**
         * The parameter named routeId is stored in press_dia_link.
         */
        public Builder press_dia_link(Long routeId) {
            this.press_dia_link = routeId;
            return this;
        }

        public Builder naviStatus(NaviStatus naviStatus) {
            this.naviStatus = naviStatus;
            return this;
        }

        public Builder cityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public Builder yawType(Integer yawType) {
            this.yawType = yawType;
            return this;
        }

        public Builder yawVersion(Integer yawVersion) {
            this.yawVersion = yawVersion;
            return this;
        }

        public Builder naviScene(NaviScene navi_scene) {
            this.naviScene = navi_scene;
            return this;
        }

        public Builder  dispatchInfo(DispatchInfo dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
            return this;
        }

        public Builder routeStrategy(RouteStrategy routeStrategy) {
            this.routeStrategy = routeStrategy;
            return this;
        }

        public Builder page(NaviPage page) {
            this.page = page;
            return this;
        }

        public Builder tripId(String tripId) {
            this.tripId = tripId;
            return this;
        }

        public Builder passedPointCnt(Integer passedPointCnt) {
            this.passedPointCnt = passedPointCnt;
            return this;
        }

        public Builder guidePointExtend(String guidePointExtend) {
            this.guidePointExtend = guidePointExtend;
            return this;
        }

        public Builder toRankerJson(String toRankerJson) {
            this.toRankerJson = toRankerJson;
            return this;
        }

        public Builder optionalRouteIds(List<Long> optionalRouteIds) {
            // Same null-element check as passPoint before the list is stored.
            this.optionalRouteIds = checkForNulls(optionalRouteIds);
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        /**
         * checkRequiredFields throws when startPoint, endPoint or eventType is still null, so no
         * built message lacks them; every other field may still be null. The builder's fields are
         * left as they are, and the new message takes immutable copies of the lists.
         */
        @Override
        public RouteInfo build() {
            checkRequiredFields();
            return new RouteInfo(this);
        }
    }
}
