/*
 * Two map display modes with no attached values: normal and satellite.
 */
package com.alsavo.commons.v3.emuns;

/**
 * 地图类型
 */
public enum DDMapType {
	MAP_TYPE_NORMAL, MAP_TYPE_SATELLITE
}
