/*
 * Estimates distances in kilometres between two latitude/longitude points given in degrees. It
 * uses two methods: the haversine formula and a flat equirectangular approximation. main prints
 * one sample pair.
 */
package com.fb.utils;

public class MapUtils {

    
    private static final double EARTH_RADIUS = 6378.137;
    
	private static double rad(double d) {
        return (d * Math.PI) / 180.0;
     }
	
	
	/**
	 * Haversine on a sphere of radius EARTH_RADIUS km, rounded to four decimals: 1.234567 becomes
	 * round(12345.67)=12346, then 1.2346.
	 */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
	}
	
	/**
	 * Scales (log2 - log1) by the cosine of the mean latitude and combines it with the latitude
	 * difference via hypot, in metres, then divides by 1000. The main sample gives about 1.15 km.
	 */
	public static double D_jw(double lat1, double log1, double lat2, double log2){
		double EARTH_R=6371229.0;
		  return Math.hypot((log2 - log1) * 3.14159265 * EARTH_R * Math.cos(((lat1 + lat2) / 2) * 3.14159265 / 180) / 180,
				  (lat2 - lat1) * 3.14159265 * EARTH_R / 180) / 1000.0;
				  }
	
	
	 public static void main(String[] args) {
		  
		  System.out.println(D_jw(31.192609, 121.431577,31.1822952,121.4314814));
		  }
	
	 
	 
}
