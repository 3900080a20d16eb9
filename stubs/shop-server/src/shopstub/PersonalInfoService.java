package shopstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's personalinfo and notification calls: the shops a user follows, rates and
 * checks in at, the coupons it reserves, its notifications, and the home screen's default balls
 * and personalized messages. Shops and their offers are those of data "stores" (ListStore JSON).
 */
class PersonalInfoService {
	/** refusal codes (the app shows its generic error text for them) */
	static final int UNKNOWN_STORE = 30001, UNKNOWN_OFFER = 30002, NO_STOCK = 30003, ALREADY_RESERVED = 30004,
			NOT_RESERVED = 30005, OFFER_EXPIRED = 30006, BAD_RATING = 30007;
	private static final String PATH = "/fenix/rest/personalinfo/";
	private final ShopServer server;
	/** per idStore: the seeded rating and its number of votes, before any user's rating */
	private final Map<String, double[]> seedRatings = new HashMap<String, double[]>();

	PersonalInfoService(final ShopServer server) {
		this.server = server;
		server.route("GET", PATH + "getfavourites", call -> getFavourites(call));
		server.route("GET", PATH + "setfavourite", call -> setFavourite(call));
		server.route("GET", PATH + "setrating", call -> setRating(call));
		server.route("GET", PATH + "getrating", call -> new Reply(new JSONObject().put("rating",
				rating(call.user(), store(call.param("storeIdentifier")).getString("idStore")))));
		server.route("GET", PATH + "setchecking", call -> setChecking(call));
		server.route("POST", PATH + "setinterest", call -> setInterest(call));
		server.route("GET", PATH + "getdefaultballs",
				call -> new Reply(new JSONObject().put("balls", server.data.getJSONArray("defaultBalls"))));
		server.route("GET", PATH + "getpersonalizedmessages", call -> personalizedMessages());
		server.route("GET", PATH + "setcoupon", call -> setCoupon(call));
		server.route("GET", PATH + "getcoupons", call -> getCoupons(call));
		server.route("GET", "/fenix/rest/notification/getnotifications", call -> getNotifications(call));
	}

	// ---- shops followed, rated, visited

	/** The followed shops, in the order they were followed, as the user sees them. */
	private Reply getFavourites(Call call) throws Exception {
		Account account = call.user();
		JSONArray stores = new JSONArray();
		for (String id : account.favourites) {
			JSONObject store = ShopServer.find(server.data.optJSONArray("stores"), "idStore", id);
			if (store != null) {
				stores.put(OfferService.listStore(server, store, account, OfferService.position(call.latitude, call.longitude)));
			}
		}
		// offers are never marked as favourites by the app (it sends no offerIdentifier)
		return new Reply(new JSONObject().put("listStores", stores).put("listOfferFavourites", new JSONArray()));
	}

	/** Follows (favourite=true) or unfollows a shop (its followers are counted from the accounts). */
	private Reply setFavourite(Call call) throws Exception {
		Account account = call.user();
		JSONObject store = store(call.param("storeIdentifier"));
		String id = store.getString("idStore");
		boolean follow = Boolean.parseBoolean(call.param("favourite"));
		if (follow) {
			account.favourites.add(id);
		} else {
			account.favourites.remove(id);
		}
		return Reply.ok();
	}

	/** Keeps the user's rating of a shop (1..5; 0 takes it back) and recomputes the shop's average. */
	private Reply setRating(Call call) throws Exception {
		Account account = call.user();
		JSONObject store = store(call.param("storeIdentifier"));
		String id = store.getString("idStore");
		Integer rating = call.intParam("rating");
		if (rating == null || rating < 0 || rating > 5) {
			throw new ShopError(BAD_RATING, "La valoración debe estar entre 1 y 5");
		}
		if (!seedRatings.containsKey(id)) {
			// the seeded average counts as "ratingCount" votes (one when not given)
			seedRatings.put(id, new double[] { store.optDouble("rating", 0),
					store.has("rating") ? store.optInt("ratingCount", 1) : 0 });
		}
		if (rating == 0) {
			account.ratings.remove(id);
		} else {
			account.ratings.put(id, rating);
		}
		double[] seed = seedRatings.get(id);
		double sum = seed[0] * seed[1], votes = seed[1];
		for (Account other : server.accounts.values()) {
			if (other.ratings.containsKey(id)) {
				sum += other.ratings.get(id);
				votes++;
			}
		}
		store.put("rating", votes == 0 ? null : Double.valueOf(Math.round(sum / votes * 10) / 10.0));
		return Reply.ok();
	}

	private static int rating(Account account, String idStore) {
		Integer rating = account.ratings.get(idStore);
		return rating == null ? 0 : rating;
	}

	/** Records a visit to a shop (the comment is not kept). */
	private Reply setChecking(Call call) throws Exception {
		Account account = call.user();
		account.checkins.add(store(call.param("storeIdentifier")).getString("idStore"));
		return Reply.ok();
	}

	/** Never sent by the app: the shop is checked and nothing is kept. */
	private Reply setInterest(Call call) throws Exception {
		call.user();
		store(call.param("storeIdentifier"));
		return Reply.ok();
	}

