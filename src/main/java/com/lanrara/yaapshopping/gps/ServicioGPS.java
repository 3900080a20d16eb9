package com.lanrara.yaapshopping.gps;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the latest location in static fields and runs two timers. The shift timer sends only on a
 * changed location; the no-shift timer sends periodically regardless. All state is static, so
 * getBestLastKnownLocation and refreshTimers need onCreate to have set context and
 * mLocationManager first.
 */
public class ServicioGPS extends Service implements Constants {

	private static String TAG = ServicioGPS.class.getSimpleName();
	
	private static Context 		context;
	public static boolean 		isGeoLocationOn;
	
	private static LocationManager mLocationManager;
	private static LocationListener mLocationListener;
	
	private static Location 	location;
	private static Location 	lastLocationSent;
	
	private static Timer 		updateNoShiftTimer;
	private static Timer 		updateShiftTimer;
	
	private static final int NO_SHIFT_TIMER = 0;
	private static final int SHIFT_TIMER = 1;
	
	private static ServicioGPS instance;
	
	public static ServicioGPS getInstance(){
		
		if (instance == null) {
			instance = new ServicioGPS();
		}
		return instance;
	}

	@Override
	public void onCreate(){
		
		context = getApplicationContext();

		// Must be set before updateGPSStatus and getBestLastKnownLocation, which both use it.
		mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		updateGPSStatus();

		// if there is a last known location, we get the address
		location = getBestLastKnownLocation();

		if (location != null){
			Log.d(TAG, "Getting last known location");
			GeoCoder.setPostalCode(context, location.getLatitude(), location.getLongitude());

		} else {
			Log.d(TAG, "Last known location null");
		}
		
		mLocationListener = new LocationListener() {
			
			public void onLocationChanged(Location loc) {
			
				// Each callback replaces the object, and the shift timer uses that to detect a
				// change.
				location = loc;
				 
	            User.getInstance(context).setLatitud(loc.getLatitude());
	            User.getInstance(context).setLongitud(loc.getLongitude());
	            
		 		Log.i(TAG, "Setting postal code from location");
		 		GeoCoder.setPostalCode(context, loc.getLatitude(), loc.getLongitude());
			}
	
			public void onProviderDisabled(String provider) {
				 
				Log.i(TAG, "onProviderDisabled: " + provider);
				
				// Falls back to GPS when the network provider goes away. requestLocationUpdates
				// replaces the earlier registration, so only one provider is active.
				if (provider.equals(LocationManager.NETWORK_PROVIDER)){
					Log.i(TAG, "Requesting location updates from GPS provider");
					requestLocationUpdates(LocationManager.GPS_PROVIDER, mLocationListener);
				}
				
				updateGPSStatus();
			}
	
			public void onProviderEnabled(String provider) {
				Log.i(TAG, "onProviderEnabled: " + provider);
				
				if (provider.equals(LocationManager.NETWORK_PROVIDER)){
					Log.i(TAG, "Removing GPS location updates");
					requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mLocationListener);
				}
				
				// Set directly rather than through updateGPSStatus, since the provider just
				// enabled is known to be on.
				isGeoLocationOn = true;
			}
	
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i(TAG, "onStatusChanged: " + provider + ". Status: " + status);
			}
		
		};
	
		// start with network location
        requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mLocationListener);

        // The shift timer fires at once. lastLocationSent is still null then, so any known
        // location is sent immediately. The no-shift timer waits a full period.
        scheduleTimer(SHIFT_TIMER, true);
        scheduleTimer(NO_SHIFT_TIMER);
	}
	
	private void requestLocationUpdates(String locationProvider, LocationListener listener){

        // Defaults are 3600000 ms (one hour) between updates and 100 metres minimum distance.
        int updateFrequencyShift = Utils.getIntSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_FREQUENCY_SHIFT, 3600000);
        int updateDistance		= Utils.getIntSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_DISTANCE, 100);

        // Without both permissions nothing is registered, and the listener keeps whatever
        // registration it already had.
        if(Build.VERSION.SDK_INT >= 23 &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
            Log.i(TAG, "Cannot request location updates. User permissions disabled");
            return;
        }

        // remove any previous registration of the listener before requesting again
        try {
            mLocationManager.removeUpdates(listener);
            mLocationManager.requestLocationUpdates(locationProvider, updateFrequencyShift, updateDistance, listener);
        } catch (Exception e){
            Log.w(TAG, "Cannot request location updates", e);
        }
    }
	
	@Override
	public void onDestroy(){
		
		Log.i(TAG, "onDestroy called");
		super.onDestroy();
		
		// cancel stops each Timer thread. removeLocationUpdates then detaches the listener.
		if (updateNoShiftTimer != null){
			updateNoShiftTimer.cancel();
		}
		
		if (updateShiftTimer != null){
			updateShiftTimer.cancel();
		}
		
		removeLocationUpdates();
	}
	
	private void removeLocationUpdates(){
		
		// Null when onCreate never ran.
		if (mLocationListener == null){
			return;
		}

        // to prevent exception on permission checks
        if(Build.VERSION.SDK_INT >= 23 &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
            return;
        }

		mLocationManager.removeUpdates(mLocationListener);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void updateGPSStatus(){
		// Counts as on if either provider is enabled.
		isGeoLocationOn = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Schedule timer whose first run is delayed by a full period
	 */
	private void scheduleTimer(final int shiftTimerType){
		scheduleTimer(shiftTimerType, false);
	}
	
	/**
	 * To schedule a new timer
	 */
	private synchronized void scheduleTimer(final int shiftTimerType, boolean startNow){
		
		if (shiftTimerType == NO_SHIFT_TIMER){
			
			if (updateNoShiftTimer != null){
				updateNoShiftTimer.cancel();
			}

            // The default 36000000 ms is ten hours. A stored value of 0 or less makes
            // Timer.schedule throw IllegalArgumentException.
            int updateFrequencyNoShift = Utils.getIntSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_FREQUENCY_NO_SHIFT, 36000000);
            int delay 		= startNow ? 0 : updateFrequencyNoShift;
			
			Log.i(TAG, "Start setting updateNoShiftTimer");
			updateNoShiftTimer = new Timer();
			updateNoShiftTimer.schedule(new TimerTaskUpdateLocationNoShift(), delay, updateFrequencyNoShift);
			Log.i(TAG, "End Setting updateNoShiftTimer");
			
		} else {
			
			if (updateShiftTimer != null){
				updateShiftTimer.cancel();
			}

            int updateFrequencyShift = Utils.getIntSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_FREQUENCY_SHIFT, 3600000);
			int delay 		= startNow ? 0 : updateFrequencyShift;
			
			Log.i(TAG, "Start setting updateShiftTimer");
			updateShiftTimer = new Timer();
			updateShiftTimer.schedule(new TimerTaskUpdateLocationShift(), delay, updateFrequencyShift);
			Log.i(TAG, "End Setting updateShiftTimer");
		}
		
	}
	
	private class TimerTaskUpdateLocationShift extends TimerTask {

		@Override
		public void run() {
			
			/* With shift timer, the location is sent only if it has changed
			 * since the last one sent.
			 * */
			
			boolean locationUpdate = false;
			
			// Compares references, not coordinates. Any new Location object from the listener
			// counts as a change, even at the same position.
			if (location != lastLocationSent){
				locationUpdate = true;
			}
			
			if (locationUpdate){
				Log.i(TAG, "Location has changed...");
				// Restarting the no-shift timer pushes the next periodic send a full period after
				// this one.
				scheduleTimer(NO_SHIFT_TIMER);
				sendPositionUpdate();
			}
		}
		
	}
	
	private class TimerTaskUpdateLocationNoShift extends TimerTask {

		@Override
		public void run() {
			
			// periodic send, whether or not the location has changed
			Log.i(TAG, "Location has not changed. Processing periodic send...");
			sendPositionUpdate();
		}
		
	}
	
	private void sendPositionUpdate(){
		
		if (!isGeoLocationOn) {
			Log.i(TAG, "Location settings are OFF");
            return;
        }
		
		if (location == null){

            Log.i(TAG, "No location found");
		    return;
		}
		
		Log.i(TAG, "Sending LOCATION_SET_LOCATION: " + location.getLatitude() + ", " + location.getLongitude());
		
		try {
            // currently not sent
            Log.i(TAG, "Not sent by the moment");
			
		} catch (Exception e) {
			Log.w(TAG, "Error sending set location", e);
		}

		// Recorded after every pass, so the shift timer stays idle until a new location object
		// arrives.
		lastLocationSent = location;
	}
	
	/**
	 * Frequencies arrive in minutes and are stored in ms, so 60 becomes 3600000. The product must
	 * fit an int, which allows at most 35791 minutes. Distance is stored as given.
	 */
	public void refreshTimers(int updateFrequencyNoShift, int updateFrequencyShift, int updateDistance){
		
		Log.i(TAG, "Refreshing timers");
		
		Utils.setSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_FREQUENCY_NO_SHIFT, updateFrequencyNoShift * 60000);
		Utils.setSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_FREQUENCY_SHIFT, updateFrequencyShift * 60000);
		Utils.setSharedPreferences(context, Constants.SharedPreference.UPDATE_LOCATION_DISTANCE, updateDistance);
		
		scheduleTimer(NO_SHIFT_TIMER);
		scheduleTimer(SHIFT_TIMER);
		
		// remove updates from the current parameters and request 
		// it again with the new parameters
		removeLocationUpdates();
        requestLocationUpdates(LocationManager.NETWORK_PROVIDER, mLocationListener);

        Log.i(TAG, "Timers refreshed");
	}
	
	private static boolean isBetterLocation(Location newLoc, Location currentBestLoc) {
		
		boolean isBetter = false;
		
	    if (newLoc == null) {
	        // A new location is never better than no location
	    	isBetter = false;
	    	
	    } else if (currentBestLoc == null) {
	        // A new location is always better than no location
	    	isBetter = true;
	    	
	    } else {
		    // Check whether the new location fix is newer or older
		    long timeDelta = newLoc.getTime() - currentBestLoc.getTime();
		    // 300000 ms is five minutes, in either direction.
		    boolean isSignificantlyNewer = timeDelta > 300000L;
		    
		    boolean isSignificantlyOlder = timeDelta < -300000L; 
		    boolean isNewer = timeDelta > 0; // Is it newer?
		    
		    // If new one is more than 5 minutes newer, return true
		    if (isSignificantlyNewer) {
		    	isBetter = true;
		    	
		    // If it is 5 minutes older, return false
		    } else if (isSignificantlyOlder) {
		        isBetter = false;
		        
		    } else {
		    	
			    // locations have arrived roughly at the same time
			    // evaluate accuracy relatively to get the best
			    
			    // Check whether the new location fix is more, less or equally accurate
			    int accuracyDelta = (int) (newLoc.getAccuracy() - currentBestLoc.getAccuracy());
			    
			    boolean isLessAccurate = (accuracyDelta > 0);
			    boolean isMoreAccurate = (accuracyDelta < 0);
			    // The new fix is more than 200 metres less accurate.
			    boolean isSignificantlyLessAccurate = (accuracyDelta > 200);
		
			    // Check if the old (current best) and new location are from the same provider
			    boolean isFromSameProvider = isSameProvider(newLoc.getProvider(), currentBestLoc.getProvider());
			
			    // Determine location quality using a combination of timeliness and accuracy
			    // If it is more accurate, it is better
			    if (isMoreAccurate) {
			    	isBetter = true;
			    	
			    // If it is newer AND not less accurate, it is better
			    } else if (isNewer && !isLessAccurate) {
			    	isBetter = true;
			    	
			    // Extra condition when it has same provider and not quite newer, but not deprecated
			    } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			    	isBetter = true;
			    }
		    }
	    }
		
	    return isBetter;
	}
	
	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same.
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
	/**
	 * Get the best last known location
	 */
	public static Location getBestLastKnownLocation(){

	    // Uses context and mLocationManager, which onCreate sets.
	    if(Build.VERSION.SDK_INT >= 23 &&
                (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
	        return null;
        }

        Location lastGpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location lastNetworkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		Location bestLocation = lastGpsLocation;
		
		// The GPS fix is kept unless isBetterLocation prefers the network fix.
		if(isBetterLocation(lastNetworkLocation, bestLocation)){
			bestLocation = lastNetworkLocation;
		}
		
		if(bestLocation == null){
			bestLocation = null;
			
		// if last location cached is more than 5 minutes before, discard it
		} else if(age_minutes(bestLocation) > 5){  
			bestLocation = null;
		}

	    return bestLocation;

	}
	
	/**
	 * Integer division: a fix 5 min 59 s old gives 5 and is kept. Discarding starts at 6 full
	 * minutes.
	 */
	private static long age_minutes(Location last) {
	    return age_ms(last) / 60000L;
	}
	
	private static long age_ms(Location last) {
	    // elapsedRealtimeNanos exists from API 17 and is unaffected by wall-clock changes. Older
	    // versions fall back to the fix's wall-clock time.
	    return Build.VERSION.SDK_INT >= 17 ? age_ms_api_17(last) : age_ms_api_pre_17(last);
	}

	/**
	 * Get number of milliseconds since last location fix
	 * for api version >= 17
	 */
	@TargetApi(17)
	private static long age_ms_api_17(Location last) {
	    return (SystemClock.elapsedRealtimeNanos() - last.getElapsedRealtimeNanos()) / 1000000;
	}
	
	/**
	 * Get number of milliseconds since last location fix 
	 * for api version < 17
	 */
	private static long age_ms_api_pre_17(Location last) {
	    return System.currentTimeMillis() - last.getTime();
	}
	
}
