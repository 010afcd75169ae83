/* Stand-in for CameraX (not served by Maven Central): camera device API, only the members the scanner calls. */
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusMeteringAction {

    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;
    public static final int FLAG_AWB = 1 << 2;

    private final List<MeteringPoint> afPoints;
    private final List<MeteringPoint> aePoints;

    private FocusMeteringAction(Builder builder) {
        afPoints = Collections.unmodifiableList(new ArrayList<>(builder.afPoints));
        aePoints = Collections.unmodifiableList(new ArrayList<>(builder.aePoints));
    }

    public List<MeteringPoint> getMeteringPointsAf() {
        return afPoints;
    }

    public List<MeteringPoint> getMeteringPointsAe() {
        return aePoints;
    }

    public static final class Builder {
        private final List<MeteringPoint> afPoints = new ArrayList<>();
        private final List<MeteringPoint> aePoints = new ArrayList<>();

        public Builder(MeteringPoint point) {
            this(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        public Builder(MeteringPoint point, int flags) {
            addPoint(point, flags);
        }

        /**
         * This stub stores points flagged only FLAG_AWB nowhere, unlike CameraX, whose action also
         * keeps them for getMeteringPointsAwb.
         */
        public Builder addPoint(MeteringPoint point, int flags) {
            if ((flags & FLAG_AF) != 0) {
                afPoints.add(point);
            }
            if ((flags & FLAG_AE) != 0) {
                aePoints.add(point);
            }
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
