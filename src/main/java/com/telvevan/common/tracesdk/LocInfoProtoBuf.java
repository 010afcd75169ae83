/*
 * Stand-in for the trace SDK's generated protobuf file (Wire 1.x messages): only the records the
 * trace monitors build (sensor descriptions, sensor frames with their GPS part, Google fused fixes)
 * and the cell type the cell record holds.
 */
package com.telvevan.common.tracesdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Namespace for the trace message types. Each nested Message class copies its Builder's public
 * fields into final fields in a private constructor, so a message can be built only through its
 * Builder and cannot change afterwards. The ProtoField tag on each field is its number on the
 * wire, and encoded bytes refer to these numbers, not to the Java names. Changing a tag or its
 * type therefore breaks reading any bytes encoded earlier.
 */
public final class LocInfoProtoBuf {
    /**
     * Never instantiated; only the nested types are used.
     */
    private LocInfoProtoBuf() {
    }

    /**
     * Holds only the cell type enum, and its private constructor means no CellInfo object is ever
     * created.
     */
    public static final class CellInfo {
        private CellInfo() {
        }

        /**
         * Implements ProtoEnum so Wire writes each constant as its getValue number rather than its
         * Java name.
         */
        public enum CellType implements ProtoEnum {
            /**
             * The only constant, numbered 0; a field set to it is written as the varint 0.
             */
            UNKNOWN(0);

            /**
             * This is the number on the wire, so renaming the constant keeps encoded data readable
             * as long as this value stays the same.
             */
            private final int value;

            CellType(int value) {
                this.value = value;
            }

            @Override
            public int getValue() {
                return value;
            }
        }
    }

    /**
     * Position record carried inside a sensor frame as SensorData.gps. Every field is boxed, and a
     * field left null is omitted from the encoded bytes rather than written as 0.
     */
    public static final class SensorGpsInfo extends Message {
        /**
         * FLOAT fields are fixed four-byte values: lon, tag 1, is written as key (1 << 3) | 5 = 13
         * followed by four bytes, whatever its magnitude. Near 116, a float can only hold steps of
         * 2^-17, about 0.0000076.
         */
        @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
        public final Float lon;
        @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
        public final Float lat;
        @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
        public final Float altitude;
        @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
        public final Float accuracy;
        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float speed;
        /**
         * INT32 is a varint: a sate_num of 8 takes one byte after key (6 << 3) | 0 = 48, while a
         * negative value takes ten.
         */
        @ProtoField(tag = 6, type = Message.Datatype.INT32)
        public final Integer sate_num;
        @ProtoField(tag = 7, type = Message.Datatype.INT32)
        public final Integer use_in_fixs;

        /**
         * Private, so it is reached only from Builder.build(). The builder's fields are read at
         * that moment, so later changes to the builder do not reach this message.
         */
        private SensorGpsInfo(Builder builder) {
            lon = builder.lon;
            lat = builder.lat;
            altitude = builder.altitude;
            accuracy = builder.accuracy;
            speed = builder.speed;
            sate_num = builder.sate_num;
            use_in_fixs = builder.use_in_fixs;
            // setBuilder is the Wire Message hook that carries over what the builder holds beyond
            // the declared fields, such as fields with unknown tags; every message constructor
            // here ends with it.
            setBuilder(builder);
        }

        /**
         * Mutable and reusable: build() can be called again after more setters to get another
         * message. Each field has two setters, name(value) and setName(value), where the second
         * only calls the first, so both return this for chaining.
         */
        public static final class Builder extends Message.Builder<SensorGpsInfo> {
            public Float lon;
            public Float lat;
            public Float altitude;
            public Float accuracy;
            public Float speed;
            public Integer sate_num;
            public Integer use_in_fixs;

            /**
             * Null is accepted and clears the field, which is then omitted when encoding.
             */
            public Builder lon(Float value) {
                lon = value;
                return this;
            }

            public Builder setLon(Float value) {
                return lon(value);
            }

            public Builder lat(Float value) {
                lat = value;
                return this;
            }

            public Builder setLat(Float value) {
                return lat(value);
            }

