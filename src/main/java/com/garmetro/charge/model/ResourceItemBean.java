package com.garmetro.charge.model;

/**
 * One resource placed at a position (ResourcePositionBean); no field of it is read in the app.
 */
public class ResourceItemBean {
}
