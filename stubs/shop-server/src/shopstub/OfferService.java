package shopstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's shops, offers and products: the shop list (filtered, sorted and paged by
 * the request), a shop's detail, products by shop or city, offers per province and the promotion
 * splash of each step. Shops ("stores"), products and promotions come from the data file; a shop
 * there is ListStore JSON with its category as a code and a server-only "province".
 */
class OfferService {
	/** offer types (beans.OfferType) */
	static final int ADVERTISEMENT = 0, COUPON = 5, UNIVERSAL_COUPON = 100;
	/** codes: no such shop / no promotion for the step */
	static final int STORE_NOT_FOUND = 30010, NO_PROMOTION = 30020;
	/** page size when the request has no count (Constants.MAX_SEARCH_RESULTS) */
	static final int PAGE = 20;
	/** page size of the product grid (the app asks without a count) */
	static final int PRODUCT_PAGE = 4;
	/** sort orders of FilterFragment's tabs */
	static final String RECOMMENDED = "recomendado", NEAR = "cerca", RECENT = "reciente";
	private final ShopServer server;

	OfferService(final ShopServer server) {
		this.server = server;
		server.route("GET", "/fenix/rest/offer/getpersonalizedoffersjson", call -> personalizedOffers(call, null));
		server.route("GET", "/fenix/rest/offer/getpersonalizedoffersregisteredjson",
				call -> personalizedOffers(call, call.user()));
		server.route("GET", "/fenix/rest/campaign/getDetailStore", call -> detailStore(call, null));
		server.route("GET", "/fenix/rest/campaign/getdetailstoreregistered", call -> detailStore(call, call.user()));
		server.route("GET", "/shopping-campaign-service/rest/campaign/getProducts", call -> products(call));
		server.route("GET", "/fenix/rest/offer/getoffersbycountryjson", call -> offersByCountry());
		server.route("GET", "/fenix/rest/data/checkpromo", call -> checkPromo(call));
		server.route("GET", "/fenix/rest/personalinfo/checkpromoregistered", call -> {
			call.user();
			return checkPromo(call);
		});
	}

