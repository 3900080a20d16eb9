/*
 * Turns the public fields of request subclasses into server parameters by reflection. A subclass
 * only declares fields and sets them in its constructors. getParamsPOST turns each non-null field
 * into a name/value pair for a POST body, and toString turns the same fields into a URL-encoded
 * query string. Both read only the fields declared by the runtime subclass, so their order is
 * whatever getDeclaredFields returns.
 */
package com.lanrara.yaapshopping.business.request;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clase encargada de generar los request en json para las comunicaciones con el servidor.
 */
public class JSONRequest 
{
    private static final String TAG = JSONRequest.class.getSimpleName();
    
	public List<NameValuePair> getParamsPOST() 
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// Fields are read from the concrete subclass, where they are public, so f.get needs no
		// setAccessible.
		Field [] fields = this.getClass().getDeclaredFields();
		for(Field f : fields) 
		{
			String key = f.getName();
			boolean save = false;
			StringBuilder value = new StringBuilder();
			try 
			{
				Object objectValue = f.get(this);
				// A null field is left out entirely rather than sent as an empty value.
				if (objectValue == null)
				    continue;
				if (f.getClass().getPackage().getName().startsWith("com.lanrara.yaapshopping.business"))
				{
				    value.append(translateInstanceToJSON(this));
				}
				else 
				{
				    // append uses the object's string form, so a Boolean becomes "true" or "false"
				    // and an enum its toString value.
				    value.append(objectValue);
				}
				save = true;
			}
			catch (IllegalArgumentException | IllegalAccessException e) 
			{
				// A field that cannot be read is logged and skipped, and the remaining fields are
				// still sent.
				Log.d(TAG, "Cannot get param " + key, e);
			}
			if (save)
				params.add(new BasicNameValuePair(key, value.toString()));
		}
		return params;
	}

	@Override
    public String toString() 
	{
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		Field [] fields = this.getClass().getDeclaredFields();
		for(Field f : fields) 
		{
			String key = f.getName();
			String value = "";
			boolean save = false;
			try 
			{
				Object objectValue = f.get(this);
				if (objectValue == null)
					continue;
				
				else if (objectValue instanceof List<?>)
				{
					// Each list element becomes its own pair under the same key, so category [a,
					// b] gives category=a&category=b, and an empty list adds nothing.
					List<?> objects = (List<?>) objectValue;
					for(Object object : objects)
					{
						params.add(new BasicNameValuePair(key, object.toString()));
					}
				}
				else 
				{
    				save = true;
    				value = objectValue.toString();
				}

			} 
			catch (IllegalArgumentException | IllegalAccessException e) 
			{
				Log.d(TAG, "Cannot get param " + key, e);
			}
			if (save)
				params.add(new BasicNameValuePair(key, value));			
		}
	    // With no non-null fields the result is just "?".
	    return "?" + URLEncodedUtils.format(params, "utf-8");
    }

	private String translateInstanceToJSON(Object claseSend){

        JsonSerializer<Date> ser = new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc,
                    JsonSerializationContext context) {
                // A Date is written as its millisecond count since the epoch, and the deserializer
                // below reads it back the same way.
                return src == null ? null : new JsonPrimitive(src.getTime());
            }
        };

        JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
        
            @Override
            public Date deserialize(JsonElement json, Type typeOfT,
                    JsonDeserializationContext context) throws JsonParseException {
                return json == null ? null : new Date(json.getAsLong());
            }
        };
        
		Gson gson = new GsonBuilder().setDateFormat(8).
		        registerTypeAdapter(Date.class, ser).
		        registerTypeAdapter(Date.class, deser).create();
		
		String data = "";
		if(claseSend != null)
			data = gson.toJson(claseSend);
		
        return data;
	} 
}
