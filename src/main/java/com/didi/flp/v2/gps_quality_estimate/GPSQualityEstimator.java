/*
 * Rates the quality of GPS fixes from two time-windowed buffers, one of sampled GPS fixes and one
 * of network locations, and a native model. estimateGPS is the entry point. It buffers only one
 * call in three, enriches the newest fix with distances to nearby road links, prunes both buffers
 * and builds a 27-value feature vector. That vector relates the fix to recent fixes, to the
 * network locations and to the plan route, and the model's output becomes the quality stored on
 * the fix. updateNetworkLocation fills the network buffer on its own schedule, and clear empties
 * both buffers and resets the sampling counter.
 */
package com.didi.flp.v2.gps_quality_estimate;

import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.LocationWithQuality;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.QualityNL;
import com.didi.flp.data_structure.WifiMinDistWrapper;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.FishboneQuery;
import com.didi.flp.v2.JniUtils;
import com.didi.flp.v2.entity.InternalLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GPSQualityEstimator {
    /**
     * Result codes returned by estimateGPS and stored in LocationWithQuality.qualityOut;
     * evaluateTraceQuality itself only yields GOOD or BAD, INVALID comes from skipped calls or
     * exceptions.
     */
    public final static int QUALITY_GOOD = 0;
    public final static int QUALITY_BAD = 1;
    public final static int QUALITY_INVALID = -1;
    private final long mDefaultWindowSize = 150;
    /**
     * Sampling counter read and advanced only by updateGPS; it stays in the range 0..3 and decides
     * which calls to estimateGPS are buffered.
     */
    private int qualityJudgeCount = 0;
    /**
     * Newest fix is always at the end; entries are appended in call order and dropped by
     * removePointsByTs once too old, so later windows rely on this list being time-ordered.
     */
    private CopyOnWriteArrayList<LocationWithQuality> mGPSBuffer;
    /**
     * Network locations in arrival order, newest last; only pruned when estimateGPS reaches
     * evaluateTraceQuality, not when new entries arrive.
     */
    private CopyOnWriteArrayList<QualityNL> mNLBuffer;


    /**
     * Holder idiom: the shared instance is built when getInstance first touches this class, and
     * JVM class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static final GPSQualityEstimator sInstance = new GPSQualityEstimator();
    }

    public static GPSQualityEstimator getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The constructor is public, so instances made directly keep their own buffers and counter,
     * separate from the getInstance one.
     */
    public GPSQualityEstimator() {
        mGPSBuffer = new CopyOnWriteArrayList<>();
        mNLBuffer = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns QUALITY_INVALID for the two calls in three that updateGPS skips and when feature
     * work throws; otherwise the model's GOOD/BAD verdict for the fix just added.
     */
    public int estimateGPS(InternalLocation internalLocation) {
        boolean result = updateGPS(internalLocation);
        if (!result) return QUALITY_INVALID;

        int quality = QUALITY_INVALID;
        try {
            // Must run before evaluateTraceQuality, because the evaluation reads minDistAllLinks,
            // minDistPlanLinks and the plan projection of the newest fix.
            calcGPSFeatures();
            // The newest fix's timestamp acts as "now" for pruning and for every recency window in
            // the evaluation.
            quality = evaluateTraceQuality(mGPSBuffer.get(mGPSBuffer.size() - 1).timeStamp);
            // Written onto the buffered object so the verdict stays attached to the fix for
            // forceChangeQuality and other readers of the buffer.
            mGPSBuffer.get(mGPSBuffer.size() - 1).qualityOut = quality;
            return quality;
        } catch (Exception e) {
            StringUtils.force2Bamai("[FLP] --> GPSQualityEstimator.estimateGPS(): " + e.toString());
            quality = QUALITY_INVALID;
        }

        return quality;
    }

    /**
     * Overrides only the newest buffered fix's stored verdict to GOOD; does nothing on an empty
     * buffer and does not change what estimateGPS already returned.
     */
    public void forceChangeQuality() {
        if (mGPSBuffer != null && mGPSBuffer.size() > 0) {
            LocationWithQuality locationWithQualityLast = mGPSBuffer.get(mGPSBuffer.size() - 1);
            locationWithQualityLast.qualityOut = QUALITY_GOOD;
            mGPSBuffer.set(mGPSBuffer.size() - 1, locationWithQualityLast);
        }
    }

    public void clear() {
        mGPSBuffer.clear();
        mNLBuffer.clear();
        // With the counter back at 0, the next estimateGPS call is buffered and evaluated.
        qualityJudgeCount = 0;
    }

    /**
     * Trace from a counter of 0: call one adds a fix, resets to 0 and leaves 1; calls two and
     * three fail the modulo test and leave 2 and 3. Call four sees 3, adds, resets and leaves 1
     * again. So calls 1, 4, 7 and so on are buffered.
     */
    private boolean updateGPS(InternalLocation internalLocation) {
        boolean result = false;
        if (qualityJudgeCount % 3 == 0) {
            mGPSBuffer.add(new LocationWithQuality(internalLocation));
            qualityJudgeCount = 0;
            result = true;
        }
        qualityJudgeCount++;
        return result;
    }

    /**
     * Queries links in a rectangle around the newest fix and scores each one. The score is the
     * negative distance over 30, scaled up by a heading mismatch and lowered by log(0.8) when
     * NotVerticalForLink holds. The best-scoring link overall and the best plan-route link supply
     * the stored distances and projection. Nothing changes when the rectangle or query yields
     * null.
     */
    private void calcGPSFeatures() throws Exception {
        if (mGPSBuffer.size() <= 0) return;
        LocationWithQuality locationWithQuality = mGPSBuffer.get(mGPSBuffer.size() - 1);
        int[] bbox = CoordinateUtils.genRecBoundary(locationWithQuality.lon, locationWithQuality.lat, 50, "gcj");
        if (bbox != null) {
            FishboneQuery query = new FishboneQuery();
            LinkBrief[] result = query.queryForResult(bbox[0], bbox[1], bbox[2], bbox[3], 100L);
            if (result != null && result.length > 0) {
                // -Float.MAX_VALUE is the lowest finite float, so the first link's score always
                // replaces it (Float.MIN_VALUE would be positive).
                float maxXScorePlanLinks = -Float.MAX_VALUE;
                float maxXScoreAllLinks = -Float.MAX_VALUE;
                WifiMinDistWrapper minDistWrapperPlanLinks = null;
                WifiMinDistWrapper minDistWrapperAllLinks = null;
                ArrayList<Float> percentileDist = new ArrayList<>();
                for (LinkBrief linkbrief : result) {
                    // Raw distances are collected unscored for the median, while the stored min
                    // distances come from the best-scored links. So minDistAllLinks can be larger
                    // than the smallest raw distance.
                    WifiMinDistWrapper minDistWrapper = CoordinateUtils.calcPoint2LinkDist(locationWithQuality.lon, locationWithQuality.lat, linkbrief);
                    percentileDist.add(minDistWrapper.dist);
                    //disAL: dist relative to all links
                    //disPL: dist relative to planroute
                    boolean NotVerticalForLink = CoordinateUtils.isNotVerticalForLink(linkbrief, locationWithQuality);
                    // A 15 distance gives -0.5, so closer links score higher; the score is never
                    // positive before the penalty.
                    float disAL = (float) (-minDistWrapper.dist / 30.0);
                    float disPL = disAL;
                    float locBearing = -1;
                    float projBearing = -1;
                    float locVdrBearing = -1;
                    // projBearing stays -1 when either projection endpoint is missing, which
                    // disables both heading corrections below.
                    if (minDistWrapper.startPorj != null && minDistWrapper.endProj != null) {
                        projBearing = (float) CoordinateUtils.computeLocAngle(minDistWrapper.startPorj.lon, minDistWrapper.startPorj.lat,
                                minDistWrapper.endProj.lon, minDistWrapper.endProj.lat);
                    }
                    if (projBearing >= 0) {
                        locBearing = (float) CoordinateUtils.getAbsDiffAngle(locationWithQuality.bearing, projBearing);
                    }
                    // VDR heading is only usable when vdrBearingSrc is nonzero, vdrAngle is
                    // non-negative and a link bearing exists.
                    if (locationWithQuality.vdrBearingSrc != 0
                            && locationWithQuality.vdrAngle >= 0
                            && projBearing >= 0) {
                        locVdrBearing = (float) CoordinateUtils.getAbsDiffAngle(locationWithQuality.vdrAngle, projBearing);
                    }
                    // GPS heading wins when moving and available; the VDR correction is tried only
                    // when this branch is not taken.
                    if (locationWithQuality.speed > 1.39
                            && locationWithQuality.bearing >= 0
                            && locBearing >= 0
                            ) {
                        //v > 5km/h and gpsBearing and locbearing available
                        double k = 1.0 + Math.toRadians(locBearing);
                        double tmp = Math.pow(k, 3);
                        disAL = (float) (disAL * tmp);
                        disPL = (float) (disPL * tmp);

                    } else {
                        //vdrBearing available
                        if (locVdrBearing >= 0) {
                            double k = 1.0 + Math.toRadians(locVdrBearing);
                            double tmp = Math.pow(k, 3);
                            disAL = (float) (disAL * tmp);
                            disPL = (float) (disPL * tmp);
                        }
                    }

                    // Adding log(0.8), about -0.223, lowers the score. It is skipped when the
                    // distance equals Float.MAX_VALUE, and disPL gets it only for plan links
                    // because only their disPL is compared.
                    if (minDistWrapper.dist < Float.MAX_VALUE && NotVerticalForLink) {
                        disAL = (float) (disAL + Math.log(0.8));
                        if (linkbrief.isRoutePlan) {
                            disPL = (float) (disPL + Math.log(0.8));
                        }
                    }
                    // Strict comparison keeps the earlier link on ties.
                    if (disAL > maxXScoreAllLinks) {
                        maxXScoreAllLinks = disAL;
                        minDistWrapperAllLinks = minDistWrapper;
                    }
                    if (linkbrief.isRoutePlan && disPL > maxXScorePlanLinks) {
                        maxXScorePlanLinks = disPL;
                        minDistWrapperPlanLinks = minDistWrapper;
                    }
                }
                Collections.sort(percentileDist);
                if (percentileDist.size() > 0) {
                    // Truncated index: 4 distances pick index 2 (upper middle), 5 pick index 2
                    // (true middle).
                    locationWithQuality.percentDist50 = percentileDist.get((int) (percentileDist.size() * 0.5));
                }
                if (minDistWrapperAllLinks != null) {
                    locationWithQuality.minDistAllLinks = minDistWrapperAllLinks.dist;
                }
                // Plan-link fields stay untouched when no returned link is on the plan route;
                // later checks treat negative projections as missing.
                if (minDistWrapperPlanLinks != null) {
                    locationWithQuality.minDistPlanLinks = minDistWrapperPlanLinks.dist;
                    locationWithQuality.planLinkProjX = minDistWrapperPlanLinks.projLon;
                    locationWithQuality.planLinkProjY = minDistWrapperPlanLinks.projLat;
                    locationWithQuality.startProj = minDistWrapperPlanLinks.startPorj;
                    locationWithQuality.endProj = minDistWrapperPlanLinks.endProj;
                }
            }
            mGPSBuffer.set(mGPSBuffer.size() - 1, locationWithQuality);
        }
    }

    /**
     * Appends then enriches the new entry immediately; these entries feed the network-location
     * features of later estimateGPS calls.
     */
    public void updateNetworkLocation(NetLocation nl) {
        mNLBuffer.add(new QualityNL(nl));
        calcWifiFeatures();
    }

    /**
     * Only plan-route links are measured, keeping the smallest distance and its projection.
     * minDistPlanLinks == -1 is treated as not yet set, so it stays -1 when no plan link is near.
     * Exceptions are logged and swallowed, leaving the entry buffered with whatever fields were
     * set.
     */
    private void calcWifiFeatures() {
        try {
            if (mNLBuffer.size() <= 0) return;

            QualityNL qnl = mNLBuffer.get(mNLBuffer.size() - 1);
            int[] bbox = CoordinateUtils.genRecBoundary(qnl.lon, qnl.lat, 50, "gcj");

            if (bbox != null) {
                FishboneQuery query = new FishboneQuery();
                LinkBrief[] result = query.queryForResult(bbox[0], bbox[1], bbox[2], bbox[3], 100L);

                if (result != null && result.length > 0) {
                    for (LinkBrief linkbrief : result) {
                        if (!linkbrief.isRoutePlan) continue;
                        WifiMinDistWrapper minDistWrapper = CoordinateUtils.calcPoint2LinkDist(qnl.lon, qnl.lat, linkbrief);
                        // compute the minimum distance to all route plans
                        if (qnl.minDistPlanLinks == -1 || (qnl.minDistPlanLinks != -1 &&
                                minDistWrapper.dist < qnl.minDistPlanLinks)) {
                            qnl.minDistPlanLinks = minDistWrapper.dist;
                            qnl.startProj = minDistWrapper.startPorj;
                            qnl.endProj = minDistWrapper.endProj;
                            qnl.projLon = minDistWrapper.projLon;
                            qnl.projLat = minDistWrapper.projLat;
                        }
                    }
                }
            }
            mNLBuffer.set(mNLBuffer.size() - 1, qnl);
        } catch (Exception e) {
            StringUtils.force2Bamai("[FLP] --> GPSQualityEstimator.calcWifiFeatures(): " + e.toString());
        }
    }

    /**
     * Builds the feature vector from the newest fix (curLoc), the chained nearby network locations
     * and the recent-fix window, then thresholds the native model output. Features that cannot be
     * computed stay -1.
     */
    private int evaluateTraceQuality(long timestamp) throws Exception {
        // Pruning first keeps every window below within 150 timestamp units of now; the newest fix
        // has a gap of 0 and so always survives, keeping get(size - 1) valid.
        removePointsByTs(timestamp);
        // With no network locations left and a negative link distance on the newest fix, the model
        // is skipped and GOOD returned.
        if (mNLBuffer.size() < 1 && mGPSBuffer.get(mGPSBuffer.size() - 1).minDistAllLinks < 0)
            return QUALITY_GOOD;

        //collect recent nl (newest first) lying close to each other
        List<QualityNL> closestNLBuffer = new ArrayList<>();
        // Walks newest to oldest and chains entries: each candidate is compared to the last one
        // kept, not to the first. Example: kept A, B is 2500 from A and is skipped, C is 1500 from
        // A and is kept. Index 0 is thus the newest kept entry and index 1 the next older.
        for (int i = mNLBuffer.size() - 1; i >= 0; i--) {
            QualityNL qualityNL = mNLBuffer.get(i);
            if (timestamp - qualityNL.timeStamp < 2 * 60) {
                if (closestNLBuffer.size() == 0) {
                    closestNLBuffer.add(qualityNL);
                } else {
                    double dist = CoordinateUtils.calcdistance(qualityNL.lon, qualityNL.lat,
                            closestNLBuffer.get(closestNLBuffer.size() - 1).lon, closestNLBuffer.get(closestNLBuffer.size() - 1).lat);
                    //keep the nl only if it is within 2000m of the previously kept one
                    if (dist <= 2000) {
                        closestNLBuffer.add(qualityNL);
                    }
                }
            }
        }

        //wifi nearest distance
        float minDistWifiPlanLink = -1;
        // Both distances known gives the larger one; one known gives that one; fewer than two
        // entries, or both unknown, leaves -1.
        if (closestNLBuffer.size() >= 2 && closestNLBuffer.get(0).minDistPlanLinks != -1 &&
                closestNLBuffer.get(1).minDistPlanLinks != -1) {
            minDistWifiPlanLink = Math.max(closestNLBuffer.get(0).minDistPlanLinks, closestNLBuffer.get(1).minDistPlanLinks);
        } else if (closestNLBuffer.size() >= 2 && closestNLBuffer.get(0).minDistPlanLinks != -1 &&
                closestNLBuffer.get(1).minDistPlanLinks == -1) {
            minDistWifiPlanLink = closestNLBuffer.get(0).minDistPlanLinks;
        } else if (closestNLBuffer.size() >= 2 && closestNLBuffer.get(0).minDistPlanLinks == -1 &&
                closestNLBuffer.get(1).minDistPlanLinks != -1) {
            minDistWifiPlanLink = closestNLBuffer.get(1).minDistPlanLinks;
        }

        //nl-gps distance
        float distWifiGPS = -1;
        LocationWithQuality curLoc = mGPSBuffer.get(mGPSBuffer.size() - 1);
        if (closestNLBuffer.size() == 1) {
            distWifiGPS = (float) CoordinateUtils.calcdistance(curLoc.lon, curLoc.lat, closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
        } else if (closestNLBuffer.size() > 1) {
            // Scanning downward and overwriting leaves indexGPS at the oldest earlier fix whose
            // time is not before the second network location. If none qualifies it stays at
            // curLoc, and the plain distance is used.
            int indexGPS = mGPSBuffer.size() - 1;
            for (int i = mGPSBuffer.size() - 2; i >= 0; i--) {
                if (i < mGPSBuffer.size() && mGPSBuffer.get(i).timeStamp - closestNLBuffer.get(1).timeStamp >= 0) {
                    indexGPS = i;
                }
            }
            // When the heading between the two network locations agrees with the GPS heading from
            // that earlier fix to curLoc within 20°, curLoc is projected onto their line. The
            // feature is the projection's distance to the nearer endpoint.
            if (indexGPS != mGPSBuffer.size() - 1) {
                float nlBearing = (float) CoordinateUtils.computeLocAngle(closestNLBuffer.get(1).lon, closestNLBuffer.get(1).lat,
                        closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
                float gpsBearing = (float) CoordinateUtils.computeLocAngle(mGPSBuffer.get(indexGPS).lon, mGPSBuffer.get(indexGPS).lat, curLoc.lon, curLoc.lat);
                if ((float) CoordinateUtils.getAbsDiffAngle(nlBearing, gpsBearing) <= 20) {
                    //projection
                    double[] projCoord = CoordinateUtils.calaProjCoord(closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat, closestNLBuffer.get(1).lon,
                            closestNLBuffer.get(1).lat, curLoc.lon, curLoc.lat);
                    double dist1 = CoordinateUtils.calcdistance(closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat, projCoord[0], projCoord[1]);
                    double dist2 = CoordinateUtils.calcdistance(closestNLBuffer.get(1).lon, closestNLBuffer.get(1).lat, projCoord[0], projCoord[1]);
                    distWifiGPS = (float) (Math.min(dist1, dist2));
                } else {
                    distWifiGPS = (float) CoordinateUtils.calcdistance(curLoc.lon, curLoc.lat, closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
                }
            } else {
                distWifiGPS = (float) CoordinateUtils.calcdistance(curLoc.lon, curLoc.lat, closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
            }
        }
        //recent 15s gps data
        List<LocationWithQuality> recentGPSs = new ArrayList<>();
        // Collects fixes newest first and stops at the first one 15 or more units old, relying on
        // the buffer's time order.
        for (int i = mGPSBuffer.size() - 1; i >= 0; i--) {
            if (timestamp - mGPSBuffer.get(i).timeStamp < 15l) {
                recentGPSs.add(mGPSBuffer.get(i));
            } else {
                break;
            }
        }

        //found closetGPS
        float minDisGPSWifi = -1;
        float minDistGPSPlanLink = -1;
        float minDistGPSAllLink = -1;
        // Picks the recent fix nearest the newest network location; its distance and both link
        // distances become features 7, 6 and 5. Ties keep the newer fix.
        if (closestNLBuffer.size() > 0) {
            LocationWithQuality closetGPS = null;
            float minDis = Float.MAX_VALUE;
            for (int i = 0; i < recentGPSs.size(); i++) {
                float dis = (float) CoordinateUtils.calcdistance(recentGPSs.get(i).lon, recentGPSs.get(i).lat,
                        closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
                if (dis < minDis) {
                    closetGPS = recentGPSs.get(i);
                    minDis = dis;
                }
            }
            if (closetGPS != null) {
                minDisGPSWifi = minDis;
                minDistGPSPlanLink = closetGPS.minDistPlanLinks;
                minDistGPSAllLink = closetGPS.minDistAllLinks;
            }
        }
        float maxTurnAnglePlanLink = -1;
        // Needs the three newest recent fixes all projected on the plan route. Compares the turn
        // between the projected segments loc3→loc2 and loc2→loc1 with the newest fix's
        // vdrAngleChange, and is skipped when that value is 361.0F.
        if (recentGPSs.size() >= 3) {
            LocationWithQuality loc1 = recentGPSs.get(0);
            LocationWithQuality loc2 = recentGPSs.get(1);
            LocationWithQuality loc3 = recentGPSs.get(2);
            if (loc1.planLinkProjX >= 0 && loc1.planLinkProjY >= 0 && loc2.planLinkProjX >= 0 && loc2.planLinkProjY >= 0
                    && loc3.planLinkProjX >= 0 && loc3.planLinkProjY >= 0 && loc1.vdrAngleChange != 361.0F) {
                float bearing = (float) CoordinateUtils.getRelativeDiffAngle((float) CoordinateUtils.computeLocAngle(loc3.planLinkProjX, loc3.planLinkProjY
                        , loc2.planLinkProjX, loc2.planLinkProjY), (float) CoordinateUtils.computeLocAngle(loc2.planLinkProjX, loc2.planLinkProjY
                        , loc1.planLinkProjX, loc1.planLinkProjY));
                float vdrRelativeBearing = loc1.vdrAngleChange;
                float diff = (float) CoordinateUtils.getAbsDiffAngle(bearing, vdrRelativeBearing);
                maxTurnAnglePlanLink = diff;
            }
        }

        // recent 15s rawLink diff
        List<Float> linkDiffList = new ArrayList<>();
        List<Float> angleDiffList = new ArrayList<>();
        float linkDiffRecent15 = -1;
        float angleDiffRecent15 = -1;

        //calculate route diff to raw gps
        for (int i = 0; i < recentGPSs.size() - 1; i++) {
            LocationWithQuality loc1 = recentGPSs.get(i);
            LocationWithQuality loc2 = recentGPSs.get(i + 1);
            if (loc1.planLinkProjX >= 0 && loc1.planLinkProjY >= 0 && loc2.planLinkProjX >= 0 && loc2.planLinkProjY >= 0) {
                float dist1 = (float) CoordinateUtils.calcdistance(loc1.lon, loc1.lat, loc2.lon, loc2.lat);
                float dist2 = (float) CoordinateUtils.calcdistance(loc1.planLinkProjX, loc1.planLinkProjY, loc2.planLinkProjX, loc2.planLinkProjY);
                float bearing1 = (float) CoordinateUtils.computeLocAngle(loc1.lon, loc1.lat, loc2.lon, loc2.lat);
                float bearing2 = (float) CoordinateUtils.computeLocAngle(loc1.planLinkProjX, loc1.planLinkProjY, loc2.planLinkProjX, loc2.planLinkProjY);
                linkDiffList.add(Math.abs(dist1 - dist2));
                angleDiffList.add((float) CoordinateUtils.getAbsDiffAngle(bearing1, bearing2));
            }
        }
        if (linkDiffList.size() > 0) {
            // The feature is the spread of those differences, not their size: differences 2, 5 and
            // 3 give 5 - 2 = 3.
            linkDiffRecent15 = Collections.max(linkDiffList) - Collections.min(linkDiffList);
        }
        if (angleDiffList.size() > 0) {
            angleDiffRecent15 = Collections.max(angleDiffList) - Collections.min(angleDiffList);
        }

        //median and 80 percent dist from recent rawLoc to the line through the two nearest rawNLoc, and to the plan route
        float averagePerpDis = -1;
        float percentile80PerpDis = -1;
        float averagePlanLinkDis = -1;
        float percentile80PlanLinkDis = -1;
        // For each of the two newest network locations, finds the buffered fix closest in time
        // among fixes within 60 units of now.
        if (closestNLBuffer.size() >= 2) {
            List<LocationWithQuality> closestPoints = new ArrayList<>();
            for (int i = 0; i <= 1; i++) {
                QualityNL qNl = closestNLBuffer.get(i);
                LocationWithQuality closestPoint = null;
                int minDis = Integer.MAX_VALUE;
                for (LocationWithQuality loc : mGPSBuffer) {
                    int dis = (int) Math.abs(loc.timeStamp - qNl.timeStamp);
                    int gap = (int) Math.abs(timestamp - loc.timeStamp);
                    if (gap < 60 && dis < minDis) {
                        minDis = dis;
                        closestPoint = loc;
                    }
                }
                if (closestPoint != null) {
                    closestPoints.add(closestPoint);
                }
            }
            // Fixes timed between those two matches, excluding the newest fix, are measured to the
            // infinite line through the two network locations and, where known, to the plan route.
            if (closestPoints.size() >= 2) {
                List<Float> perpDisList = new ArrayList<>();
                List<Float> planLinkDisList = new ArrayList<>();
                for (int i = 0; i < mGPSBuffer.size() - 1; i++) {
                    LocationWithQuality point = mGPSBuffer.get(i);
                    if (point.timeStamp >= closestPoints.get(1).timeStamp && point.timeStamp <= closestPoints.get(0).timeStamp) {
                        double dis = CoordinateUtils.computePoint2LineDistWithoutLimit(closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat, closestNLBuffer.get(1).lon,
                                closestNLBuffer.get(1).lat, point.lon, point.lat);
                        perpDisList.add((float) dis);
                        if (point.minDistPlanLinks >= 0) {
                            planLinkDisList.add(point.minDistPlanLinks);
                        }
                    }
                }
                if (perpDisList.size() > 0) {
                    Collections.sort(perpDisList);
                    // The "average" values are medians by truncated index; with 5 sorted values
                    // the median is index 2 and the 80th percentile index 4.
                    averagePerpDis = perpDisList.get((int) (perpDisList.size() * 0.5));
                    percentile80PerpDis = perpDisList.get((int) (perpDisList.size() * 0.8));
                }
                if (planLinkDisList.size() > 0) {
                    Collections.sort(planLinkDisList);
                    averagePlanLinkDis = planLinkDisList.get((int) (planLinkDisList.size() * 0.5));
                    percentile80PlanLinkDis = planLinkDisList.get((int) (planLinkDisList.size() * 0.8));
                }
            }
        }
        float diffVdrDirection = -1;
        // Requires a strictly positive GPS bearing here, while the other heading checks accept 0.
        if (curLoc.vdrAngle >= 0 && curLoc.bearing > 0) {
            diffVdrDirection = (float) CoordinateUtils.getAbsDiffAngle(curLoc.bearing, curLoc.vdrAngle);
        }
        float stepDist = -1;
        float diff2LastLocOnLink = -1;
        float curLocProjRouteDiff2LastLocProjRouteDiff = -1;
        float curLocVdrDirDiff2rawTraceDir = -1;
        float curSpeedResdual = -1;
        if (mGPSBuffer.size() >= 2) {
            // The second-newest fix counts as the previous step only if it is less than 15 units
            // older than now; otherwise every step feature below stays -1.
            LocationWithQuality lastLoc = mGPSBuffer.get(mGPSBuffer.size() - 2);
            if (timestamp - lastLoc.timeStamp >= 15l) {
                lastLoc = null;
            }
            //distance from the newest nl to the line through lastLoc and curLoc
            //if last gps is 15s or more older than the latest one, it is not considered
            if (lastLoc != null && closestNLBuffer.size() >= 1) {
                // Distance from the newest network location to the infinite line through the
                // previous and current fixes.
                diff2LastLocOnLink = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(lastLoc.lon, lastLoc.lat,
                        curLoc.lon, curLoc.lat, closestNLBuffer.get(0).lon, closestNLBuffer.get(0).lat);
            }

            //angle between the movement on the plan route and the raw movement from lastLoc to curLoc
            // if lastLoc do not have plan place or lastLoc is out of 15 seconds, this diff remains -1
            if (lastLoc != null && lastLoc.planLinkProjY >= 0 && lastLoc.planLinkProjX >= 0 &&
                    curLoc.planLinkProjX >= 0 && curLoc.planLinkProjY >= 0
                    ) {
                float bearing1 = (float) CoordinateUtils.computeLocAngle(lastLoc.planLinkProjX, lastLoc.planLinkProjY, curLoc.planLinkProjX, curLoc.planLinkProjY);
                float bearing2 = (float) CoordinateUtils.computeLocAngle(lastLoc.lon, lastLoc.lat, curLoc.lon, curLoc.lat);
                curLocProjRouteDiff2LastLocProjRouteDiff = (float) CoordinateUtils.getAbsDiffAngle(bearing1, bearing2);
            }
            if (lastLoc != null && curLoc.vdrAngle >= 0) {
                float bearing = (float) CoordinateUtils.computeLocAngle(lastLoc.lon, lastLoc.lat, curLoc.lon, curLoc.lat);
                curLocVdrDirDiff2rawTraceDir = (float) CoordinateUtils.getAbsDiffAngle(bearing, curLoc.vdrAngle);
            }
            // Speed residual: a 30 step over 3 time units gives 10, so a reported speed of 12
            // leaves 2. Zero or negative elapsed time leaves -1.
            if (lastLoc != null) {
                float dist = (float) CoordinateUtils.calcdistance(lastLoc.lon, lastLoc.lat, curLoc.lon, curLoc.lat);
                stepDist = dist;
                float time = (curLoc.timeStamp - lastLoc.timeStamp);
                if (time > 0) {
                    float spd = dist / time;
                    curSpeedResdual = curLoc.speed - spd;
                }
            }
        }
        float distGPS2Link = -1;
        // Distance from curLoc to the infinite line through the two newest network locations.
        if (closestNLBuffer.size() > 1) {
            distGPS2Link = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(closestNLBuffer.get(0).lon,
                    closestNLBuffer.get(0).lat, closestNLBuffer.get(1).lon, closestNLBuffer.get(1).lat, curLoc.lon, curLoc.lat);
        }

        //project
        float distPlanLinkProjGPSGrid = -1;
        float maxDistToDirectedLink = -1;
        // Uses the newest network location's plan-link segment. Only when the current VDR angle is
        // within 30° of that segment's bearing are curLoc and its plan projection measured against
        // that line.
        if (closestNLBuffer.size() > 0 && (closestNLBuffer.get(0).startProj != null && closestNLBuffer.get(0).endProj != null)) {
            LinkGeoPointGcj startPorj = closestNLBuffer.get(0).startProj;
            LinkGeoPointGcj endPorj = closestNLBuffer.get(0).endProj;
            float bearing = (float) CoordinateUtils.computeLocAngle(startPorj.lon, startPorj.lat, endPorj.lon, endPorj.lat);
            if (curLoc.vdrAngle >= 0 && CoordinateUtils.getAbsDiffAngle(bearing, curLoc.vdrAngle) <= 30) {
                maxDistToDirectedLink = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(startPorj.lon, startPorj.lat, endPorj.lon
                        , endPorj.lat, curLoc.lon, curLoc.lat);
                if (curLoc.planLinkProjX >= 0 && curLoc.planLinkProjY >= 0) {
                    distPlanLinkProjGPSGrid = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(startPorj.lon, startPorj.lat, endPorj.lon
                            , endPorj.lat, curLoc.planLinkProjX, curLoc.planLinkProjY);
                }
            }
        }

        float distWifi2ProjPlan = -1;
        float distWifi2CurPlanLink = -1;
        // distWifi2ProjPlan copies the newest network location's plan distance, -1 when none was
        // found. The other feature measures that location against the line of curLoc's own plan
        // segment.
        if (closestNLBuffer.size() > 0) {
            QualityNL qualityNL = closestNLBuffer.get(0);
            distWifi2ProjPlan = qualityNL.minDistPlanLinks;
            if (curLoc.startProj != null && curLoc.endProj != null) {
                LinkGeoPointGcj sLoc = curLoc.startProj;
                LinkGeoPointGcj eLoc = curLoc.endProj;
                distWifi2CurPlanLink = (float) CoordinateUtils.computePoint2LineDistWithoutLimit(sLoc.lon, sLoc.lat, eLoc.lon
                        , eLoc.lat, qualityNL.lon, qualityNL.lat);
            }
        }

        // Array positions follow the index comments and are passed in this order to the native
        // predictor, so inserting or reordering entries changes what each position carries.
        float[] data = {curLoc.minDistAllLinks,//0
                curLoc.minDistPlanLinks,//1
                curLoc.percentDist50,//2
                distGPS2Link,//3
                diff2LastLocOnLink,//4
                minDistGPSAllLink,//5
                minDistGPSPlanLink,//6
                minDisGPSWifi,//7
                minDistWifiPlanLink,//8
                curLocProjRouteDiff2LastLocProjRouteDiff,//9
                diffVdrDirection,//10
                curLocVdrDirDiff2rawTraceDir,//11
                stepDist,//12
                curSpeedResdual,//13
                curLoc.speed,//14
                distWifiGPS,//15
                averagePerpDis,//16
                percentile80PerpDis,//17
                averagePlanLinkDis,//18
                percentile80PlanLinkDis,//19
                maxDistToDirectedLink,//20
                distWifi2ProjPlan,//21
                distPlanLinkProjGPSGrid,//22
                distWifi2CurPlanLink,//23
                maxTurnAnglePlanLink,//24
                linkDiffRecent15,//25
                angleDiffRecent15};//26

        float probGood = 0;
        int quality = 0;
        try {
            // Any Throwable from the native call, including a link error, is swallowed and gives
            // 0. A model output above 0.7 gives 0 and anything else gives 1, using the same
            // integers as QUALITY_GOOD and QUALITY_BAD.
            probGood = JniUtils.predictQuality(data);
            if (probGood > 0.7) {
                quality = QUALITY_GOOD;
            } else {
                quality = QUALITY_BAD;
            }
        } catch (Throwable throwable) {
        }
        return quality;
    }

    /**
     * Drops entries more than 150 units older than the given time; exactly 150 is kept. Collecting
     * first means one removeAll per list, and each copy-on-write list copies its array once rather
     * than once per element.
     */
    private void removePointsByTs(long timestamp) {
        List<LocationWithQuality> removeGpsItems = new ArrayList<>();
        List<QualityNL> removeNlItems = new ArrayList<>();
        for (LocationWithQuality point : mGPSBuffer) {
            if (timestamp - point.timeStamp > 150l) {
                removeGpsItems.add(point);
            }
        }
        for (QualityNL point : mNLBuffer) {
            if (timestamp - point.timeStamp > 150l) {
                removeNlItems.add(point);
            }
        }
        mGPSBuffer.removeAll(removeGpsItems);
        mNLBuffer.removeAll(removeNlItems);
    }

}
