/*
 * Immutable map point: position, name and ID are final and set once in the constructor with no
 * null checks, so the getters return exactly what was passed in.
 */
package com.didi.nav.sdk.common.data;

import com.didi.map.outer.model.LatLng;

/**
 * 地点 Point
 *
 */
public class DiDiPoint {

	/**
	 * 地点坐标
	 */
	private final LatLng position;
	/**
	 * 地点名
	 */
	private final String poiName;
	/**
	 * 地点ID
	 */
	private final String poiID;

	public DiDiPoint(LatLng position, String poiName, String poiID) {
		this.position = position;
		this.poiName = poiName;
		this.poiID = poiID;
	}

	/**
	 * 地点坐标
	 */
	public LatLng getPosition() {
		return position;
	}

	/**
	 * 地点名
	 */
	public String getPoiName() {
		return poiName;
	}

	/**
	 * 地点ID
	 */
    public String getPoiID() {
		return poiID;
	}

}