            public Builder altitude(Float value) {
                altitude = value;
                return this;
            }

            public Builder setAltitude(Float value) {
                return altitude(value);
            }

            public Builder accuracy(Float value) {
                accuracy = value;
                return this;
            }

            public Builder setAccuracy(Float value) {
                return accuracy(value);
            }

            public Builder speed(Float value) {
                speed = value;
                return this;
            }

            public Builder setSpeed(Float value) {
                return speed(value);
            }

            public Builder sate_num(Integer value) {
                sate_num = value;
                return this;
            }

            public Builder setSate_num(Integer value) {
                return sate_num(value);
            }

            public Builder use_in_fixs(Integer value) {
                use_in_fixs = value;
                return this;
            }

            public Builder setUse_in_fixs(Integer value) {
                return use_in_fixs(value);
            }

            /**
             * Does not check that any field was set; an empty builder yields a message whose
             * fields are all null.
             */
            @Override
            public SensorGpsInfo build() {
                return new SensorGpsInfo(this);
            }
        }
    }

    /**
     * Location fix message. Unlike SensorGpsInfo, its coordinates and altitude are DOUBLE, eight
     * bytes each, so they keep about 15 significant digits instead of about 7. Its builder has
     * only the short setter names, with no setX forms.
     */
    public static final class GoogleFLPInfo extends Message {
        /**
         * INT64 varint: a value of 2^40 needs 41 bits and so takes six bytes (groups of seven
         * bits) after key (1 << 3) | 0 = 8.
         */
        @ProtoField(tag = 1, type = Message.Datatype.INT64)
        public final Long time;
        /**
         * DOUBLE uses wire type 1: key (2 << 3) | 1 = 17, followed by eight bytes.
         */
        @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
        public final Double longitude;
        @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
        public final Double latitude;
        @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
        public final Double altitude;
        @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
        public final Float accuracy;
        @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
        public final Float speed;
        /**
         * A second INT64 next to time (tag 1); the two are set independently, and nothing in this
         * class relates them.
         */
        @ProtoField(tag = 7, type = Message.Datatype.INT64)
        public final Long loc_ts;
        /**
         * This is the highest tag in the message, so a new field must use a number above 8 rather
         * than reuse 1 to 8.
         */
        @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
        public final Float bearing;

        /**
         * Copies all eight builder fields and then calls setBuilder, as the other messages do.
         */
        private GoogleFLPInfo(Builder builder) {
            time = builder.time;
            longitude = builder.longitude;
            latitude = builder.latitude;
            altitude = builder.altitude;
            accuracy = builder.accuracy;
            speed = builder.speed;
            loc_ts = builder.loc_ts;
            bearing = builder.bearing;
            setBuilder(builder);
        }

        /**
         * Has one setter per field, named like the field; the setX style used by the other
         * builders does not exist here.
         */
        public static final class Builder extends Message.Builder<GoogleFLPInfo> {
            public Long time;
            public Double longitude;
            public Double latitude;
            public Double altitude;
            public Float accuracy;
            public Float speed;
            public Long loc_ts;
            public Float bearing;

            /**
             * Takes a boxed Long, so a long argument autoboxes and null leaves the field out.
             */
            public Builder time(Long value) {
                time = value;
                return this;
            }

            public Builder longitude(Double value) {
                longitude = value;
                return this;
            }

            public Builder latitude(Double value) {
                latitude = value;
                return this;
            }

            public Builder altitude(Double value) {
                altitude = value;
                return this;
            }

            public Builder accuracy(Float value) {
                accuracy = value;
                return this;
            }

            public Builder speed(Float value) {
                speed = value;
                return this;
            }

            public Builder loc_ts(Long value) {
                loc_ts = value;
                return this;
            }

            public Builder bearing(Float value) {
                bearing = value;
                return this;
            }

            /**
             * Builds without validation; fields never set stay null.
             */
            @Override
            public GoogleFLPInfo build() {
                return new GoogleFLPInfo(this);
            }
        }
    }

