/*
 * Three selectable cities, each with a localized name resource, a postal-code prefix and reference
 * coordinates; helpers pick the one nearest the device, find one by its displayed name, or list
 * all names.
 */
package com.lanrara.yaapshopping.beans;

import android.content.Context;
import android.location.Location;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.gps.ServicioGPS;

import java.util.ArrayList;

public enum City {
	MADRID    ( R.string.madrid, "28", 40.416775, -3.703790 ),
	BARCELONA ( R.string.barcelona, "08", 41.385064, 2.173403 ),
	/**
	 * TODAS has no postal-code prefix but still has coordinates, so getNearestCity can return it.
	 */
	TODAS     ( R.string.todas, null, 40.385064, 1.173403 );
	
	private City( int nameId, String postalCode, double latitude, double longitude ) {
		this.nameId = nameId;
		this.postalCodePrefix = postalCode;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public int getNameId() {
		return nameId;
	}
	
	public String getPostalCodePrefix() {
		return postalCodePrefix;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public String getName( Context context ) {
		return context.getString( nameId );
	}
	
	/**
	 * Without a last known location it returns MADRID; otherwise it measures straight-line
	 * distance from each city in declaration order and keeps the closest, and a tie keeps the
	 * earlier city because only a strictly smaller distance replaces it.
	 */
	public static City getNearestCity() {
		City result;
		Location location = ServicioGPS.getBestLastKnownLocation();
		if ( location == null ) {
			result = MADRID;
		}
		else {
			result = null;
			Float distance = null;
			for ( City city : City.values() ) {
				Location cityLocation = new Location( "city" );
				cityLocation.setLatitude( city.getLatitude() );
				cityLocation.setLongitude( city.getLongitude() );
				float newDistance = cityLocation.distanceTo( location );
				if ( distance == null || distance > newDistance ) {
					result = city;
					distance = newDistance;
				}
			}
		}
		return result;
	}
	
	/**
	 * Compares against the name in the current locale, so it returns null for a null name or for a
	 * name written in another language.
	 */
	public static City getCityByName( Context context, String cityName ) {
		if ( cityName != null ) {
			for ( City city : values() ) {
				if ( cityName.equals( city.getName( context ) ) ) {
					return city;
				}
			}
		}
		return null;
	}
	
	public static ArrayList<String> getCityNames( Context context ) {
		ArrayList<String> result = new ArrayList<String>( City.values().length );
		for ( City city : values() ) {
			result.add( city.getName( context ) );
		}
		return result;
	}
	
	private int nameId;
	private String postalCodePrefix;
	private double latitude;
	private double longitude;
}
