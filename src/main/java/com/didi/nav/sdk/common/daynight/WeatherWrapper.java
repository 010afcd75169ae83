/*
 * Each message type has a nested Builder with public fields; the private message constructor
 * copies those fields and calls setBuilder, so build is the only way to make a message. A request
 * is a weatherReq with reqType ByGeo and a geoPoint inside it. The answer is a weatherRes carrying
 * an error code and a weatherInfo whose sunrise and sunset lists are read by index. The ProtoField
 * tags, not the field names or their order, decide the encoding, so a changed tag no longer
 * matches the service.
 */
package com.didi.nav.sdk.common.daynight;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire messages of the twilight (sunrise/sunset) service: the request by phone, ticket and point,
 * and the answer with the place's sunrise and sunset times ("H:mm", one per day from today).
 */
public final class WeatherWrapper {

    private WeatherWrapper() {
    }

    public enum weatherReqType implements ProtoEnum {
        /**
         * ByGeo is the sole request type; getValue gives the number written on the wire, 0.
         */
        ByGeo(0);

        private final int value;

        weatherReqType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }

    public static final class geoPoint extends Message {
        /**
         * The coordinates are 32-bit floats on the wire and null when never set; a latitude of
         * 39.91234567 travels as about 39.912346.
         */
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float latitude;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float longitude;

        private geoPoint(Builder builder) {
            this.latitude = builder.latitude;
            this.longitude = builder.longitude;
            setBuilder(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<geoPoint> {
            public Float latitude;
            public Float longitude;

            public Builder() {
            }

            /**
             * A null message gives an empty builder; otherwise each field is copied across.
             */
            public Builder(geoPoint message) {
                super(message);
                if (message != null) {
                    this.latitude = message.latitude;
                    this.longitude = message.longitude;
                }
            }

            /**
             * The setters take primitives and box them, so a field is null only when its setter
             * was never called.
             */
            public Builder setLatitude(float latitude) {
                this.latitude = latitude;
                return this;
            }

            public Builder setLongitude(float longitude) {
                this.longitude = longitude;
                return this;
            }

            @Override
            public geoPoint build() {
                return new geoPoint(this);
            }
        }
    }

    public static final class weatherReq extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String phone;
        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String token;
        @ProtoField(tag = 3, type = Message.Datatype.ENUM)
        public final weatherReqType reqType;
        /**
         * No type is given because the field's own message type, geoPoint, decides it.
         */
        @ProtoField(tag = 4)
        public final geoPoint geo;

        /**
         * No defaults are filled in: phone, token, reqType and geo stay null when their builder
         * fields were not set.
         */
        private weatherReq(Builder builder) {
            this.phone = builder.phone;
            this.token = builder.token;
            this.reqType = builder.reqType;
            this.geo = builder.geo;
            setBuilder(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<weatherReq> {
            public String phone;
            public String token;
            public weatherReqType reqType;
            public geoPoint geo;

            public Builder() {
            }

            public Builder(weatherReq message) {
                super(message);
                if (message != null) {
                    this.phone = message.phone;
                    this.token = message.token;
                    this.reqType = message.reqType;
                    this.geo = message.geo;
                }
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public Builder setToken(String token) {
                this.token = token;
                return this;
            }

            public Builder setReqType(weatherReqType reqType) {
                this.reqType = reqType;
                return this;
            }

            public Builder setGeo(geoPoint geo) {
                this.geo = geo;
                return this;
            }

            @Override
            public weatherReq build() {
                return new weatherReq(this);
            }
        }
    }

    public static final class weatherInfo extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String cityName;
        @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
        public final List<String> astroSunrise;
        @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
        public final List<String> astroSunset;

        private weatherInfo(Builder builder) {
            this.cityName = builder.cityName;
            // The lists are copied, so changing the builder's lists after build leaves the message
            // as it was.
            this.astroSunrise = immutableCopyOf(builder.astroSunrise);
            this.astroSunset = immutableCopyOf(builder.astroSunset);
            setBuilder(builder);
        }

        /**
         * A missing city reads as an empty string instead of null.
         */
        public String getCityName() {
            return cityName == null ? "" : cityName;
        }

        /**
         * Index 0 is today; an index past the list's end throws IndexOutOfBoundsException, so with
         * two entries index 2 fails.
         */
        public String getAstroSunrise(int index) {
            return astroSunrise.get(index);
        }

        public String getAstroSunset(int index) {
            return astroSunset.get(index);
        }

        public static final class Builder extends Message.Builder<weatherInfo> {
            public String cityName;
            /**
             * The lists start empty, so a weatherInfo built without times has empty lists rather
             * than null.
             */
            public List<String> astroSunrise = Collections.emptyList();
            public List<String> astroSunset = Collections.emptyList();

            public Builder() {
            }

            public Builder(weatherInfo message) {
                super(message);
                if (message != null) {
                    this.cityName = message.cityName;
                    this.astroSunrise = copyOf(message.astroSunrise);
                    this.astroSunset = copyOf(message.astroSunset);
                }
            }

            @Override
            public weatherInfo build() {
                return new weatherInfo(this);
            }
        }
    }

    /**
     * The answer has no newBuilder; it is made through new Builder().
     */
    public static final class weatherRes extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer errorCode;
        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String errMsg;
        /**
         * Null when the builder's weatherData was not set, so check it before reading times.
         */
        @ProtoField(tag = 3)
        public final weatherInfo weatherData;

        private weatherRes(Builder builder) {
            // A missing error code reads as 0, while errMsg and weatherData stay null; an answer
            // without tag 1 thus shows errorCode 0.
            this.errorCode = builder.errorCode == null ? Integer.valueOf(0) : builder.errorCode;
            this.errMsg = builder.errMsg;
            this.weatherData = builder.weatherData;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<weatherRes> {
            public Integer errorCode;
            public String errMsg;
            public weatherInfo weatherData;

            public Builder() {
            }

            /**
             * Copies every field of a given answer; a null one leaves the builder empty.
             */
            public Builder(weatherRes message) {
                super(message);
                if (message != null) {
                    this.errorCode = message.errorCode;
                    this.errMsg = message.errMsg;
                    this.weatherData = message.weatherData;
                }
            }

            @Override
            public weatherRes build() {
                return new weatherRes(this);
            }
        }
    }
}