    /**
     * Sensor description for a uid, an order_id and a timestamp; its sensor list is a repeated
     * field of SensorDes messages.
     */
    public static final class SensorDesInfo extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String uid;
        @ProtoField(tag = 2, type = Message.Datatype.STRING)
        public final String order_id;
        @ProtoField(tag = 3, type = Message.Datatype.INT64)
        public final Long timestamp;
        /**
         * REPEATED with messageType: each element is written separately as key (4 << 3) | 2 = 34,
         * then a length, then the element's bytes, so an empty list writes nothing.
         */
        @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = SensorDes.class)
        public final List<SensorDes> sensor_des_list;

        private SensorDesInfo(Builder builder) {
            uid = builder.uid;
            order_id = builder.order_id;
            timestamp = builder.timestamp;
            // immutableCopyOf copies the list into an unmodifiable one, or gives an empty list for
            // null. The message therefore never shares the builder's list, and sensor_des_list is
            // never null on a built message.
            sensor_des_list = immutableCopyOf(builder.sensor_des_list);
            setBuilder(builder);
        }

        /**
         * The list setter checks its elements, while the other setters accept any value, null
         * included.
         */
        public static final class Builder extends Message.Builder<SensorDesInfo> {
            public String uid;
            public String order_id;
            public Long timestamp;
            /**
             * Public, so code can assign it directly and bypass the null-element check in
             * sensor_des_list(value).
             */
            public List<SensorDes> sensor_des_list;

            public Builder uid(String value) {
                uid = value;
                return this;
            }

            public Builder order_id(String value) {
                order_id = value;
                return this;
            }

            public Builder timestamp(Long value) {
                timestamp = value;
                return this;
            }

            public Builder sensor_des_list(List<SensorDes> value) {
                // checkForNulls throws NullPointerException if any element is null and otherwise
                // returns the same list; a null list itself is accepted.
                sensor_des_list = checkForNulls(value);
                return this;
            }

            /**
             * The constructor copies the list at this point, so the builder's list can be changed
             * or reused afterwards without touching the built message.
             */
            @Override
            public SensorDesInfo build() {
                return new SensorDesInfo(this);
            }
        }

        /**
         * One sensor's fixed properties in eight optional fields; although nested here, it is an
         * ordinary message and serves as the element type of sensor_des_list.
         */
        public static final class SensorDes extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.STRING)
            public final String name;
            @ProtoField(tag = 2, type = Message.Datatype.STRING)
            public final String vendor;
            /**
             * version and the type below are INT32 varints held as plain numbers, with no enum
             * mapping.
             */
            @ProtoField(tag = 3, type = Message.Datatype.INT32)
            public final Integer version;
            @ProtoField(tag = 4, type = Message.Datatype.INT32)
            public final Integer type;
            @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
            public final Float max_range;
            @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
            public final Float resolution;
            @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
            public final Float power;
            /**
             * This is the highest tag; the FLOAT fields 5 to 8 take four bytes each when set.
             */
            @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
            public final Float min_delay;

            /**
             * Private, so it is reached only through Builder.build().
             */
            private SensorDes(Builder builder) {
                name = builder.name;
                vendor = builder.vendor;
                version = builder.version;
                type = builder.type;
                max_range = builder.max_range;
                resolution = builder.resolution;
                power = builder.power;
                min_delay = builder.min_delay;
                setBuilder(builder);
            }

            /**
             * Uses the same two-setter pattern as SensorGpsInfo.Builder, so setName calls name,
             * and likewise for each field.
             */
            public static final class Builder extends Message.Builder<SensorDes> {
                public String name;
                public String vendor;
                public Integer version;
                public Integer type;
                public Float max_range;
                public Float resolution;
                public Float power;
                public Float min_delay;

                public Builder name(String value) {
                    name = value;
                    return this;
                }

                public Builder setName(String value) {
                    return name(value);
                }

                public Builder vendor(String value) {
                    vendor = value;
                    return this;
                }

                public Builder setVendor(String value) {
                    return vendor(value);
                }

                public Builder version(Integer value) {
                    version = value;
                    return this;
                }

                public Builder setVersion(Integer value) {
                    return version(value);
                }

                public Builder type(Integer value) {
                    type = value;
                    return this;
                }

                public Builder setType(Integer value) {
                    return type(value);
                }

                public Builder max_range(Float value) {
                    max_range = value;
                    return this;
                }

                public Builder setMax_range(Float value) {
                    return max_range(value);
                }

                public Builder resolution(Float value) {
                    resolution = value;
                    return this;
                }

                public Builder setResolution(Float value) {
                    return resolution(value);
                }

                public Builder power(Float value) {
                    power = value;
                    return this;
                }

                public Builder setPower(Float value) {
                    return power(value);
                }

                public Builder min_delay(Float value) {
                    min_delay = value;
                    return this;
                }

                public Builder setMin_delay(Float value) {
                    return min_delay(value);
                }

                /**
                 * No field is required, so an empty builder still yields a valid message.
                 */
                @Override
                public SensorDes build() {
                    return new SensorDes(this);
                }
            }
        }
    }

    /**
     * A batch of sensor frames for one uid and timestamp, carried as a repeated SensorData field;
     * its nested classes are the per-frame readings.
     */
    public static final class SensorDataInfo extends Message {
        @ProtoField(tag = 1, type = Message.Datatype.STRING)
        public final String uid;
        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long timestamp;
        /**
         * Each frame is written separately as key (3 << 3) | 2 = 26 plus a length and its bytes,
         * so a batch of 50 frames repeats that key 50 times.
         */
        @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = SensorData.class)
        public final List<SensorData> sensor_data_list;

        private SensorDataInfo(Builder builder) {
            uid = builder.uid;
            timestamp = builder.timestamp;
            // Also an unmodifiable copy: sensor_data_list is an empty list rather than null when
            // the builder's list was null.
            sensor_data_list = immutableCopyOf(builder.sensor_data_list);
            setBuilder(builder);
        }

        /**
         * Has only the short setter names, unlike SensorData.Builder.
         */
        public static final class Builder extends Message.Builder<SensorDataInfo> {
            public String uid;
            public Long timestamp;
            public List<SensorData> sensor_data_list;

            public Builder uid(String value) {
                uid = value;
                return this;
            }

            public Builder timestamp(Long value) {
                timestamp = value;
                return this;
            }

            /**
             * Rejects a list containing a null frame immediately with NullPointerException, before
             * build() is ever called.
             */
            public Builder sensor_data_list(List<SensorData> value) {
                sensor_data_list = checkForNulls(value);
                return this;
            }

            /**
             * The copy made in the constructor detaches the message from the builder's list.
             */
            @Override
            public SensorDataInfo build() {
                return new SensorDataInfo(this);
            }
        }

        /**
         * Three-axis reading with one FLOAT per axis. Accelerometer, Magnetic, Gravity and
         * RotationVector share this exact layout of tags 1 to 3, so their bytes look alike, and
         * only the SensorData field that holds them tells them apart.
         */
        public static final class Gyroscope extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;
            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;
            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            /**
             * Copies the three axes; an axis left null is simply absent when encoded.
             */
            private Gyroscope(Builder builder) {
                x_axis = builder.x_axis;
                y_axis = builder.y_axis;
                z_axis = builder.z_axis;
                setBuilder(builder);
            }

            /**
             * Has short setters only: set the axes, then call build().
             */
            public static final class Builder extends Message.Builder<Gyroscope> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder x_axis(Float value) {
                    x_axis = value;
                    return this;
                }

                public Builder y_axis(Float value) {
                    y_axis = value;
                    return this;
                }

                public Builder z_axis(Float value) {
                    z_axis = value;
                    return this;
                }

                /**
                 * An all-null reading encodes to no bytes of its own, but as a SensorData field it
                 * still writes its key and a length of 0.
                 */
                @Override
                public Gyroscope build() {
                    return new Gyroscope(this);
                }
            }
        }

        /**
         * Same layout as Gyroscope, held in SensorData.acceleration, tag 4.
         */
        public static final class Accelerometer extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;
            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;
            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            /**
             * As in Gyroscope, the axes are taken directly from the builder.
             */
            private Accelerometer(Builder builder) {
                x_axis = builder.x_axis;
                y_axis = builder.y_axis;
                z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Accelerometer> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder x_axis(Float value) {
                    x_axis = value;
                    return this;
                }

                public Builder y_axis(Float value) {
                    y_axis = value;
                    return this;
                }

                public Builder z_axis(Float value) {
                    z_axis = value;
                    return this;
                }

                @Override
                public Accelerometer build() {
                    return new Accelerometer(this);
                }
            }
        }

        /**
         * Same layout again, held in SensorData.magnetic, tag 5.
         */
        public static final class Magnetic extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;
            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;
            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Magnetic(Builder builder) {
                x_axis = builder.x_axis;
                y_axis = builder.y_axis;
                z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Magnetic> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder x_axis(Float value) {
                    x_axis = value;
                    return this;
                }

                public Builder y_axis(Float value) {
                    y_axis = value;
                    return this;
                }

                public Builder z_axis(Float value) {
                    z_axis = value;
                    return this;
                }

                @Override
                public Magnetic build() {
                    return new Magnetic(this);
                }
            }
        }

        /**
         * Same layout, held in SensorData.gravity, tag 10.
         */
        public static final class Gravity extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;
            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;
            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private Gravity(Builder builder) {
                x_axis = builder.x_axis;
                y_axis = builder.y_axis;
                z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<Gravity> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder x_axis(Float value) {
                    x_axis = value;
                    return this;
                }

                public Builder y_axis(Float value) {
                    y_axis = value;
                    return this;
                }

                public Builder z_axis(Float value) {
                    z_axis = value;
                    return this;
                }

                @Override
                public Gravity build() {
                    return new Gravity(this);
                }
            }
        }

        /**
         * Same layout, held in SensorData.rotation_vector, tag 11.
         */
        public static final class RotationVector extends Message {
            @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
            public final Float x_axis;
            @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
            public final Float y_axis;
            @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
            public final Float z_axis;

            private RotationVector(Builder builder) {
                x_axis = builder.x_axis;
                y_axis = builder.y_axis;
                z_axis = builder.z_axis;
                setBuilder(builder);
            }

            public static final class Builder extends Message.Builder<RotationVector> {
                public Float x_axis;
                public Float y_axis;
                public Float z_axis;

                public Builder x_axis(Float value) {
                    x_axis = value;
                    return this;
                }

                public Builder y_axis(Float value) {
                    y_axis = value;
                    return this;
                }

                public Builder z_axis(Float value) {
                    z_axis = value;
                    return this;
                }

                @Override
                public RotationVector build() {
                    return new RotationVector(this);
                }
            }
        }

        /**
         * One frame: info_type plus any mix of readings. Every number and sub-message is optional,
         * so a frame can carry just one reading while the others stay null.
         */
        public static final class SensorData extends Message {
            /**
             * A plain INT32 with no enum; nothing in this class ties its value to which readings
             * are set.
             */
            @ProtoField(tag = 1, type = Message.Datatype.INT32)
            public final Integer info_type;
            /**
             * No type is given, so ProtoField's default MESSAGE applies: it is written as key (2
             * << 3) | 2 = 18, then a length, then the Gyroscope's bytes.
             */
            @ProtoField(tag = 2)
            public final Gyroscope gyroscope;
            /**
             * Tags run 1 to 12 in the same order as the Java fields, although the wire format does
             * not require that order.
             */
            @ProtoField(tag = 3, type = Message.Datatype.INT32)
            public final Integer gyro_dt;
            @ProtoField(tag = 4)
            public final Accelerometer acceleration;
            @ProtoField(tag = 5)
            public final Magnetic magnetic;
            /**
             * pressure and light are FLOAT (four fixed bytes each); temperature and distance below
             * are INT32 varints.
             */
            @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
            public final Float pressure;
            @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
            public final Float light;
            /**
             * As an INT32 varint, a reading of 25 takes one byte, while a negative one such as -5
             * takes ten, because int32 varints are sign-extended to 64 bits.
             */
            @ProtoField(tag = 8, type = Message.Datatype.INT32)
            public final Integer temperature;
            @ProtoField(tag = 9, type = Message.Datatype.INT32)
            public final Integer distance;
            @ProtoField(tag = 10)
            public final Gravity gravity;
            @ProtoField(tag = 11)
            public final RotationVector rotation_vector;
            /**
             * Key (12 << 3) | 2 = 98 still fits in one byte; tags of 16 and above would need
             * two-byte keys.
             */
            @ProtoField(tag = 12)
            public final SensorGpsInfo gps;

            /**
             * Copies all twelve fields and then calls setBuilder, like every message constructor
             * in this file.
             */
            private SensorData(Builder builder) {
                info_type = builder.info_type;
                gyroscope = builder.gyroscope;
                gyro_dt = builder.gyro_dt;
                acceleration = builder.acceleration;
                magnetic = builder.magnetic;
                pressure = builder.pressure;
                light = builder.light;
                temperature = builder.temperature;
                distance = builder.distance;
                gravity = builder.gravity;
                rotation_vector = builder.rotation_vector;
                gps = builder.gps;
                setBuilder(builder);
            }

            /**
             * Has both setter names for each field, like SensorGpsInfo.Builder; sub-messages must
             * be built first and passed in as finished objects.
             */
            public static final class Builder extends Message.Builder<SensorData> {
                public Integer info_type;
                public Gyroscope gyroscope;
                public Integer gyro_dt;
                public Accelerometer acceleration;
                public Magnetic magnetic;
                public Float pressure;
                public Float light;
                public Integer temperature;
                public Integer distance;
                public Gravity gravity;
                public RotationVector rotation_vector;
                public SensorGpsInfo gps;

                /**
                 * Returns this so a frame can be built in one chain, for example new
                 * Builder().info_type(1).gyroscope(g).build().
                 */
                public Builder info_type(Integer value) {
                    info_type = value;
                    return this;
                }

                public Builder setInfo_type(Integer value) {
                    return info_type(value);
                }

                public Builder gyroscope(Gyroscope value) {
                    gyroscope = value;
                    return this;
                }

                public Builder setGyroscope(Gyroscope value) {
                    return gyroscope(value);
                }

                public Builder gyro_dt(Integer value) {
                    gyro_dt = value;
                    return this;
                }

                public Builder setGyro_dt(Integer value) {
                    return gyro_dt(value);
                }

                public Builder acceleration(Accelerometer value) {
                    acceleration = value;
                    return this;
                }

                public Builder setAcceleration(Accelerometer value) {
                    return acceleration(value);
                }

                public Builder magnetic(Magnetic value) {
                    magnetic = value;
                    return this;
                }

                public Builder setMagnetic(Magnetic value) {
                    return magnetic(value);
                }

                public Builder pressure(Float value) {
                    pressure = value;
                    return this;
                }

                public Builder setPressure(Float value) {
                    return pressure(value);
                }

                public Builder light(Float value) {
                    light = value;
                    return this;
                }

                public Builder setLight(Float value) {
                    return light(value);
                }

                public Builder temperature(Integer value) {
                    temperature = value;
                    return this;
                }

                public Builder setTemperature(Integer value) {
                    return temperature(value);
                }

                public Builder distance(Integer value) {
                    distance = value;
                    return this;
                }

                public Builder setDistance(Integer value) {
                    return distance(value);
                }

                public Builder gravity(Gravity value) {
                    gravity = value;
                    return this;
                }

                public Builder setGravity(Gravity value) {
                    return gravity(value);
                }

                public Builder rotation_vector(RotationVector value) {
                    rotation_vector = value;
                    return this;
                }

                public Builder setRotation_vector(RotationVector value) {
                    return rotation_vector(value);
                }

                /**
                 * Takes a built SensorGpsInfo and keeps that reference; one instance can sit in
                 * several frames because its fields are final.
                 */
                public Builder gps(SensorGpsInfo value) {
                    gps = value;
                    return this;
                }

                public Builder setGps(SensorGpsInfo value) {
                    return gps(value);
                }

                /**
                 * Builds the frame; nested readings are referenced as given, neither checked nor
                 * copied.
                 */
                @Override
                public SensorData build() {
                    return new SensorData(this);
                }
            }
        }
    }
}
