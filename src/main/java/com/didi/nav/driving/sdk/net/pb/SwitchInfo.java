/*
 * Holds a fixed set of integer, string and boolean switches as an immutable Wire protobuf message,
 * with tags 1 to 22 carried by the @ProtoField annotations. A value is built either through the
 * 22-argument constructor or by filling a Builder and calling build(), which routes through a
 * private constructor that also hands the builder to setBuilder. Unset fields stay null, and the
 * DEFAULT_ constants hold the values a reader should assume for them. equals and hashCode compare
 * and hash only these declared fields. hashCode caches its result in the inherited hashCode field.
 */
package com.didi.nav.driving.sdk.net.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * Every field is final and set once by a constructor, so an instance never changes after it is
 * built and can be shared across threads.
 */
public final class SwitchInfo extends Message {

    /**
     * DEFAULT_NGVERSION is 5, the only integer default here that is not 0.
     */
    public static final Integer DEFAULT_NGVERSION = Integer.valueOf(5);
    @ProtoField(tag = 1, type = INT32)
    public final Integer ngVersion;
    /**
     * DEFAULT_FISHBONE is 0, and every later integer default is chained back to it through the
     * constant before it, so all of them are 0.
     */
    public static final Integer DEFAULT_FISHBONE = Integer.valueOf(0);
    @ProtoField(tag = 2, type = INT32)
    public final Integer fishbone;
    /**
     * Defaults are assigned from the previous constant rather than written out, so changing
     * DEFAULT_FISHBONE would move every integer default chained after it.
     */
    public static final Integer DEFAULT_FBROADNAME = DEFAULT_FISHBONE;
    @ProtoField(tag = 3, type = INT32)
    public final Integer fbRoadname;
    public static final Integer DEFAULT_DIAUPGRADE = DEFAULT_FBROADNAME;
    @ProtoField(tag = 4, type = INT32)
    public final Integer diaUpgrade;
    public static final Integer DEFAULT_CAMERADISPLAY = DEFAULT_DIAUPGRADE;
    @ProtoField(tag = 5, type = INT32)
    public final Integer cameraDisplay;
    public static final Integer DEFAULT_MULTI = DEFAULT_CAMERADISPLAY;
    @ProtoField(tag = 6, type = INT32)
    public final Integer multi;
    public static final Integer DEFAULT_NGFLAG = DEFAULT_MULTI;
    @ProtoField(tag = 7, type = INT32)
    public final Integer ngFlag;
    /**
     * Both string switches default to the empty string, not to null.
     */
    public static final String DEFAULT_PROTOCOL = "";
    @ProtoField(tag = 8, type = STRING)
    public final String protocol;
    public static final String DEFAULT_MRTEST = "";
    @ProtoField(tag = 9, type = STRING)
    public final String mrTest;
    public static final Integer DEFAULT_VECTOR = DEFAULT_NGFLAG;
    @ProtoField(tag = 10, type = INT32)
    public final Integer vector;
    /**
     * needMjo is the only boolean switch whose default is true.
     */
    public static final Boolean DEFAULT_NEEDMJO = true;
    @ProtoField(tag = 11, type = BOOL)
    public final Boolean needMjo;
    /**
     * DEFAULT_NEEDMISSION is false, and every later boolean default is chained from it, so
     * needTrafficEvent through needRiskRoad all default to false.
     */
    public static final Boolean DEFAULT_NEEDMISSION = false;
    @ProtoField(tag = 12, type = BOOL)
    public final Boolean needMission;
    public static final Boolean DEFAULT_NEEDTRAFFICEVENT = DEFAULT_NEEDMISSION;
    @ProtoField(tag = 13, type = BOOL)
    public final Boolean needTrafficEvent;
    public static final Boolean DEFAULT_ISFORCEDYAW = DEFAULT_NEEDTRAFFICEVENT;
    @ProtoField(tag = 14, type = BOOL)
    public final Boolean isForcedYaw;
    /**
     * This chain skips over the boolean constants and resumes from DEFAULT_VECTOR, so parkVersion
     * and ngPackStrategy also default to 0.
     */
    public static final Integer DEFAULT_PARKVERSION = DEFAULT_VECTOR;
    @ProtoField(tag = 15, type = INT32)
    public final Integer parkVersion;
    public static final Boolean DEFAULT_NEEDFUTUREETA = DEFAULT_ISFORCEDYAW;
    @ProtoField(tag = 16, type = BOOL)
    public final Boolean needFutureEta;
    public static final Boolean DEFAULT_NEEDFUTURETRAFFIC = DEFAULT_NEEDFUTUREETA;
    @ProtoField(tag = 17, type = BOOL)
    public final Boolean needFutureTraffic;
    public static final Integer DEFAULT_NGPACKSTRATEGY = DEFAULT_PARKVERSION;
    @ProtoField(tag = 18, type = INT32)
    public final Integer ngPackStrategy;
    public static final Boolean DEFAULT_NEEDRECOMMENDGP = DEFAULT_NEEDFUTURETRAFFIC;
    @ProtoField(tag = 19, type = BOOL)
    public final Boolean needRecommendGp;
    public static final Boolean DEFAULT_ISFIRSTYAW = DEFAULT_NEEDRECOMMENDGP;
    @ProtoField(tag = 20, type = BOOL)
    public final Boolean isFirstYaw;
    public static final Boolean DEFAULT_NEEDBUBBLEINFO = DEFAULT_ISFIRSTYAW;
    @ProtoField(tag = 21, type = BOOL)
    public final Boolean needBubbleInfo;
    public static final Boolean DEFAULT_NEEDRISKROAD = DEFAULT_NEEDBUBBLEINFO;
    @ProtoField(tag = 22, type = BOOL)
    public final Boolean needRiskRoad;

