package com.sdk.poibase.spi;

/**
 * The host's map data for the POI library, found through the SPI (PoiBaseLibMapProviderFactory).
 */
public interface MapCommonDataProvider {
}
