package mrsstub;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's location service (/mlsrs/1, no session needed): providers, countries, cities,
 * areas, location types and locations with their details, from data.json "location". A location
 * lies in an area, an area in a city, a city in a country, and a country lists the providers that
 * serve it. Coordinates are "latitude,longitude"; a radius is in metres. Every list call has a
 * by-id twin on the same handler; an unknown id, also as a filter, is 404 with 1032.
 */
class LocationService {
	private static final double EARTH_RADIUS_METRES = 6371000;
	/** Query filters: name, the data kind it names, and the key of the kind's id. */
	private static final String[][] FILTERS = {{"providerID", "providers", "id"}, {"countryID", "countries", "countryID"},
			{"cityID", "cities", "cityID"}, {"areaID", "areas", "areaID"}, {"locationTypeID", "locationTypes", "locationTypeID"}};
	private final JSONObject data;

	/** A check on one item of the data. */
	private interface Test {
		boolean test(JSONObject item) throws Exception;
	}

	LocationService(final MrsServer server) throws Exception {
		data = server.data.getJSONObject("location");
		server.route("GET", "/mlsrs/1/providers", call -> providers(call));
		server.route("GET", "/mlsrs/1/providers/{providerID}", call -> providers(call));
		server.route("GET", "/mlsrs/1/countries", call -> countries(call));
		server.route("GET", "/mlsrs/1/countries/{countryID}", call -> countries(call));
		server.route("GET", "/mlsrs/1/cities", call -> cities(call));
		server.route("GET", "/mlsrs/1/cities/{cityID}", call -> cities(call));
		server.route("GET", "/mlsrs/1/areas", call -> areas(call));
		server.route("GET", "/mlsrs/1/areas/{areaID}", call -> areas(call));
		server.route("GET", "/mlsrs/1/locations", call -> locations(call));
		server.route("GET", "/mlsrs/1/locations/{locationID}", call -> locations(call));
		server.route("GET", "/mlsrs/1/locationdetails", call -> locationDetails(call));
		server.route("GET", "/mlsrs/1/locationdetails/{locationID}", call -> locationDetails(call));
		server.route("GET", "/mlsrs/1/locationtypes", call -> locationTypes(call));
		server.route("GET", "/mlsrs/1/locationtypes/{locationTypeID}", call -> locationTypes(call));
	}

	private Reply providers(Call call) throws Exception {
		return Reply.ok(new JSONObject().put("locationProviders",
				select("providers", "id", call.path.get("providerID"), p -> true, "id", "name")));
	}

	/** The countries the provider serves. */
	private Reply countries(Call call) throws Exception {
		String provider = provider(call);
		return Reply.ok(new JSONObject().put("countries", select("countries", "countryID", call.path.get("countryID"),
				c -> served(c.optString("countryID"), provider), "countryID", "name", "iso")));
	}

	/** The cities of the country (?countryID), when the provider serves it. */
	private Reply cities(Call call) throws Exception {
		String provider = provider(call);
		return Reply.ok(new JSONObject().put("cities", select("cities", "cityID", call.path.get("cityID"),
				c -> is(call, "countryID", c) && served(c.optString("countryID"), provider), "cityID", "name")));
	}

	/** The areas of the city (?cityID), when the provider serves its country. */
	private Reply areas(Call call) throws Exception {
		String provider = provider(call);
		return Reply.ok(new JSONObject().put("areas", select("areas", "areaID", call.path.get("areaID"),
				a -> is(call, "cityID", a) && served(known("cities", "cityID", a.optString("cityID")).optString("countryID"),
						provider), "areaID", "name")));
	}

	/** The locations that pass the filters (one by id, whatever the filters), with details when asked. */
	private Reply locations(Call call) throws Exception {
		checkFilters(call);
		String id = call.path.get("locationID");
		boolean withDetails = "true".equals(opt(call, "includeDetails"));
		JSONArray locations = new JSONArray(), details = new JSONArray();
		JSONArray found = select("locations", "locationID", id, l -> id != null || matches(call, l));
		for (int i = 0; i < found.length(); i++) {
			JSONObject location = found.getJSONObject(i);
			String type = known("locationTypes", "locationTypeID", location.optString("locationTypeID")).getString("name");
			locations.put(copy(location, "locationID", "name", "coordinates").put("typeString", type));
			if (withDetails) {
				details.put(details(location));
			}
		}
		return Reply.ok(withImageUrl(call, new JSONObject().put("locations", locations).put("locationDetails", details)));
	}

	/** One location's details, by path or by ?locationID. */
	private Reply locationDetails(Call call) throws Exception {
		String id = call.path.containsKey("locationID") ? call.path.get("locationID") : call.required("locationID");
		JSONObject location = known("locations", "locationID", id);
		return Reply.ok(withImageUrl(call, new JSONObject().put("locationDetails", details(location))));
	}

