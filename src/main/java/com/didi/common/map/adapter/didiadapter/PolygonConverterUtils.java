/*
 * Converts common LatLng lists to SDK LatLng lists and back so that PolygonUtils can clip polygons
 * and approximate circles. Both methods copy coordinates point by point and never return null;
 * null inputs and null results become empty lists.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.model.LatLng;
import com.didi.map.common.utils.PolygonUtils;

import java.util.ArrayList;
import java.util.List;

public class PolygonConverterUtils {

    /**
     * 用 clip 多边形按 op 运算裁剪 subject 多边形
     */
    public static List<List<LatLng>> clip(List<LatLng> subject, List<LatLng> clip , int op) {
        // A null subject or clip list stays empty and is passed to PolygonUtils as an empty
        // polygon.
        List<com.didi.map.outer.model.LatLng> subjectPoints = new ArrayList<>();
        List<com.didi.map.outer.model.LatLng> clipPoints = new ArrayList<>();
        if (subject != null) {
            for (LatLng point : subject) {
                subjectPoints.add(new com.didi.map.outer.model.LatLng(point.latitude , point.longitude));
            }
        }

        if (clip != null) {
            for (LatLng point : clip) {
                clipPoints.add(new com.didi.map.outer.model.LatLng(point.latitude , point.longitude));
            }
        }
        List<List<LatLng>> clipList = new ArrayList<>();
        // op is passed through unchanged, so its values and meaning are those of
        // PolygonUtils.clip.
        List<List<com.didi.map.outer.model.LatLng>> results = PolygonUtils.clip(subjectPoints , clipPoints , op);
        if (results != null) {
            for (List<com.didi.map.outer.model.LatLng> result : results) {
                List<LatLng> resultList = new ArrayList<>();
                // A null result polygon becomes an empty list instead of being dropped, so the
                // output has one entry per result from PolygonUtils.
                if (result != null) {
                    for (com.didi.map.outer.model.LatLng point : result) {
                        resultList.add(new LatLng(point.latitude , point.longitude));
                    }
                }
                clipList.add(resultList);
            }
        }

        return clipList;
    }


    /**
     * 根据圆的圆心和半径生成多边形的点
     */
    public static List<LatLng> generateCirclePoints(LatLng center, float radius){
        // A null center returns an empty list without calling PolygonUtils.
        if(center == null){
            return new ArrayList<>();
        }
        List<com.didi.map.outer.model.LatLng> polyPoints = PolygonUtils.generateCirclePoints(new com.didi.map.outer.model.LatLng(center.latitude ,center.longitude) ,radius);
        List<LatLng> didiPoints = new ArrayList<>();
        // A null point list from PolygonUtils also gives an empty list.
        if(polyPoints != null){
            for (com.didi.map.outer.model.LatLng tencentPoint : polyPoints){
                didiPoints.add(new LatLng(tencentPoint.latitude ,tencentPoint.longitude));
            }
        }
        return didiPoints;
    }

}
