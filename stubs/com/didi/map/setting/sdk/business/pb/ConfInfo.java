/*
 * Stand-in for the map setting SDK (package com.didi.map.setting.sdk.business.pb has no first-commit source): written from the app's callers.
 */
package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.ENUM;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;

/** Navigation settings of one driver as the settings server stores them. (Wire proto2 message.) */
public final class ConfInfo extends Message {

    @ProtoField(tag = 1, type = INT64)
    public final Long timestamp;
    @ProtoField(tag = 2, type = ENUM)
    public final NaviType naviType;
    @ProtoField(tag = 3, type = BOOL)
    public final Boolean autoNavi;
    @ProtoField(tag = 4, type = BOOL)
    public final Boolean tripAutoNavi;
    @ProtoField(tag = 5, type = ENUM)
    public final NightMode nightmode;
    @ProtoField(tag = 6, type = ENUM)
    public final ViewMode viewMode;
    @ProtoField(tag = 7, type = BOOL)
    public final Boolean traffic;
    @ProtoField(tag = 8, type = BOOL)
    public final Boolean dstGuideLine;
    @ProtoField(tag = 9, type = BOOL)
    public final Boolean broadcast;
    @ProtoField(tag = 10, type = BOOL)
    public final Boolean lightColumn;
    @ProtoField(tag = 11, type = BOOL)
    public final Boolean mjoNavi;
    @ProtoField(tag = 12, type = BOOL)
    public final Boolean voiceAssist;
    @ProtoField(tag = 13, type = BOOL)
    public final Boolean exploreWay;
    @ProtoField(tag = 14, type = INT32)
    public final Integer pathPreferences;
    @ProtoField(tag = 15, type = ENUM)
    public final MusicControl musicControl;
    @ProtoField(tag = 16, type = BOOL)
    public final Boolean voiceByPhone;
    @ProtoField(tag = 17, type = BOOL)
    public final Boolean recordLocation;

    /**
     * No equals or hashCode is defined here, so two ConfInfo messages with the same field values
     * are equal only when they are the same object in this stub, unlike a Wire-generated message,
     * which compares them field by field.
     */
    private ConfInfo(Builder builder) {
        this.timestamp = builder.timestamp;
        this.naviType = builder.naviType;
        this.autoNavi = builder.autoNavi;
        this.tripAutoNavi = builder.tripAutoNavi;
        this.nightmode = builder.nightmode;
        this.viewMode = builder.viewMode;
        this.traffic = builder.traffic;
        this.dstGuideLine = builder.dstGuideLine;
        this.broadcast = builder.broadcast;
        this.lightColumn = builder.lightColumn;
        this.mjoNavi = builder.mjoNavi;
        this.voiceAssist = builder.voiceAssist;
        this.exploreWay = builder.exploreWay;
        this.pathPreferences = builder.pathPreferences;
        this.musicControl = builder.musicControl;
        this.voiceByPhone = builder.voiceByPhone;
        this.recordLocation = builder.recordLocation;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ConfInfo> {
        public Long timestamp;
        public NaviType naviType;
        public Boolean autoNavi;
        public Boolean tripAutoNavi;
        public NightMode nightmode;
        public ViewMode viewMode;
        public Boolean traffic;
        public Boolean dstGuideLine;
        public Boolean broadcast;
        public Boolean lightColumn;
        public Boolean mjoNavi;
        public Boolean voiceAssist;
        public Boolean exploreWay;
        public Integer pathPreferences;
        public MusicControl musicControl;
        public Boolean voiceByPhone;
        public Boolean recordLocation;

        public Builder() {
        }

        public Builder(ConfInfo message) {
            super(message);
            if (message != null) {
                this.timestamp = message.timestamp;
                this.naviType = message.naviType;
                this.autoNavi = message.autoNavi;
                this.tripAutoNavi = message.tripAutoNavi;
                this.nightmode = message.nightmode;
                this.viewMode = message.viewMode;
                this.traffic = message.traffic;
                this.dstGuideLine = message.dstGuideLine;
                this.broadcast = message.broadcast;
                this.lightColumn = message.lightColumn;
                this.mjoNavi = message.mjoNavi;
                this.voiceAssist = message.voiceAssist;
                this.exploreWay = message.exploreWay;
                this.pathPreferences = message.pathPreferences;
                this.musicControl = message.musicControl;
                this.voiceByPhone = message.voiceByPhone;
                this.recordLocation = message.recordLocation;
            }
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder naviType(NaviType naviType) {
            this.naviType = naviType;
            return this;
        }

        public Builder autoNavi(Boolean autoNavi) {
            this.autoNavi = autoNavi;
            return this;
        }

        public Builder tripAutoNavi(Boolean tripAutoNavi) {
            this.tripAutoNavi = tripAutoNavi;
            return this;
        }

        public Builder nightmode(NightMode nightmode) {
            this.nightmode = nightmode;
            return this;
        }

        public Builder viewMode(ViewMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder traffic(Boolean traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder dstGuideLine(Boolean dstGuideLine) {
            this.dstGuideLine = dstGuideLine;
            return this;
        }

        public Builder broadcast(Boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder lightColumn(Boolean lightColumn) {
            this.lightColumn = lightColumn;
            return this;
        }

        public Builder mjoNavi(Boolean mjoNavi) {
            this.mjoNavi = mjoNavi;
            return this;
        }

        public Builder voiceAssist(Boolean voiceAssist) {
            this.voiceAssist = voiceAssist;
            return this;
        }

        public Builder exploreWay(Boolean exploreWay) {
            this.exploreWay = exploreWay;
            return this;
        }

        public Builder pathPreferences(Integer pathPreferences) {
            this.pathPreferences = pathPreferences;
            return this;
        }

        /** The name the settings code sets it under. */
        public Builder pathPreference(Integer pathPreferences) {
            return pathPreferences(pathPreferences);
        }

        public Builder musicControl(MusicControl musicControl) {
            this.musicControl = musicControl;
            return this;
        }

        /** The name the settings code sets it under. */
        public Builder audioFocusStyle(MusicControl musicControl) {
            return musicControl(musicControl);
        }

        public Builder voiceByPhone(Boolean voiceByPhone) {
            this.voiceByPhone = voiceByPhone;
            return this;
        }

        /** The name the settings code sets it under. */
        public Builder playTtsWhenCall(Boolean voiceByPhone) {
            return voiceByPhone(voiceByPhone);
        }

        public Builder recordLocation(Boolean recordLocation) {
            this.recordLocation = recordLocation;
            return this;
        }

        @Override
        public ConfInfo build() {
            return new ConfInfo(this);
        }
    }
}