	/** The types of the locations that pass the filters (one by id, whatever the filters). */
	private Reply locationTypes(Call call) throws Exception {
		checkFilters(call);
		String id = call.path.get("locationTypeID");
		Set<String> used = new HashSet<String>();
		JSONArray locations = data.getJSONArray("locations");
		for (int i = 0; i < locations.length(); i++) {
			if (matches(call, locations.getJSONObject(i))) {
				used.add(locations.getJSONObject(i).optString("locationTypeID"));
			}
		}
		return Reply.ok(new JSONObject().put("locationTypes", select("locationTypes", "locationTypeID", id,
				t -> id != null || used.contains(t.optString("locationTypeID")), "locationTypeID", "name", "iconURL", "colour")));
	}

	// ---- helpers

	/**
	 * The items of a kind that pass the test (only the one with this id when an id is given: 404 when
	 * it doesn't pass), reduced to the fields when some are named.
	 */
	private JSONArray select(String kind, String idKey, String id, Test test, String... fields) throws Exception {
		JSONArray items = data.getJSONArray(kind), selected = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if ((id == null || id.equals(item.optString(idKey))) && test.test(item)) {
				selected.put(fields.length == 0 ? item : copy(item, fields));
			}
		}
		if (id != null && selected.length() == 0) {
			throw new MrsError(404, 1032, "Unknown " + idKey + " " + id);
		}
		return selected;
	}

	/** The item of a kind with this id; 404 (1032) when there is none. */
	private JSONObject known(String kind, String idKey, String id) throws MrsError {
		JSONObject item = CommerceService.find(data.optJSONArray(kind), idKey, id);
		if (item == null) {
			throw new MrsError(404, 1032, "Unknown " + idKey + " " + id);
		}
		return item;
	}

	/** The required ?providerID; every filter given must name a known item. */
	private String provider(Call call) throws MrsError {
		checkFilters(call);
		return call.required("providerID");
	}

	/** Every filter given must name a known item. */
	private void checkFilters(Call call) throws MrsError {
		for (String[] filter : FILTERS) {
			if (opt(call, filter[0]) != null) {
				known(filter[1], filter[2], opt(call, filter[0]));
			}
		}
	}

	private boolean served(String countryID, String provider) throws MrsError {
		JSONArray providers = known("countries", "countryID", countryID).optJSONArray("providers");
		for (int i = 0; i < providers.length(); i++) {
			if (provider.equals(providers.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** True when the location passes every filter of the query, the radius included. */
	private boolean matches(Call call, JSONObject location) throws MrsError {
		JSONObject area = known("areas", "areaID", location.optString("areaID"));
		JSONObject city = known("cities", "cityID", area.optString("cityID"));
		return is(call, "providerID", location) && is(call, "areaID", location) && is(call, "locationTypeID", location)
				&& is(call, "cityID", area) && is(call, "countryID", city) && near(call, location);
	}

	/** True when the query has no such filter or the item has the same value under that key. */
	private static boolean is(Call call, String key, JSONObject item) {
		String value = opt(call, key);
		return value == null || value.equals(item.optString(key));
	}

	/** True without ?radius, else when the location lies within radius metres of ?latitude,longitude. */
	private static boolean near(Call call, JSONObject location) throws MrsError {
		String radius = opt(call, "radius");
		if (radius == null) {
			return true;
		}
		if (opt(call, "latitude") == null || opt(call, "longitude") == null) {
			throw new MrsError(400, 4000, "A radius needs latitude and longitude");
		}
		String[] at = location.optString("coordinates").split(",");
		return distance(Double.parseDouble(opt(call, "latitude")), Double.parseDouble(opt(call, "longitude")),
				Double.parseDouble(at[0]), Double.parseDouble(at[1])) <= Double.parseDouble(radius);
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
	}

	/** DetailedLocationType: the location with its address (area, city, country) and properties. */
	private JSONObject details(JSONObject location) throws Exception {
		JSONObject area = known("areas", "areaID", location.optString("areaID"));
		JSONObject city = known("cities", "cityID", area.optString("cityID"));
		JSONObject country = known("countries", "countryID", city.optString("countryID"));
		JSONObject address = copy(location, "addressLine", "postcode").put("area", copy(area, "areaID", "name"))
				.put("city", copy(city, "cityID", "name")).put("country", copy(country, "countryID", "name", "iso"));
		return copy(location, "locationID", "name", "description", "properties").put("address", address);
	}

	/** Adds the image base URL when the query asks for it (?imageURL=true). */
	private JSONObject withImageUrl(Call call, JSONObject reply) throws Exception {
		return "true".equals(opt(call, "imageURL")) ? reply.put("imageURL", data.getString("imageURL")) : reply;
	}

	/** A query value, or null when absent, empty or the text "null" (the SDK sends some nulls so). */
	private static String opt(Call call, String name) {
		String value = call.query.get(name);
		return value == null || value.length() == 0 || "null".equals(value) ? null : value;
	}

	private static JSONObject copy(JSONObject item, String... keys) throws Exception {
		JSONObject copy = new JSONObject();
		for (String key : keys) {
			copy.put(key, item.opt(key));
		}
		return copy;
	}
}