	/** The shop of data "stores" with this idStore (or numeric identifier, as "12.0"); refused if none. */
	JSONObject store(String id) throws ShopError {
		JSONObject store = ShopServer.find(server.data.optJSONArray("stores"), "idStore", id);
		if (store == null && id != null && id.matches("-?\\d+(\\.0+)?")) {
			store = ShopServer.find(server.data.optJSONArray("stores"), "identifier", Integer.valueOf(id.replaceAll("\\..*", "")));
		}
		if (store == null) {
			throw new ShopError(UNKNOWN_STORE, "La tienda no existe");
		}
		return store;
	}

	// ---- coupons

	/** Reserves (coupon=true) or gives back an offer of some shop, taking or returning one of its stock. */
	private Reply setCoupon(Call call) throws Exception {
		Account account = call.user();
		String id = call.param("offerIdentifier");
		JSONObject offer = offer(id);
		if (offer == null) {
			throw new ShopError(UNKNOWN_OFFER, "La oferta no existe");
		}
		boolean limited = offer.has("stock") && !offer.optBoolean("promotionIlimitedStock");
		if (Boolean.parseBoolean(call.param("coupon"))) {
			if (account.coupons.contains(id)) {
				throw new ShopError(ALREADY_RESERVED, "Ya tienes reservado este cupón");
			}
			if (expired(offer)) {
				throw new ShopError(OFFER_EXPIRED, "La oferta ha caducado");
			}
			if (limited && offer.optInt("stock") <= 0) {
				throw new ShopError(NO_STOCK, "No quedan cupones de esta oferta");
			}
			account.coupons.add(id);
			offer.put("itemCount", offer.optInt("itemCount") + 1);
			if (limited) {
				offer.put("stock", offer.optInt("stock") - 1);
			}
		} else {
			if (!account.coupons.remove(id)) {
				throw new ShopError(NOT_RESERVED, "No tienes reservado este cupón");
			}
			offer.put("itemCount", Math.max(0, offer.optInt("itemCount") - 1));
			if (limited) {
				offer.put("stock", offer.optInt("stock") + 1);
			}
		}
		return Reply.ok();
	}

	/** The user's reserved offers, newest first, with their status and shop. */
	private Reply getCoupons(Call call) throws Exception {
		Account account = call.user();
		List<String> ids = new ArrayList<String>(account.coupons);
		JSONArray coupons = new JSONArray();
		for (int i = ids.size() - 1; i >= 0; i--) {
			for (JSONObject store : ShopServer.list(server.data.optJSONArray("stores"))) {
				JSONObject offer = ShopServer.find(store.optJSONArray("listOffers"), "identifier", ids.get(i));
				if (offer != null) {
					coupons.put(new JSONObject(offer.toString()).put("status", expired(offer) ? "EXPIRED" : "PENDING")
							.put("storeName", store.opt("name")).put("storeLogoUrl", store.opt("urlImageLD"))
							.put("storeLocationLat", store.opt("locationLat")).put("storeLocationLong", store.opt("locationLong")));
					break;
				}
			}
		}
		return new Reply(new JSONObject().put("listCoupons", coupons));
	}

	/** The offer of any shop with this identifier, or null. */
	private JSONObject offer(String id) {
		for (JSONObject store : ShopServer.list(server.data.optJSONArray("stores"))) {
			JSONObject offer = ShopServer.find(store.optJSONArray("listOffers"), "identifier", id);
			if (offer != null) {
				return offer;
			}
		}
		return null;
	}

	/** True once the offer's endDate (yyyyMMdd) is past. */
	static boolean expired(JSONObject offer) {
		return offer.has("endDate")
				&& offer.optInt("endDate") < Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	// ---- home screen and notifications

	/** The messages of data "personalizedMessages", but those opening a shop that doesn't exist. */
	private Reply personalizedMessages() throws Exception {
		JSONArray messages = new JSONArray();
		for (JSONObject message : ShopServer.list(server.data.optJSONArray("personalizedMessages"))) {
			JSONObject action = message.optJSONObject("action") == null ? null : message.getJSONObject("action").optJSONObject("action");
			if (action == null || !"IN_SHOP".equals(action.optString("type"))
					|| ShopServer.find(server.data.optJSONArray("stores"), "idStore", action.optString("context")) != null) {
				messages.put(message);
			}
		}
		return new Reply(new JSONObject().put("personalizedMessages", messages));
	}

	/** The user's notifications as they were (isNew as before), then all marked read. */
	private Reply getNotifications(Call call) throws Exception {
		List<JSONObject> notifications = notifications(server, call.user());
		JSONArray list = new JSONArray();
		for (int i = notifications.size() - 1; i >= 0; i--) {
			list.put(new JSONObject(notifications.get(i).toString()));
			notifications.get(i).put("isNew", false);
		}
		return new Reply(new JSONObject().put("notifications", list));
	}

	/**
	 * The account's notifications (oldest first); an account that has none gets the welcome one of
	 * data "welcomeNotification", new, dated now. Other services may count the new ones with it.
	 */
	static List<JSONObject> notifications(ShopServer server, Account account) throws Exception {
		if (account.notifications.isEmpty()) {
			account.notifications.add(new JSONObject(server.data.getJSONObject("welcomeNotification").toString())
					.put("createTS", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("isNew", true));
		}
		return account.notifications;
	}
}
