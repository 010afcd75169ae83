/*
 * Holds string constants for the hybrid module: router paths and route extra keys, a toggle name,
 * and a list of web hosts.
 */
package com.garmetro.garvilix.hybrid;

public class Constants {

    public static final String ROUTER_HYBRID_ACTIVITY = "/hybrid/hybridActivity";
    public static final String ROUTER_HYBRID_PROVIDER = "/fusion/hybridProvider";
    /**
     * Keys for the values a route carries; whoever puts a value in and whoever reads it must use
     * the same string.
     */
    public static final String ROUTER_HYBRID_MODEL_DATA = "hybridModel";
    public static final String ROUTER_IS_VIDEO_PAGE_DATA = "isVideoPage";

    public static final String TOGGLE_WHITE_LIST_WEB_GEO_PERMISSION = "xjcf_web_location_permission_control";

    /**
     * A single string whose entries are separated by a comma and a space, so splitting on the
     * comma alone leaves a leading space on every entry but the first; one entry also carries a
     * port.
     */
    public static final String WEBVIEW_GEO_WEB_LIST = "corp.example, 203.0.113.10:8066, corp.example, epower.corp.example, page.taxi-one.example, page.corp.example, page.daily.taxi-one.example, page-daily.taxi-one.example, corp.example, taxi-app.example, short-link.example, lift-app.example, travel-group.example, cloud-service.example, mobility-app.example, open-api.example, auto-service.example, business-app.example, static-assets.example, taxi-service.example, wireless-app.example, cloud-platform.example, taxi-one.example, taxi-group.example, fund-platform.example, bike-tech.example, research-lab.example, ride-partner.example, wallet-service.example, shuttle-bus.example, insurance-partner.example, map.qq.com, gtimg.com, m.renrenche.com, warehouse-app.example, ugc.auto-service.example, manhattan.webapp.corp.example, meta-app.example, page.ride-app.example, static.ride-app.example";
}
