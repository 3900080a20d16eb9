/*
 * Represents a geographic point with an optional distance and its units, and converts to and from
 * org.json objects. Latitude and longitude are the fields isValid requires, while distance and
 * distanceUnits may be absent. The JSONObject constructor and getDTOJSONObject use the same four
 * keys. Each key is omitted on output when its field is null, so a round trip keeps nulls as
 * absent keys.
 */
package com.lorberix.mrs.client.sdk.offer.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclLocation extends MclBaseDto {
	private Double latitude;
	
	private Double longitude;
	
	private Double distance;
	
	private MclDistanceUnitsEnum distanceUnits;


	public Double getLatitude() {
		return this.latitude;
	}
	
	public Double getLongitude() {
		return this.longitude;
	}
	
	public Double getDistance() {
		return this.distance;
	}
	
	public MclDistanceUnitsEnum getDistanceUnits() {
		return this.distanceUnits;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	
	public void setDistanceUnits(MclDistanceUnitsEnum distanceUnits) {
		this.distanceUnits = distanceUnits;
	}

	public MclLocation() {
		
		
	}
	@Override
	public boolean isValid()	{
		boolean result = true;
		
		// A location with only distance set is invalid; a missing coordinate of either kind fails
		// the check.
		if(this.latitude == null) {
			result=false;
		}
		if(this.longitude == null) {
			result=false;
		}
		return result;
	}

	public MclLocation(JSONObject jsonObj) throws JSONException {

		// getDouble throws JSONException when the value cannot be read as a number. Boxing keeps
		// null available for absent or JSON-null keys.
		this.latitude = !jsonObj.isNull("latitude") ? new Double(jsonObj.getDouble("latitude")) : null;

		this.longitude = !jsonObj.isNull("longitude") ? new Double(jsonObj.getDouble("longitude")) : null;

		this.distance = !jsonObj.isNull("distance") ? new Double(jsonObj.getDouble("distance")) : null;

		// The units string is mapped through MclDistanceUnitsEnum.getInstance and written back
		// through getDistanceUnitsEnum.
		this.distanceUnits = !jsonObj.isNull("distanceUnits") ? MclDistanceUnitsEnum.getInstance(jsonObj.getString("distanceUnits")) : null;

	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		
		
		if (this.latitude instanceof Double) {
			// JSONObject.put with a double throws JSONException for NaN or infinite values, which
			// toJson then turns into a null result.
			jsonObj.put("latitude",this.latitude.doubleValue());
		}
		if (this.longitude instanceof Double) {
			jsonObj.put("longitude",this.longitude.doubleValue());
		}
		if (this.distance instanceof Double) {
			jsonObj.put("distance",this.distance.doubleValue());
		}
		if (this.distanceUnits instanceof MclDistanceUnitsEnum) {
			jsonObj.put("distanceUnits", this.distanceUnits.getDistanceUnitsEnum());
	    
		}
		
		return jsonObj;
	}

	@Override
	public String toJson() throws MclException {
		String result = null;
		try {
			result = getDTOJSONObject().toString();
		} catch (JSONException e) {
		
		}
		return result;
	}

	/**
	 * Unlike toJson, a parse failure here is rethrown as MclException with code -9999 instead of
	 * returning null.
	 */
	public static MclLocation fromJson(String jsonString) throws MclException {
		MclLocation result = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			result = new MclLocation(jsonObj);
		} catch (JSONException e) {
			throw new MclException(-9999, "Unknown error (JSONException)");
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Double.hashCode is derived from the value's bit pattern, so 0.0 and -0.0 hash
		// differently, which matches equals below.
		result = prime * result + ((this.latitude == null) ? 0 : this.latitude.hashCode());
		result = prime * result + ((this.longitude == null) ? 0 : this.longitude.hashCode());
		result = prime * result + ((this.distance == null) ? 0 : this.distance.hashCode());
		result = prime * result + ((this.distanceUnits == null) ? 0 : this.distanceUnits.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclLocation other = (MclLocation) obj;
		// Double.equals compares bit patterns. NaN equals NaN here, while 0.0 and -0.0 are
		// unequal, unlike with the primitive == operator.
		if (this.latitude == null) {
			if (other.latitude!= null)
				return false;
		} else if (!this.latitude.equals(other.latitude))
			return false;
		if (this.longitude == null) {
			if (other.longitude!= null)
				return false;
		} else if (!this.longitude.equals(other.longitude))
			return false;
		if (this.distance == null) {
			if (other.distance!= null)
				return false;
		} else if (!this.distance.equals(other.distance))
			return false;
		if (this.distanceUnits == null) {
			if (other.distanceUnits!= null)
				return false;
		} else if (!this.distanceUnits.equals(other.distanceUnits))
			return false;
		return true;
	}
}
