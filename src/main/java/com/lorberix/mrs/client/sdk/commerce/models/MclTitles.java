package com.lorberix.mrs.client.sdk.commerce.models;

import com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *List of reference titles object.
 *
 */
public class MclTitles extends MclBaseDto {

    /**
     * An array of reference titles.
     * 
     */
	private MclReferenceTitle[] titles;

    /**
     * Returns the array of all reference titles.
     * @return
     */
	public MclReferenceTitle[] getTitles() {
		return titles;
	}

    /**
     * initialize the array of all reference titles.
     * @param titles
     */
	public void setTitles(MclReferenceTitle[] titles) {
		this.titles = titles;
	}

	public MclTitles()
	{

	}

    /**
     * Always returns true
     * @return
     */
	@Override
	public boolean isValid() {
		// No field is required, so null titles are valid.
		return		true;

	}

	public MclTitles(JSONObject wrappedObject)
			throws JSONException {

		
		this.titles = null;
		// Titles arrive as text that is parsed again as a JSON array. A missing or null key leaves
		// titles null, while "[]" gives an empty array.
		if(!wrappedObject.isNull("titles") && wrappedObject.getString("titles") instanceof String) {
			JSONArray array = new JSONArray(wrappedObject.getString("titles"));

			this.titles = new MclReferenceTitle[array.length()];

			for(int i = 0; i < array.length(); i++)
			{
				// One malformed element, such as a null or a non-object, fails the whole parse.
				MclReferenceTitle value = new MclReferenceTitle(array.getJSONObject(i));

				this.titles[i] = value;
			}
		}
	}

	public JSONObject getDTOJSONObject() throws JSONException {
		JSONObject wrappedObject = new JSONObject();

		// This array collects the serialized titles. It is only attached when titles is non-null,
		// so a null field leaves the key out.
		JSONArray retailerStoreArray = new JSONArray();

		if(this.titles instanceof MclReferenceTitle[]) {
			for(int i = 0; i < this.titles.length; i++)
			{
				// Every element must be non-null, since each one is serialized in turn.
				JSONObject innerWrappedObject = this.titles[i].getDTOJSONObject();
				retailerStoreArray.put(innerWrappedObject);
			}

			wrappedObject.put("titles", retailerStoreArray);
		}

		return wrappedObject;
	}

    /**
     * This method is used to generate JSON string from the values of MclTitles
     * @return A string representation of MclTitles, or null if it could not be created
     */
	@Override
	public String toJson() throws MclException{
		String jsonString = null;

			try {
				JSONObject wrappedObject = this.getDTOJSONObject();
				jsonString = wrappedObject.toString();
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return jsonString;
	}

    /**
     *This method is used to generate an object of MclTitles from JSON string.
     * @param jsonString the JSON format of the MclTitles
     * @return MclTitles the deserialized form of the MclTitles, or null if the string is not valid
     */
	public static MclTitles fromJson(String jsonString) throws MclException {
		MclTitles result = null;

			try {
				JSONObject wrappedObject = new JSONObject(jsonString);
				result = new MclTitles(wrappedObject);
			} catch (JSONException e) {
				// errors are ignored; null is returned
			}

		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null titles hash to 31 and an empty array to 32, so the two cases stay distinct.
		result = prime * result + Arrays.hashCode(titles);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MclTitles other = (MclTitles) obj;
		if (!Arrays.equals(titles, other.titles))
			return false;
		return true;
	}
}