    /**
     * Arguments are stored exactly as passed, and nulls are kept rather than replaced by the
     * DEFAULT_ constants. Parameters follow tag order 1 to 22, and many neighbours share a type,
     * so swapped arguments still compile.
     */
    public SwitchInfo(Integer ngVersion, Integer fishbone, Integer fbRoadname, Integer diaUpgrade, Integer cameraDisplay, Integer multi, Integer ngFlag, String protocol, String mrTest, Integer vector, Boolean needMjo, Boolean needMission, Boolean needTrafficEvent, Boolean isForcedYaw, Integer parkVersion, Boolean needFutureEta, Boolean needFutureTraffic, Integer ngPackStrategy, Boolean needRecommendGp, Boolean isFirstYaw, Boolean needBubbleInfo, Boolean needRiskRoad) {
        this.ngVersion = ngVersion;
        this.fishbone = fishbone;
        this.fbRoadname = fbRoadname;
        this.diaUpgrade = diaUpgrade;
        this.cameraDisplay = cameraDisplay;
        this.multi = multi;
        this.ngFlag = ngFlag;
        this.protocol = protocol;
        this.mrTest = mrTest;
        this.vector = vector;
        this.needMjo = needMjo;
        this.needMission = needMission;
        this.needTrafficEvent = needTrafficEvent;
        this.isForcedYaw = isForcedYaw;
        this.parkVersion = parkVersion;
        this.needFutureEta = needFutureEta;
        this.needFutureTraffic = needFutureTraffic;
        this.ngPackStrategy = ngPackStrategy;
        this.needRecommendGp = needRecommendGp;
        this.isFirstYaw = isFirstYaw;
        this.needBubbleInfo = needBubbleInfo;
        this.needRiskRoad = needRiskRoad;
    }

    /**
     * Copies the builder's 22 fields through the public constructor. setBuilder then gives the
     * base Message whatever the base builder holds beyond these fields.
     */
    private SwitchInfo(Builder builder) {
        this(builder.ngVersion, builder.fishbone, builder.fbRoadname, builder.diaUpgrade, builder.cameraDisplay, builder.multi, builder.ngFlag, builder.protocol, builder.mrTest, builder.vector, builder.needMjo, builder.needMission, builder.needTrafficEvent, builder.isForcedYaw, builder.parkVersion, builder.needFutureEta, builder.needFutureTraffic, builder.ngPackStrategy, builder.needRecommendGp, builder.isFirstYaw, builder.needBubbleInfo, builder.needRiskRoad);
        setBuilder(builder);
    }

