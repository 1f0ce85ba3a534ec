/*
 * Holds one coordinate pair in degrees together with the same values scaled by one million, as a
 * map data bean.
 */
package com.alsavo.map.bean;

public class DDLatLngBean extends DDBaseMapBean {
	public double latitude;
	public double longitude;
	public double latitudeE6;
	public double longitudeE6;

	 /**
	  * NaN or infinite input in either argument zeroes all four fields; otherwise, e.g. latitude
	  * 39.9 gives latitudeE6 39900000.0, and each degree field is recomputed from its scaled
	  * field.
	  */
	 public DDLatLngBean(double latitude, double longitude) {
	        if (!Double.isNaN(latitude) && !Double.isNaN(longitude) &&
	                !Double.isInfinite(latitude) && !Double.isInfinite(longitude)) {
	            latitudeE6 = latitude * 1E6;
	            longitudeE6 = longitude * 1E6;
	            this.latitude = latitudeE6 / 1E6;
	            this.longitude = longitudeE6 / 1E6;
	        } else {
	            latitudeE6 = 0.0;
	            longitudeE6 = 0.0;
	            this.latitude = 0.0;
	            this.longitude = 0.0;
	        }
	    }
}