	/**
	 * The shops matching the request, sorted by filterType and paged by skip/count; totalResults
	 * counts the matches before paging. maxDistance is in metres (MapFragment sends its zoom radius)
	 * around the centre point, or the device's position without one.
	 */
	private Reply personalizedOffers(Call call, Account account) throws Exception {
		double[] user = position(call.latitude, call.longitude);
		double[] centre = position(call.doubleParam("centerLatitude"), call.doubleParam("centerLongitude"));
		double[] around = centre != null ? centre : user;
		Integer province = call.intParam("province"), maxDistance = call.intParam("maxDistance"),
				offerType = call.intParam("offerType");
		List<String> categories = call.params("category"), subcategories = call.params("subcategory");
		String storeName = lower(call.param("storeName")), text = lower(call.param("description"));
		boolean favourites = "true".equals(call.param("favourites"));
		JSONObject promotion = call.param("promotionId") == null ? null
				: ShopServer.find(server.data.optJSONArray("promotions"), "identifier", call.param("promotionId"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		final Map<JSONObject, Double> distances = new HashMap<JSONObject, Double>();
		for (JSONObject store : ShopServer.list(server.data.optJSONArray("stores"))) {
			String id = store.getString("idStore");
			Double distance = distance(around, store);
			if ((province != null && province != store.optInt("province"))
					|| (!categories.isEmpty() && !categories.contains(store.optString("category")))
					|| (!subcategories.isEmpty() && !subcategories.contains(store.optString("subcategory")))
					|| (storeName != null && !lower(store.optString("name")).contains(storeName))
					|| (text != null && !matches(store, text))
					|| (offerType != null && !hasOffer(store, offerType))
					|| (favourites && (account == null || !account.favourites.contains(id)))
					|| (maxDistance != null && distance != null && distance * 1000 > maxDistance)
					|| (call.param("promotionId") != null && (promotion == null
							|| !contains(promotion.optJSONArray("stores"), id)))) {
				continue;
			}
			found.add(store);
			Double fromUser = distance(user, store);
			distances.put(store, fromUser != null ? fromUser : distance);
		}
		String filterType = call.param("filterType");
		if (filterType == null) {
			filterType = user != null ? NEAR : RECOMMENDED;
		}
		Comparator<JSONObject> nearest = Comparator.<JSONObject, Double>comparing(store -> distances.get(store),
				Comparator.nullsLast(Comparator.<Double>naturalOrder()));
		Comparator<JSONObject> recommended = Comparator.<JSONObject>comparingDouble(store -> -store.optDouble("rating", 0))
				.thenComparingInt(store -> -followers(server, store));
		int today = today();
		switch (filterType) {
		case NEAR:
			found.sort(nearest.thenComparing(recommended));
			break;
		case RECENT:
			found.sort(Comparator.<JSONObject>comparingInt(store -> -newestOffer(store, today)).thenComparing(recommended));
			break;
		default:
			found.sort(recommended);
		}
		int skip = call.intParam("skip") == null ? 0 : call.intParam("skip");
		int count = call.intParam("count") == null ? PAGE : call.intParam("count");
		JSONArray page = new JSONArray();
		for (int i = Math.max(skip, 0); i < found.size() && page.length() < count; i++) {
			page.put(listStore(server, found.get(i), account, user));
		}
		return new Reply(new JSONObject().put("listStores", page).put("totalResults", found.size()));
	}

	/** One shop by its idStore (or its numeric identifier). */
	private Reply detailStore(Call call, Account account) throws Exception {
		JSONObject store = store(server, call.param("identifier"));
		if (store == null) {
			throw new ShopError(STORE_NOT_FOUND, "La tienda no existe");
		}
		return new Reply(new JSONObject().put("store",
				listStore(server, store, account, position(call.latitude, call.longitude))));
	}

	/**
	 * The active products (in stock, not past their end date) of a shop, with its banner, or of a
	 * city (the province code as two digits: "28", "08"), or of every shop; paged by skip/count.
	 */
	private Reply products(Call call) throws Exception {
		String storeId = call.param("storeId"), city = call.param("city");
		JSONObject shop = null;
		if (storeId != null && (shop = store(server, storeId)) == null) {
			throw new ShopError(STORE_NOT_FOUND, "La tienda no existe");
		}
		int skip = call.intParam("skip") == null ? 0 : call.intParam("skip");
		int count = call.intParam("count") == null ? PRODUCT_PAGE : call.intParam("count");
		int today = today(), matches = 0;
		JSONArray products = new JSONArray();
		for (JSONObject product : ShopServer.list(server.data.optJSONArray("products"))) {
			JSONObject owner = store(server, product.optString("storeId"));
			if (owner == null || (shop != null && owner != shop)
					|| (city != null && owner.optInt("province") != Integer.parseInt(city.trim()))
					|| product.optInt("stock") <= 0 || product.optInt("endDate", today) < today) {
				continue;
			}
			if (matches++ >= skip && products.length() < count) {
				products.put(new JSONObject(product.toString()).put("storeName", owner.optString("name")));
			}
		}
		return new Reply(new JSONObject().put("products", products).put("banner", shop == null ? null : shop.opt("banner")));
	}

	/** Per province of the data, how many offers its shops have running today. */
	private Reply offersByCountry() throws Exception {
		int today = today();
		JSONArray list = new JSONArray();
		for (JSONObject province : ShopServer.list(server.data.optJSONArray("provinces"))) {
			int offers = 0;
			for (JSONObject store : ShopServer.list(server.data.optJSONArray("stores"))) {
				if (store.optInt("province") != province.getInt("identifier")) {
					continue;
				}
				for (JSONObject offer : ShopServer.list(store.optJSONArray("listOffers"))) {
					if (offer.optInt("startDate", today) <= today && offer.optInt("endDate", today) >= today) {
						offers++;
					}
				}
			}
			list.put(new JSONObject().put("province", province.getInt("identifier")).put("offersNum", offers));
		}
		return new Reply(new JSONObject().put("list", list));
	}

	/** The splash of the promotion for the request's step (HOME, REGISTER, ADDCARD), if there is one. */
	private Reply checkPromo(Call call) throws Exception {
		JSONObject promotion = ShopServer.find(server.data.optJSONArray("promotions"), "step", call.param("step"));
		if (promotion == null) {
			throw new ShopError(NO_PROMOTION, "No hay ninguna promoción");
		}
		return new Reply(new JSONObject().put("promoUrl", promotion.getString("promoUrl"))
				.put("promoTextButton", promotion.optString("promoTextButton")));
	}

	// ---- shops as the app reads them (also for the other services)

	/** The data's shop with this idStore (or numeric identifier), or null. */
	static JSONObject store(ShopServer server, String id) {
		for (JSONObject store : ShopServer.list(server.data.optJSONArray("stores"))) {
			if (id != null && (id.equals(store.optString("idStore")) || id.equals(store.optString("identifier")))) {
				return store;
			}
		}
		return null;
	}

	/**
	 * A data shop as ListStore JSON: its Category object, distance (km) from the device's position
	 * (null without one), favourite and rating of the account, followers, numProducts and campaigns
	 * counted from the data, and its offers with their status for the account and the shop's name,
	 * logo, distance and place.
	 */
	static JSONObject listStore(ShopServer server, JSONObject store, Account account, double[] user) throws Exception {
		JSONObject result = new JSONObject(store.toString());
		String id = store.getString("idStore");
		result.remove("province");
		JSONObject category = ShopServer.find(server.data.optJSONArray("categories"), "identifier", store.optString("category"));
		result.put("category", category != null ? category : new JSONObject().put("identifier", store.optString("category")));
		Double distance = distance(user, store);
		result.put("distance", distance);
		result.put("favorite", account != null && account.favourites.contains(id));
		Integer rating = account == null ? null : account.ratings.get(id);
		result.put("userRating", rating == null ? 0 : rating);
		result.put("followers", followers(server, store));
		int today = today(), products = 0;
		for (JSONObject product : ShopServer.list(server.data.optJSONArray("products"))) {
			if (id.equals(product.optString("storeId")) && product.optInt("stock") > 0
					&& product.optInt("endDate", today) >= today) {
				products++;
			}
		}
		result.put("numProducts", products);
		JSONArray offers = new JSONArray();
		for (JSONObject offer : ShopServer.list(store.optJSONArray("listOffers"))) {
			offers.put(new JSONObject(offer.toString()).put("status", status(offer, account, today))
					.put("storeName", store.optString("name")).put("storeLogoUrl", store.opt("urlImageLD"))
					.put("storeDistance", distance).put("storeLocationLat", store.opt("locationLat"))
					.put("storeLocationLong", store.opt("locationLong")));
		}
		result.put("listOffers", offers);
		result.put("campaigns", offers.length());
		return result;
	}

	/** OfferStatus of an offer for the account: PENDING once reserved, else by its dates and stock. */
	static String status(JSONObject offer, Account account, int today) {
		if (account != null && account.coupons.contains(offer.optString("identifier"))) {
			return "PENDING";
		}
		if (offer.optInt("startDate", today) > today) {
			return "COMING_SOON";
		}
		if (offer.optInt("endDate", today) < today) {
			return "EXPIRED";
		}
		if (offer.has("stock") && offer.optInt("stock") <= 0 && !offer.optBoolean("promotionIlimitedStock")) {
			return "SPENT";
		}
		return offer.optString("status", "NOT_RESERVED");
	}

	/** Today as the app's WS date (yyyyMMdd). */
	static int today() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	}

	/** A position, or null when either part is missing or both are 0 (the app's "unknown"). */
	static double[] position(Double latitude, Double longitude) {
		return latitude == null || longitude == null || (latitude == 0 && longitude == 0) ? null
				: new double[] { latitude, longitude };
	}

	/** Haversine distance in km from the point to the shop, or null without a point. */
	static Double distance(double[] from, JSONObject store) {
		if (from == null || !store.has("locationLat") || !store.has("locationLong")) {
			return null;
		}
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(store.optDouble("locationLat"));
		double dLat = lat2 - lat1, dLon = Math.toRadians(store.optDouble("locationLong") - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The shop's followers in the data plus the accounts following it. */
	static int followers(ShopServer server, JSONObject store) {
		int followers = store.optInt("followers");
		for (Account account : server.accounts.values()) {
			followers += account.favourites.contains(store.optString("idStore")) ? 1 : 0;
		}
		return followers;
	}

	/** The latest start date of the shop's offers already started (0 without any). */
	private static int newestOffer(JSONObject store, int today) {
		int newest = 0;
		for (JSONObject offer : ShopServer.list(store.optJSONArray("listOffers"))) {
			int start = offer.optInt("startDate");
			newest = start <= today ? Math.max(newest, start) : newest;
		}
		return newest;
	}

	private static boolean hasOffer(JSONObject store, int offerType) {
		for (JSONObject offer : ShopServer.list(store.optJSONArray("listOffers"))) {
			if (offer.optInt("offerType", -1) == offerType) {
				return true;
			}
		}
		return false;
	}

	/** The search text in the shop's name, description or keywords. */
	private static boolean matches(JSONObject store, String text) {
		if (lower(store.optString("name")).contains(text) || lower(store.optString("description")).contains(text)) {
			return true;
		}
		JSONArray keywords = store.optJSONArray("keywords");
		for (int i = 0; keywords != null && i < keywords.length(); i++) {
			if (lower(keywords.optString(i)).contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	/** Lower-case and trimmed; null for null or blank. */
	private static String lower(String text) {
		return text == null || text.trim().isEmpty() ? null : text.trim().toLowerCase(new Locale("es"));
	}
}
