/*
 * Carries a geographic point with an optional distance and distance unit, converted to and from
 * JSON with org.json. The JSON constructor reads numbers with getDouble and resolves the unit
 * string through MclDistanceUnitsEnum.getInstance. getDTOJSONObject writes back the non-null
 * fields, with the unit as its string code. toJson and fromJson wrap these steps and return null
 * when org.json raises a JSONException, and isValid requires only latitude and longitude.
 */
package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import org.json.JSONException;
import org.json.JSONObject;

public class MclCoordinate extends MclBaseDto {

	private Double latitude;
	private Double longitude;
	private Double distance;
	/**
	 * Expected to be one of the shared MclDistanceUnitsEnum constants; equals and hashCode below
	 * compare it by reference, because that class defines neither.
	 */
	private MclDistanceUnitsEnum distanceUnits;

	private static final String LATITUDE_JSONOBJECT_KEY = "latitude";
	private static final String LONGITUDE_JSONOBJECT_KEY = "longitude";
	private static final String DISTANCE_JSONOBJECT_KEY = "distance";
	private static final String DISTANCEUNITS_JSONOBJECT_KEY = "distanceUnits";

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public MclDistanceUnitsEnum getDistanceUnits() {
		return distanceUnits;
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

	public MclCoordinate() {
		super();
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;

		// Only presence is checked, not range, so a latitude of 200.0 still passes; distance and
		// distanceUnits may be null.
		isValid &= getLatitude() != null;
		isValid &= getLongitude() != null;

		return isValid;
	}

	public MclCoordinate(JSONObject jsonObject) throws JSONException {
		this();
		// getDouble throws JSONException when the value cannot be read as a number, which makes
		// fromJson return null.
		this.latitude = !jsonObject.isNull(LATITUDE_JSONOBJECT_KEY) ? new Double(jsonObject.getDouble(LATITUDE_JSONOBJECT_KEY)) : null;
		this.longitude = !jsonObject.isNull(LONGITUDE_JSONOBJECT_KEY) ? new Double(jsonObject.getDouble(LONGITUDE_JSONOBJECT_KEY)) : null;
		this.distance = !jsonObject.isNull(DISTANCE_JSONOBJECT_KEY) ? new Double(jsonObject.getDouble(DISTANCE_JSONOBJECT_KEY)) : null;
		// getInstance returns null for any unit string other than KILOMETRE, so an unknown unit
		// leaves the field null rather than causing an error.
		this.distanceUnits = !jsonObject.isNull(DISTANCEUNITS_JSONOBJECT_KEY) ? MclDistanceUnitsEnum.getInstance(jsonObject.getString(DISTANCEUNITS_JSONOBJECT_KEY)) : null;
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if(this.latitude instanceof Double) {
			// org.json rejects NaN and infinite doubles in put with a JSONException, so such a
			// value makes toJson return null.
			jsonObject.put(LATITUDE_JSONOBJECT_KEY,this.latitude.doubleValue());
		}
		if(this.longitude instanceof Double) {
			jsonObject.put(LONGITUDE_JSONOBJECT_KEY,this.longitude.doubleValue());
		}
		if(this.distance instanceof Double) {
			jsonObject.put(DISTANCE_JSONOBJECT_KEY,this.distance.doubleValue());
		}
		if(this.distanceUnits instanceof MclDistanceUnitsEnum) {
			// The unit goes out as its string code, such as "KILOMETRE", which getInstance maps
			// back to the same shared constant when parsing.
			jsonObject.put(DISTANCEUNITS_JSONOBJECT_KEY,this.distanceUnits.getDistanceUnitsEnum());
		}
		return jsonObject;
	}

	@Override
	public String toJson() throws MclException {
		String jsonString = null;
		try {
			jsonString = this.getDTOJSONObject().toString();
		} catch(JSONException e) {
		}
		return jsonString;
	}

	public static MclCoordinate fromJson(String jsonString) throws MclException {
		MclCoordinate dtoObject = null;
		try {
			dtoObject = new MclCoordinate(new JSONObject(jsonString));
		} catch(JSONException e) {
		}
		return dtoObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Double.hashCode and Double.equals work on the bit pattern, so 0.0 and -0.0 differ here
		// while NaN equals NaN.
		result = prime * result + ((this.latitude == null) ? 0 : this.latitude.hashCode());
		result = prime * result + ((this.longitude == null) ? 0 : this.longitude.hashCode());
		result = prime * result + ((this.distance == null) ? 0 : this.distance.hashCode());
		result = prime * result + ((this.distanceUnits == null) ? 0 : this.distanceUnits.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MclCoordinate other = (MclCoordinate) obj;
		if (this.latitude == null) {
			if (other.latitude != null) {
				return false;
			}
		} else if (!this.latitude.equals(other.latitude)) {
			return false;
		}
		if (this.longitude == null) {
			if (other.longitude != null) {
				return false;
			}
		} else if (!this.longitude.equals(other.longitude)) {
			return false;
		}
		if (this.distance == null) {
			if (other.distance != null) {
				return false;
			}
		} else if (!this.distance.equals(other.distance)) {
			return false;
		}
		// Because distanceUnits uses reference equality, a parsed KILOMETRE matches the KILOMETRE
		// constant but not an instance built with new MclDistanceUnitsEnum("KILOMETRE").
		if (this.distanceUnits == null) {
			if (other.distanceUnits != null) {
				return false;
			}
		} else if (!this.distanceUnits.equals(other.distanceUnits)) {
			return false;
		}
		return true;
	}

}
