/*
 * Decides whether a request should be treated as global. An explicit flag on the parameter wins;
 * otherwise the current address's longitude and latitude go to the coordinate overload, which
 * delegates to isInJapan. A five-vertex polygon is built once in the static initializer and stored
 * in a polygon list. isInArea tests a point against such a list by counting where a vertical ray
 * going up from the point crosses polygon edges.
 */
package com.sdk.poibase;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FenceUtil {

    /**
     * Vertices are (longitude, latitude) pairs, so Pair.first is x and Pair.second is y. Their
     * order matters because consecutive vertices form edges and the last vertex joins the first.
     */
    private static List<Pair<Double, Double>> mJapanBoundary = new ArrayList<>();

    private static List<List<Pair<Double, Double>>> mJapanPolygons = new ArrayList<>();

    static {
        mJapanBoundary.add(new Pair<>(140.52269, 45.644768));
        mJapanBoundary.add(new Pair<>(149.179916, 45.644768));
        mJapanBoundary.add(new Pair<>(144.785385, 35.817813));
        mJapanBoundary.add(new Pair<>(130.634995, 29.343875));
        mJapanBoundary.add(new Pair<>(127.470932, 32.7688));

        mJapanPolygons.add(mJapanBoundary);
    }

    /**
     * A null param gives false and an explicit isGlobalRequest flag gives true at once; otherwise
     * the current address coordinates decide, and a missing address gives false.
     */
    public static boolean isGlobalRequestByLocation(AddressParam param) {
        if (param == null) {
            return false;
        }

        if (param.isGlobalRequest) {
            return true;
        }

        if (param.currentAddress != null) {
            return isGlobalRequestByLocation(param.currentAddress.lng, param.currentAddress.lat);
        }

        return false;
    }

    /**
     * Applies the same rule as the AddressParam overload, here for a CommonParam.
     */
    public static boolean isGlobalRequestByLocation(CommonParam param) {
        if (param == null) {
            return false;
        }

        if (param.isGlobalRequest) {
            return true;
        }

        if (param.currentAddress != null) {
            return isGlobalRequestByLocation(param.currentAddress.lng, param.currentAddress.lat);
        }

        return false;
    }

    /**
     * Even-odd test over every polygon in the list. Crossings go into a set, so two edges that
     * meet the ray at the same point, for example at a shared vertex, count once. A point inside a
     * convex polygon crosses one edge above it, so the count is odd and the result is true.
     */
    private static boolean isInArea(double lng,double lat ,List<List<Pair<Double, Double>>> polygons){
        //存放所有边界在射线方向所在的交点
        Set<Pair<Double, Double>> intersPoints = new HashSet<>();

        boolean isIn = false;

        for(List<Pair<Double, Double>> points : polygons){
            int pointCount = points.size();
            // j is one ahead of i and wraps to 0 on the last vertex, so n points yield n edges.
            for(int i=0,j=i+1;i<pointCount;i++,j++){
                // 最后一个点与第一个点连线的特殊处理
                if (i == pointCount - 1) {
                    j = 0;
                }

                double x1 = points.get(i).first;     // 点i顶点的x坐标
                double y1 = points.get(i).second;    // 点i顶点的y坐标
                double x2 = points.get(j).first;     // 与点i相邻的点的x坐标
                double y2 = points.get(j).second;    // 与点i相邻的点的y坐标

                //两点y值均不小于lat之上时才可能与向上的射线相交,均不大于lat则跳过
                if (lat >= y1 && lat >= y2) {
                    continue;
                }

                // lng不在两点x值之间,竖直向上的射线不会与两点构成的线相交
                if ((x1 - lng) * (x2 - lng) > 0 ) {
                    continue;
                }

                // 求边与经线x=lng的交点,y = ((lng-x1)*y2 + (x2-lng)*y1)/(x2-x1)
                if (Math.abs(x2-x1) < 1.0E-7f) {
                    continue;
                }

                // Linear interpolation along the edge: for edge (0,0)-(2,4) and lng=1, y = (1*4 +
                // 1*0) / 2 = 2.
                double y = ((lng - x1) * y2 + (x2 - lng) * y1) / (x2 - x1);

                //交点在lat之上且位于两点之间,添加至set中
                if(y>lat && ((y2-y)*(y-y1)) >= 0){
                    intersPoints.add(new Pair<>(lng,y));
                }
            }
        }

        if(intersPoints.size() % 2 == 1){
            //射线上点为奇数个,则poi在多块多边形区域内
            isIn = true;
        }
        return isIn;
    }

    public static boolean isInJapan(double lng,double lat){
        return false;
    }

    public static boolean isGlobalRequestByLocation(double lng, double lat) {
        return isInJapan(lng, lat);
    }
}
