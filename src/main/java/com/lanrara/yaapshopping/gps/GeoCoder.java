/*
 * Converts between coordinates and Spanish postal codes with the platform Geocoder. setPostalCode
 * reverse-geocodes a point and stores the first result's postal code on the User singleton,
 * logging any failure. getLocationFromCP forward-geocodes a postal code and returns its
 * coordinates, or null when the match fails the country and code checks.
 */
package com.lanrara.yaapshopping.gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.lanrara.yaapshopping.beans.User;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

	private static final String TAG = GeoCoder.class.getSimpleName();
	
	public static void setPostalCode(Context context, double latitud, double longitud) {
		
		Log.i(TAG, "Reverse Geocoding with " + latitud + " " + longitud);
		
		List<Address> addressList = null;
		
		try {	
			
			Geocoder geo = new Geocoder(context);
			// Only one result is requested and used. When nothing comes back, the stored postal
			// code is left unchanged.
			addressList = geo.getFromLocation(latitud, longitud, 1); 
		
		    if (addressList != null && !addressList.isEmpty()) {
		        
		    	// the first address is used
		    	Address addr = addressList.get(0);

	            User.getInstance(context).setPostalCode(context, addr.getPostalCode());
		        
		        Log.i(TAG, "CP: " + addr.getPostalCode() +
		        			" City " + addr.getCountryName() +
		        			" Country code " + addr.getCountryCode() +
		        			" Phone " + addr.getPhone() +
		        			" Locality " + addr.getLocality());
		        
		    } else {
		    	Log.i(TAG, "No address received for requested location");
		    }
	    
		} catch (Throwable t) {
			Log.i(TAG, "Error getting postal code", t);
        }
	}
	
	
	public static double[] getLocationFromCP (Context context, String cp, Boolean saveLoc){
		Log.i(TAG, "Getting location from Postal Code: " + cp);
		
		double[] loc = new double[2];
		// The English locale lets the country name be compared with "Spain" below.
		Geocoder geo = new Geocoder(context, Locale.ENGLISH);
		try {
			
			List<Address> list = geo.getFromLocationName(cp + ",Spain", 1);
			if (list != null && !list.isEmpty()) {
				
				Address aux = list.get(0);
				
				// When saveLoc is false, the result is still validated but the array stays {0.0,
				// 0.0}. A null saveLoc throws on unboxing, and the catch then returns null.
				if (saveLoc){
					loc[0] = aux.getLatitude(); 
					loc[1] = aux.getLongitude();
				}
				
				Log.i(TAG, aux.getAdminArea() + " " + aux.getCountryName() + " " + aux.getPostalCode() + " " + aux.getCountryCode()); 
				
				// the postal code of the result may come empty
				if (aux.getPostalCode() != null && aux.getPostalCode().compareTo("") != 0){
					
					// check if cp country name is correct and cp is the same as introduced
					if (aux.getCountryName().compareTo("Spain") != 0 || aux.getPostalCode().compareTo(cp) != 0){
						
						// Reached when the result has a postal code but the country is not Spain
						// or the code differs, for example cp "28001" answered with "28002".
						Log.i(TAG, "Invalid postal code 2");
						return null;
					}
					
				} else {
					
					// When the result has no postal code, the match is accepted only for country
					// code ES with a non-empty admin area.
					if (aux.getCountryCode().compareTo("ES") != 0 || aux.getAdminArea() == null || aux.getAdminArea().compareTo("") == 0){
						
						Log.i(TAG, "Invalid postal code 1");
						return null;
					}

				}				
				
			} else {
				
				Log.i(TAG, "Empty list received");
				return null;
			}
			
		} catch (Exception e){
			Log.i(TAG, "Invalid postal code. Exception:", e);
			return null;
		}
		
		return loc;
	}
	
}
