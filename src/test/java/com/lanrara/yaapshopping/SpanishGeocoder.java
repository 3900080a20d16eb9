package com.lanrara.yaapshopping;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for a few Spanish postal codes, as the platform's geocoding service would
 * answer them (that service isn't on this host: the real lookup by name waits for it in vain, and
 * Robolectric's own ShadowGeocoder only answers the asynchronous calls). A code it doesn't know
 * finds nothing; a reverse look-up finds the place of those postal codes nearest the point within a
 * kilometre (nothing farther).
 * Tests that need it: {@code @Config(shadows = SpanishGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class SpanishGeocoder {
	/** postal code, locality, province (admin area), latitude, longitude */
	private static final Object[][] PLACES = {
			{"28004", "Madrid", "Community of Madrid", 40.4252, -3.7011},
			{"28013", "Madrid", "Community of Madrid", 40.4199, -3.7077},
			{"28001", "Madrid", "Community of Madrid", 40.4243, -3.6836},
			{"08001", "Barcelona", "Catalonia", 41.3809, 2.1700},
			{"46001", "Valencia", "Valencian Community", 39.4747, -0.3794},
	};

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) {
		String code = locationName.split(",")[0].trim();
		for (Object[] place : PLACES) {
			if (place[0].equals(code)) {
				return address(place);
			}
		}
		return Collections.emptyList();
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Object[] nearest = null;
		float nearestMetres = 1000;
		float[] metres = new float[1];
		for (Object[] place : PLACES) {
			Location.distanceBetween(latitude, longitude, (Double) place[3], (Double) place[4], metres);
			if (metres[0] < nearestMetres) {
				nearest = place;
				nearestMetres = metres[0];
			}
		}
		return nearest == null ? Collections.<Address>emptyList() : address(nearest);
	}

	private static List<Address> address(Object[] place) {
		Address address = new Address(Locale.ENGLISH);
		address.setPostalCode((String) place[0]);
		address.setLocality((String) place[1]);
		address.setAdminArea((String) place[2]);
		address.setCountryName("Spain");
		address.setCountryCode("ES");
		address.setLatitude((Double) place[3]);
		address.setLongitude((Double) place[4]);
		List<Address> found = new ArrayList<Address>();
		found.add(address);
		return found;
	}
}