    /**
     * Two messages are equal only when every one of the 22 declared fields matches. Anything the
     * base builder carried besides these fields takes no part in the comparison.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SwitchInfo)) {
            return false;
        }
        SwitchInfo o = (SwitchInfo) other;
        // The inherited two-argument equals treats two nulls as equal, so an unset field matches
        // only another unset field.
        if (equals(this.ngVersion, o.ngVersion) && equals(this.fishbone, o.fishbone) && equals(this.fbRoadname, o.fbRoadname) && equals(this.diaUpgrade, o.diaUpgrade) && equals(this.cameraDisplay, o.cameraDisplay) && equals(this.multi, o.multi) && equals(this.ngFlag, o.ngFlag) && equals(this.protocol, o.protocol) && equals(this.mrTest, o.mrTest) && equals(this.vector, o.vector) && equals(this.needMjo, o.needMjo) && equals(this.needMission, o.needMission) && equals(this.needTrafficEvent, o.needTrafficEvent) && equals(this.isForcedYaw, o.isForcedYaw) && equals(this.parkVersion, o.parkVersion) && equals(this.needFutureEta, o.needFutureEta) && equals(this.needFutureTraffic, o.needFutureTraffic) && equals(this.ngPackStrategy, o.ngPackStrategy) && equals(this.needRecommendGp, o.needRecommendGp) && equals(this.isFirstYaw, o.isFirstYaw) && equals(this.needBubbleInfo, o.needBubbleInfo) && equals(this.needRiskRoad, o.needRiskRoad)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields in tag order, multiplying the running value by 37 before each addition and
     * counting a null field as 0. The result must stay consistent with equals, so a new field has
     * to be added to both.
     */
    public int hashCode() {
        int result = this.hashCode;
        // A stored 0 means the hash has not been computed yet. A message whose real hash is 0
        // therefore recomputes it on every call.
        if (result == 0) {
            int i = 0;
            // This covers tags 1 to 21 and ends with a final multiply by 37. needRiskRoad is added
            // separately below, with i defaulting to 0 for null. The int arithmetic wraps on
            // overflow without error.
            result = (((((((((((((((((((((((((((((((((((((((((this.ngVersion != null ? this.ngVersion.hashCode() : 0) * 37) + (this.fishbone != null ? this.fishbone.hashCode() : 0)) * 37) + (this.fbRoadname != null ? this.fbRoadname.hashCode() : 0)) * 37) + (this.diaUpgrade != null ? this.diaUpgrade.hashCode() : 0)) * 37) + (this.cameraDisplay != null ? this.cameraDisplay.hashCode() : 0)) * 37) + (this.multi != null ? this.multi.hashCode() : 0)) * 37) + (this.ngFlag != null ? this.ngFlag.hashCode() : 0)) * 37) + (this.protocol != null ? this.protocol.hashCode() : 0)) * 37) + (this.mrTest != null ? this.mrTest.hashCode() : 0)) * 37) + (this.vector != null ? this.vector.hashCode() : 0)) * 37) + (this.needMjo != null ? this.needMjo.hashCode() : 0)) * 37) + (this.needMission != null ? this.needMission.hashCode() : 0)) * 37) + (this.needTrafficEvent != null ? this.needTrafficEvent.hashCode() : 0)) * 37) + (this.isForcedYaw != null ? this.isForcedYaw.hashCode() : 0)) * 37) + (this.parkVersion != null ? this.parkVersion.hashCode() : 0)) * 37) + (this.needFutureEta != null ? this.needFutureEta.hashCode() : 0)) * 37) + (this.needFutureTraffic != null ? this.needFutureTraffic.hashCode() : 0)) * 37) + (this.ngPackStrategy != null ? this.ngPackStrategy.hashCode() : 0)) * 37) + (this.needRecommendGp != null ? this.needRecommendGp.hashCode() : 0)) * 37) + (this.isFirstYaw != null ? this.isFirstYaw.hashCode() : 0)) * 37) + (this.needBubbleInfo != null ? this.needBubbleInfo.hashCode() : 0)) * 37;
            // Example: with every field null except needRiskRoad = true, the folded part is 0 and
            // i is Boolean.TRUE.hashCode() = 1231, giving a hash of 1231.
            if (this.needRiskRoad != null) {
                i = this.needRiskRoad.hashCode();
            }
            result += i;
            // The cached write is unsynchronised, but the fields are final, so racing threads
            // compute and store the same value.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * A mutable staging object: set fields through the chained setters, then call build() to get
     * an immutable SwitchInfo.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SwitchInfo> {
        public Integer cameraDisplay;
        public Integer diaUpgrade;
        public Integer fbRoadname;
        public Integer fishbone;
        public Boolean isFirstYaw;
        public Boolean isForcedYaw;
        public Integer multi;
        public Boolean needBubbleInfo;
        public Boolean needFutureEta;
        public Boolean needFutureTraffic;
        public Boolean needMission;
        public Boolean needMjo;
        public Boolean needRecommendGp;
        public Boolean needRiskRoad;
        public Boolean needTrafficEvent;
        public Integer ngFlag;
        public Integer ngPackStrategy;
        public Integer ngVersion;
        public Integer parkVersion;
        public String protocol;
        public String mrTest;
        public Integer vector;

        /**
         * Starts with every field null, so a message built straight away has all switches unset.
         */
        public Builder() {
        }

        /**
         * Copies the message's field references into a new builder, so one copy can be edited and
         * rebuilt without touching the original. super(message) lets the base builder take what
         * the message carries beyond these fields.
         */
        public Builder(SwitchInfo message) {
            super(message);
            // A null message gives the same all-null builder as the no-argument constructor.
            if (message != null) {
                this.ngVersion = message.ngVersion;
                this.fishbone = message.fishbone;
                this.fbRoadname = message.fbRoadname;
                this.diaUpgrade = message.diaUpgrade;
                this.cameraDisplay = message.cameraDisplay;
                this.multi = message.multi;
                this.ngFlag = message.ngFlag;
                this.protocol = message.protocol;
                this.mrTest = message.mrTest;
                this.vector = message.vector;
                this.needMjo = message.needMjo;
                this.needMission = message.needMission;
                this.needTrafficEvent = message.needTrafficEvent;
                this.isForcedYaw = message.isForcedYaw;
                this.parkVersion = message.parkVersion;
                this.needFutureEta = message.needFutureEta;
                this.needFutureTraffic = message.needFutureTraffic;
                this.ngPackStrategy = message.ngPackStrategy;
                this.needRecommendGp = message.needRecommendGp;
                this.isFirstYaw = message.isFirstYaw;
                this.needBubbleInfo = message.needBubbleInfo;
                this.needRiskRoad = message.needRiskRoad;
            }
        }

        /**
         * Each setter stores its value unchecked and returns this for chaining. Passing null
         * clears the field back to unset.
         */
        public Builder ngVersion(Integer ngVersion) {
            this.ngVersion = ngVersion;
            return this;
        }

        public Builder fishbone(Integer fishbone) {
            this.fishbone = fishbone;
            return this;
        }

        public Builder fbRoadname(Integer fbRoadname) {
            this.fbRoadname = fbRoadname;
            return this;
        }

        public Builder diaUpgrade(Integer diaUpgrade) {
            this.diaUpgrade = diaUpgrade;
            return this;
        }

        public Builder cameraDisplay(Integer cameraDisplay) {
            this.cameraDisplay = cameraDisplay;
            return this;
        }

        public Builder multi(Integer multi) {
            this.multi = multi;
            return this;
        }

        public Builder ngFlag(Integer ngFlag) {
            this.ngFlag = ngFlag;
            return this;
        }

        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder mrTest(String mrTest) {
            this.mrTest = mrTest;
            return this;
        }

        public Builder vector(Integer vector) {
            this.vector = vector;
            return this;
        }

        public Builder needMjo(Boolean needMjo) {
            this.needMjo = needMjo;
            return this;
        }

        public Builder needMission(Boolean needMission) {
            this.needMission = needMission;
            return this;
        }

        public Builder needTrafficEvent(Boolean needTrafficEvent) {
            this.needTrafficEvent = needTrafficEvent;
            return this;
        }

        public Builder isForcedYaw(Boolean isForcedYaw) {
            this.isForcedYaw = isForcedYaw;
            return this;
        }

        public Builder parkVersion(Integer parkVersion) {
            this.parkVersion = parkVersion;
            return this;
        }

        public Builder needFutureEta(Boolean needFutureEta) {
            this.needFutureEta = needFutureEta;
            return this;
        }

        public Builder needFutureTraffic(Boolean needFutureTraffic) {
            this.needFutureTraffic = needFutureTraffic;
            return this;
        }

        public Builder ngPackStrategy(Integer ngPackStrategy) {
            this.ngPackStrategy = ngPackStrategy;
            return this;
        }

        public Builder needRecommendGp(Boolean needRecommendGp) {
            this.needRecommendGp = needRecommendGp;
            return this;
        }

        public Builder isFirstYaw(Boolean isFirstYaw) {
            this.isFirstYaw = isFirstYaw;
            return this;
        }

        public Builder needBubbleInfo(Boolean needBubbleInfo) {
            this.needBubbleInfo = needBubbleInfo;
            return this;
        }

        public Builder needRiskRoad(Boolean needRiskRoad) {
            this.needRiskRoad = needRiskRoad;
            return this;
        }

        /**
         * No field is marked required here, so build() skips checkRequiredFields and always
         * succeeds, even with every field null.
         */
        public SwitchInfo build() {
            return new SwitchInfo(this);
        }
    }
}
