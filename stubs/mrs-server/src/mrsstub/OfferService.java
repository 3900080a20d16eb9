package mrsstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's offer service: searching offers (filters, distance, sorting, paging, summary),
 * the consumer's saved offers, bought vouchers (redeemable items), consumed offers and their
 * transactions, and the stores of an offer; plus the commerce calls that buy and cancel vouchers,
 * and the card payments that type E offers count.
 * Offers are data "offers" (MclOfferInfo); two keys there are the stand-in's own and never sent:
 * "refundable" of a voucher offer and "areaCode" of each store. A voucher offer is one of type
 * TYPE_F with a voucherPrice. Distances are in kilometres.
 */
class OfferService {
	private static final String VOUCHER_OFFER = "TYPE_F";
	private static final int DEFAULT_PAGE = 20;
	private final MrsServer server;

	OfferService(final MrsServer server) {
		this.server = server;
		server.route("GET", "/mrs/3/offer", call -> search(call, false));
		server.route("GET", "/mrs/3/offer/consumer/preferred", call -> search(call, true));
		server.route("GET", "/mrs/3/offer/consumer/myoffers", call -> listMyOffers(call));
		server.route("POST", "/mrs/3/offer/consumer/myoffers", call -> saveToMyOffers(call));
		server.route("DELETE", "/mrs/3/offer/consumer/myoffers/{retailerOfferCode}", call -> removeFromMyOffers(call));
		server.route("GET", "/mrs/3/offer/consumer/myredeemableitems", call -> listRedeemableItems(call));
		server.route("GET", "/mrs/3/offer/consumer/selected", call -> searchSelectedOffers(call));
		server.route("GET", "/mrs/3/offer/consumer/consumed", call -> searchConsumedOffers(call));
		server.route("GET", "/mrs/3/offer/consumer/consumed/{retailerOfferCode}/transactions", call -> searchOfferTransactions(call));
		server.route("GET", "/mrs/3/offer/stores", call -> getOfferStores(call));
		server.route("POST", "/mrs/3/commerce/consumer/purchasevoucher", call -> purchaseVoucher(call));
		server.route("POST", "/mrs/3/commerce/consumer/cancelvoucher", call -> cancelVoucher(call));
	}

	// ---- searching offers

	/** searchOffers and, with preferred, searchPreferredOffers: the offers in the consumer's categories. */
	private Reply search(Call call, boolean preferred) throws Exception {
		Consumer consumer = preferred ? call.consumer() : call.signedIn();
		List<String> liked = new ArrayList<String>();
		if (preferred) {
			for (JSONObject category : consumer.categories) {
				liked.add(category.optString("categoryCode"));
			}
		}
		String term = param(call, "searchTerm").toLowerCase();
		String category = param(call, "categoryCode");
		String retailer = param(call, "retailerName").toLowerCase();
		String store = param(call, "storeCode");
		String type = param(call, "offerType");
		String area = param(call, "areaCode");
		double[] point = point(call, "locationLat", "locationLong");
		String radius = param(call, "locationRadius");
		if (radius.length() > 0 && point == null) {
			throw new MrsError(400, 4000, "A radius needs locationLat and locationLong");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray offers = server.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.getJSONObject(i);
			String text = (offer.optString("offerShortDescription") + " " + offer.optString("offerDescription") + " "
					+ offer.optString("brandName")).toLowerCase();
			if (!text.contains(term) || !offer.optString("brandName").toLowerCase().contains(retailer)
					|| (category.length() > 0 && !codes(offer, "offerCategories", "categoryCode").contains(category))
					|| (store.length() > 0 && CommerceService.find(stores(offer), "storeCode", store) == null)
					|| (type.length() > 0 && !type.equals(offer.optString("offerType")))
					|| (area.length() > 0 && !codes(offer, "areaCodes", "areaCode").contains(area))
					|| (radius.length() > 0 && nearest(offer, point) > number(radius, "locationRadius"))
					|| (!liked.isEmpty() && Collections.disjoint(liked, codes(offer, "offerCategories", "categoryCode")))) {
				continue;
			}
			found.add(offer);
		}
		sort(found, call, point);
		JSONObject reply = new JSONObject();
		boolean summaryOnly = "true".equals(param(call, "returnSummaryOnly"));
		if (summaryOnly || "true".equals(param(call, "includeSummary"))) {
			reply.put("searchSummary", summary(found));
		}
		if (!summaryOnly) {
			page(views(found, consumer, point, area), call, "offerItem", reply);
		}
		return Reply.ok(reply);
	}

	/** MclSearchSummary: how many offers, and how many per category and per area. */
	private static JSONObject summary(List<JSONObject> offers) throws JSONException {
		Map<String, Integer> categories = new TreeMap<String, Integer>();
		Map<String, Integer> areas = new TreeMap<String, Integer>();
		for (JSONObject offer : offers) {
			for (String code : codes(offer, "offerCategories", "categoryCode")) {
				categories.put(code, categories.containsKey(code) ? categories.get(code) + 1 : 1);
			}
			for (String code : codes(offer, "areaCodes", "areaCode")) {
				areas.put(code, areas.containsKey(code) ? areas.get(code) + 1 : 1);
			}
		}
		return new JSONObject().put("itemCount", offers.size()).put("categorySummary", items(categories))
				.put("areaSummary", items(areas));
	}

	/** MclItemSummary of the counts. */
	private static JSONObject items(Map<String, Integer> counts) throws JSONException {
		JSONArray items = new JSONArray();
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			items.put(new JSONObject().put("itemName", count.getKey()).put("itemCount", count.getValue()));
		}
		return new JSONObject().put("summaryItem", items);
	}

	/** Sorts by resultsSortBy (MclSearchResultsReturnByEnum) and resultsSortOrder; data order when unset. */
	private void sort(List<JSONObject> offers, Call call, final double[] point) throws MrsError {
		String by = param(call, "resultsSortBy");
		String order = param(call, "resultsSortOrder");
		if (order.length() > 0 && !order.equals("ASCENDING") && !order.equals("DESCENDING")) {
			throw new MrsError(400, 4000, "Unknown resultsSortOrder " + order);
		}
		Comparator<JSONObject> comparator;
		switch (by) {
		case "":
			return;
		case "VISIBILITY_START_DATE":
		case "START_DATE":
			comparator = Comparator.comparing(offer -> offer.optString("startDate"));
			break;
		case "EXPIRATION_DATE":
			comparator = Comparator.comparing(offer -> offer.optString("endDate"));
			break;
		case "REDEMPTION_COUNT":
			comparator = Comparator.comparingInt(offer -> vouchersSold(offer.optString("retailerOfferCode")));
			break;
		case "MOST_POPULAR":
			comparator = Comparator.comparingInt(offer -> savedBy(offer.optString("retailerOfferCode")));
			break;
		case "STORE_DISTANCE":
			if (point == null) {
				throw new MrsError(400, 4000, "Sorting by distance needs locationLat and locationLong");
			}
			comparator = Comparator.comparingDouble(offer -> nearest(offer, point));
			break;
		default:
			throw new MrsError(400, 4000, "Unknown resultsSortBy " + by);
		}
		Collections.sort(offers, "DESCENDING".equals(order) ? comparator.reversed() : comparator);
	}

	/** How many of this offer's vouchers the consumers hold, cancelled ones aside. */
	private int vouchersSold(String code) {
		int count = 0;
		for (Consumer consumer : server.consumers.values()) {
			for (JSONObject item : consumer.redeemables) {
				if (code.equals(offerCode(item, "offerInfo")) && !"CANCELLED".equals(item.optString("redemptionState"))) {
					count++;
				}
			}
		}
		return count;
	}

	/** How many consumers have this offer among their offers. */
	private int savedBy(String code) {
		int count = 0;
		for (Consumer consumer : server.consumers.values()) {
			count += consumer.myOffers.contains(code) ? 1 : 0;
		}
		return count;
	}

	// ---- my offers

	private Reply listMyOffers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		double[] point = point(call, "locationLat", "locationLong");
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (String code : consumer.myOffers) {
			offers.add(offer(code));
		}
		sort(offers, call, point);
		JSONObject reply = new JSONObject();
		page(views(offers, consumer, point, ""), call, "offerItem", reply);
		return Reply.ok(reply);
	}

	private Reply saveToMyOffers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		consumer.myOffers.add(offer(call.body().optString("retailerOfferCode")).getString("retailerOfferCode"));
		return Reply.noContent();
	}

	private Reply removeFromMyOffers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String code = call.path.get("retailerOfferCode");
		offer(code);
		if (!consumer.myOffers.remove(code)) {
			throw new MrsError(404, 1032, "Offer " + code + " is not among my offers");
		}
		return Reply.noContent();
	}

	// ---- vouchers and consumed offers

	private Reply listRedeemableItems(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String state = param(call, "redemptionState");
		String type = param(call, "redemptionType");
		String code = param(call, "retailerOfferCode");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : consumer.redeemables) {
			if ((state.length() == 0 || state.equals(item.optString("redemptionState")))
					&& (type.length() == 0 || type.equals(item.optString("redemptionType")))
					&& (code.length() == 0 || code.equals(offerCode(item, "offerInfo")))) {
				items.add(item);
			}
		}
		JSONObject reply = new JSONObject();
		page(items, call, "redeemableItemDetails", reply);
		return Reply.ok(reply);
	}

	/** The consumed offers (all, or the one named), with the vouchers and the value earned when asked. */
	private Reply searchSelectedOffers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String code = param(call, "retailerOfferCode");
		if (code.length() > 0) {
			offer(code);
		}
		JSONArray summaries = new JSONArray();
		int awards = 0;
		double earned = 0;
		for (JSONObject summary : consumer.consumed) {
			if (code.length() == 0 || code.equals(offerCode(summary, "offerItem"))) {
				summaries.put(summary);
				awards += summary.optInt("numberOfQualifications");
				earned += summary.getJSONObject("valueEarned").getDouble("value");
			}
		}
		JSONObject reply = new JSONObject().put("offerSummary", summaries);
		if ("true".equals(param(call, "includeTotals"))) {
			reply.put("totalNumberOfAwards", awards).put("totalValueEarned", price(earned));
		}
		return Reply.ok(reply);
	}

	/** Consumed offers whose last transaction falls within startDate..endDate (yyyy-MM-dd or longer). */
	private Reply searchConsumedOffers(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String start = param(call, "startDate");
		String end = param(call, "endDate");
		String type = param(call, "offerType");
		for (String date : new String[] { start, end }) {
			if (date.length() > 0 && !date.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				throw new MrsError(400, 4000, "Invalid date " + date);
			}
		}
		List<JSONObject> summaries = new ArrayList<JSONObject>();
		for (JSONObject summary : consumer.consumed) {
			String date = summary.optString("lastTransactionDate");
			String until = date.substring(0, Math.min(date.length(), end.length()));
			if (date.compareTo(start) >= 0 && (end.length() == 0 || until.compareTo(end) <= 0)
					&& (type.length() == 0 || type.equals(summary.getJSONObject("offerItem").optString("offerType")))) {
				summaries.add(summary);
			}
		}
		JSONObject reply = new JSONObject();
		page(summaries, call, "offerSummary", reply);
		return Reply.ok(reply);
	}

	/**
	 * One MclTransactionDetail per voucher of the consumed offer (its purchase at the offer's shop)
	 * and per card payment it counted.
	 */
	private Reply searchOfferTransactions(Call call) throws Exception {
		Consumer consumer = call.consumer();
		String code = call.path.get("retailerOfferCode");
		if (consumed(consumer, code) == null) {
			throw new MrsError(404, 1032, "Offer " + code + " has not been consumed");
		}
		List<JSONObject> transactions = new ArrayList<JSONObject>();
		for (JSONObject item : consumer.redeemables) {
			if (code.equals(offerCode(item, "offerInfo"))) {
				JSONObject redemption = redemption(item);
				JSONObject offer = item.getJSONObject("offerInfo");
				transactions.add(new JSONObject().put("transactionID", "T" + item.getString("redemptionCodeValue"))
						.put("shopCode", redemption.getString("storeCode")).put("hasQualified", !redemption.getBoolean("isCancelled"))
						.put("transactionDate", item.getString("validFrom")).put("transactionAmount", offer.getJSONObject("voucherPrice"))
						.put("redemptionDetail", new JSONObject().put("redemptionDate", redemption.getString("redemptionDate"))
								.put("offerValue", price(saving(offer)))));
			}
		}
		if (consumer.cardTransactions.containsKey(code)) {
			transactions.addAll(consumer.cardTransactions.get(code));
		}
		JSONObject reply = new JSONObject();
		page(transactions, call, "transactionDetails", reply);
		return Reply.ok(reply);
	}

	/** The offer's stores, those of areaCode when given, nearest first when a point is given. */
	private Reply getOfferStores(Call call) throws Exception {
		JSONObject offer = offer(call.required("retailerOfferCode"));
		String area = param(call, "areaCode");
		final double[] point = point(call, "currentLocationLat", "locationLong");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray stores = stores(offer);
		for (int i = 0; i < stores.length(); i++) {
			if (area.length() == 0 || area.equals(stores.getJSONObject(i).optString("areaCode"))) {
				found.add(stores.getJSONObject(i));
			}
		}
		if (point != null) {
			Collections.sort(found, Comparator.comparingDouble(store -> distance(store, point)));
		}
		JSONArray result = new JSONArray();
		for (JSONObject store : found) {
			result.put(storeView(store, point));
		}
		return Reply.ok(new JSONObject().put("offerStores", new JSONObject().put("store", result)));
	}

	// ---- buying and cancelling vouchers (commerce paths)

	/** Buys a voucher of a voucher offer with one of the consumer's cards: a READY redeemable item. */
	private Reply purchaseVoucher(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		if (!consumer.accounts.containsKey(body.optString("cardAlias"))) {
			throw new MrsError(404, 2101, "Invalid account alias " + body.optString("cardAlias"));
		}
		JSONObject offer = offer(body.optString("offerCode"));
		if (!VOUCHER_OFFER.equals(offer.optString("offerType")) || offer.optJSONObject("voucherPrice") == null) {
			throw new MrsError(400, 4000, "VOUCHER_CREATION_UNSUPP_FOR_OFFER");
		}
		String now = now();
		String code = "V" + server.newId();
		JSONObject info = view(offer, consumer, null, "");
		String shop = info.getJSONObject("offerStores").getJSONArray("store").getJSONObject(0).getString("storeCode");
		boolean refundable = offer.optBoolean("refundable");
		String validTill = offer.getString("endDate");
		JSONObject redemption = new JSONObject().put("redemptionDate", now).put("isCancelled", false).put("storeCode", shop);
		consumer.redeemables.add(new JSONObject().put("redemptionType", "VOUCHER").put("redemptionState", "READY")
				.put("isRefundable", refundable).put("validFrom", now).put("validTill", validTill).put("lastModified", now)
				.put("redemptionInfo", "Enseña este código en " + offer.optString("brandName") + " para canjear tu vale")
				.put("redemptionCodeType", "QR").put("redemptionCodeValue", code).put("offerInfo", info)
				.put("redemptions", new JSONObject().put("redemption", new JSONArray().put(redemption))));
		JSONObject summary = consumed(consumer, offer.getString("retailerOfferCode"));
		if (summary == null) {
			summary = new JSONObject().put("accumulationItemCount", 0).put("numberOfQualifications", 0).put("valueEarned", price(0));
			consumer.consumed.add(summary);
		}
		summary.put("accumulationItemCount", summary.getInt("accumulationItemCount") + 1)
				.put("numberOfQualifications", summary.getInt("numberOfQualifications") + 1)
				.put("valueEarned", price(summary.getJSONObject("valueEarned").getDouble("value") + saving(offer)))
				.put("lastRedemptionState", "READY").put("redemptionItemCode", code).put("lastConsumptionDate", now)
				.put("lastTransactionDate", now).put("validTill", validTill).put("isRefundable", refundable)
				.put("isEligible", true).put("hasQualified", true).put("offerItem", info);
		return Reply.ok(new JSONObject().put("redeemBefore", validTill));
	}

	/** Cancels (returns) a READY, refundable voucher for one of the data "cancelVoucherReasons". */
	private Reply cancelVoucher(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject body = call.body();
		String code = body.optString("redemptionCode");
		JSONObject item = null;
		for (JSONObject candidate : consumer.redeemables) {
			if (code.equals(candidate.optString("redemptionCodeValue"))) {
				item = candidate;
			}
		}
		if (item == null) {
			throw new MrsError(404, 1032, "Unknown voucher " + code);
		}
		if (!CommerceService.contains(server.data.getJSONArray("cancelVoucherReasons"), "reasonCode", body.optString("reasonCode"))) {
			throw new MrsError(400, 4000, "Unknown reason " + body.optString("reasonCode"));
		}
		if (!"READY".equals(item.optString("redemptionState"))) {
			throw new MrsError(400, 4000, "Voucher " + code + " is " + item.optString("redemptionState"));
		}
		if (!item.optBoolean("isRefundable")) {
			throw new MrsError(400, 4000, "Voucher " + code + " is not refundable");
		}
		String now = now();
		item.put("redemptionState", "CANCELLED").put("lastModified", now);
		redemption(item).put("isCancelled", true).put("cancellationDate", now);
		JSONObject summary = consumed(consumer, offerCode(item, "offerInfo"));
		summary.put("numberOfQualifications", summary.getInt("numberOfQualifications") - 1)
				.put("valueEarned", price(summary.getJSONObject("valueEarned").getDouble("value") - saving(item.getJSONObject("offerInfo"))));
		if (code.equals(summary.optString("redemptionItemCode"))) {
			summary.put("lastRedemptionState", "CANCELLED");
		}
		return Reply.noContent();
	}

	// ---- card payments (reported by the card scheme, not by a client)

	/**
	 * A payment with one of the consumer's cards at a shop: each running type E offer of the shop
	 * counts it as a transaction of the consumer's consumed offer, with what its discount saved.
	 */
	static void cardPayment(MrsServer server, Consumer consumer, String alias, String storeCode, double amount) throws Exception {
		if (!consumer.accounts.containsKey(alias)) {
			throw new MrsError(404, 2101, "Invalid account alias " + alias);
		}
		String now = now();
		JSONArray offers = server.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.getJSONObject(i);
			if (!"TYPE_E".equals(offer.optString("offerType")) || CommerceService.find(stores(offer), "storeCode", storeCode) == null
					|| now.compareTo(offer.optString("startDate")) < 0 || now.compareTo(offer.optString("endDate")) > 0) {
				continue;
			}
			double saving = 0;
			if ("PERCENT_DISCOUNT".equals(offer.optString("offerProposition"))) {
				saving = amount * offer.optDouble("offerDiscountPercent") / 100;
			} else if ("AMOUNT_DISCOUNT".equals(offer.optString("offerProposition"))) {
				saving = Math.min(amount, offer.getJSONObject("offerDiscountAmount").getDouble("value"));
			}
			String code = offer.getString("retailerOfferCode");
			String id = "T" + server.newId();
			if (!consumer.cardTransactions.containsKey(code)) {
				consumer.cardTransactions.put(code, new ArrayList<JSONObject>());
			}
			consumer.cardTransactions.get(code).add(new JSONObject().put("transactionID", id).put("shopCode", storeCode)
					.put("hasQualified", true).put("transactionDate", now).put("transactionAmount", price(amount))
					.put("redemptionDetail", new JSONObject().put("redemptionDate", now).put("offerValue", price(saving))));
			JSONObject summary = consumed(consumer, code);
			if (summary == null) {
				summary = new JSONObject().put("accumulationVisitCount", 0).put("accumulationAmount", 0.0)
						.put("numberOfQualifications", 0).put("valueEarned", price(0));
				consumer.consumed.add(summary);
			}
			summary.put("accumulationVisitCount", summary.getInt("accumulationVisitCount") + 1)
					.put("accumulationAmount", Math.round((summary.getDouble("accumulationAmount") + amount) * 100) / 100.0)
					.put("numberOfQualifications", summary.getInt("numberOfQualifications") + 1)
					.put("valueEarned", price(summary.getJSONObject("valueEarned").getDouble("value") + saving))
					.put("redemptionItemCode", id).put("lastConsumptionDate", now).put("lastTransactionDate", now)
					.put("validTill", offer.getString("endDate")).put("isEligible", true).put("hasQualified", true)
					.put("offerItem", view(offer, consumer, null, ""));
		}
	}

	// ---- helpers

	/** The offer with this code; error 1032 (404) when there is none. */
	private JSONObject offer(String code) throws MrsError, JSONException {
		JSONObject offer = CommerceService.find(server.data.getJSONArray("offers"), "retailerOfferCode", code);
		if (offer == null) {
			throw new MrsError(404, 1032, "Unknown offer " + code);
		}
		return offer;
	}

	/** The consumer's consumed offer summary for the offer, or null. */
	private static JSONObject consumed(Consumer consumer, String code) {
		for (JSONObject summary : consumer.consumed) {
			if (code.equals(offerCode(summary, "offerItem"))) {
				return summary;
			}
		}
		return null;
	}

	/** The retailerOfferCode of the offer held under the key. */
	private static String offerCode(JSONObject holder, String key) {
		return holder.optJSONObject(key) == null ? null : holder.optJSONObject(key).optString("retailerOfferCode");
	}

	/** The one redemption of a bought voucher. */
	private static JSONObject redemption(JSONObject item) throws JSONException {
		return item.getJSONObject("redemptions").getJSONArray("redemption").getJSONObject(0);
	}

	/** What a voucher saves: original price less the voucher price. */
	private static double saving(JSONObject offer) {
		JSONObject original = offer.optJSONObject("productOriginalPrice");
		return original == null ? 0 : original.optDouble("value") - offer.optJSONObject("voucherPrice").optDouble("value");
	}

	private static JSONObject price(double value) throws JSONException {
		return new JSONObject().put("currency", "EUR").put("value", Math.round(value * 100) / 100.0);
	}

	/** The codes of a sequence such as offerCategories.categoryCode. */
	private static List<String> codes(JSONObject offer, String sequence, String key) {
		List<String> codes = new ArrayList<String>();
		JSONArray array = offer.optJSONObject(sequence) == null ? null : offer.optJSONObject(sequence).optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			codes.add(array.optString(i));
		}
		return codes;
	}

	private static JSONArray stores(JSONObject offer) {
		return offer.optJSONObject("offerStores").optJSONArray("store");
	}

	/** What is sent for offers: see {@link #view}. */
	private static List<JSONObject> views(List<JSONObject> offers, Consumer consumer, double[] point, String area)
			throws JSONException {
		List<JSONObject> views = new ArrayList<JSONObject>();
		for (JSONObject offer : offers) {
			views.add(view(offer, consumer, point, area));
		}
		return views;
	}

	/**
	 * The MclOfferInfo sent for an offer: isFavourite for the consumer, the store counts (in the
	 * area, when one is asked for) and the stores with their distance from the point, if any.
	 */
	private static JSONObject view(JSONObject offer, Consumer consumer, double[] point, String area) throws JSONException {
		JSONObject view = new JSONObject(offer.toString());
		view.remove("refundable");
		JSONArray stores = stores(offer);
		JSONArray sent = new JSONArray();
		int inArea = 0;
		for (int i = 0; i < stores.length(); i++) {
			sent.put(storeView(stores.getJSONObject(i), point));
			inArea += area.length() == 0 || area.equals(stores.getJSONObject(i).optString("areaCode")) ? 1 : 0;
		}
		return view.put("offerStores", new JSONObject().put("store", sent)).put("offerTotalStoreCount", stores.length())
				.put("offerAreaStoreCount", inArea)
				.put("isFavourite", consumer != null && consumer.myOffers.contains(offer.getString("retailerOfferCode")));
	}

	/** MclOfferStoreInfo, with the distance from the point when there is one. */
	private static JSONObject storeView(JSONObject store, double[] point) throws JSONException {
		JSONObject at = store.getJSONObject("storeLocation");
		JSONObject location = new JSONObject().put("latitude", at.getDouble("latitude")).put("longitude", at.getDouble("longitude"));
		if (point != null) {
			location.put("distance", Math.round(distance(store, point) * 100) / 100.0).put("distanceUnits", "KILOMETRE");
		}
		return new JSONObject().put("storeCode", store.getString("storeCode")).put("storeLocation", location);
	}

	/** Kilometres from the point to the offer's nearest store. */
	private static double nearest(JSONObject offer, double[] point) {
		double nearest = Double.MAX_VALUE;
		JSONArray stores = stores(offer);
		for (int i = 0; i < stores.length(); i++) {
			nearest = Math.min(nearest, distance(stores.optJSONObject(i), point));
		}
		return nearest;
	}

	/** Kilometres from the point to the store, by the haversine formula. */
	private static double distance(JSONObject store, double[] point) {
		JSONObject at = store.optJSONObject("storeLocation");
		double lat1 = Math.toRadians(point[0]);
		double lat2 = Math.toRadians(at.optDouble("latitude"));
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(at.optDouble("longitude") - point[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * Puts the page the call asks for (recordIndex from 0, numberOfRecordsToReturn) under the key,
	 * with its MclPaginationResult.
	 */
	private static void page(List<JSONObject> items, Call call, String key, JSONObject reply) throws Exception {
		int index = param(call, "recordIndex").length() == 0 ? 0 : (int) number(param(call, "recordIndex"), "recordIndex");
		int count = param(call, "numberOfRecordsToReturn").length() == 0 ? DEFAULT_PAGE
				: (int) number(param(call, "numberOfRecordsToReturn"), "numberOfRecordsToReturn");
		if (index < 0 || count < 1 || (index > 0 && index >= items.size())) {
			throw new MrsError(400, 4000, "PAGINATION_OUT_OF_RANGE");
		}
		JSONArray page = new JSONArray();
		for (int i = index; i < Math.min(items.size(), index + count); i++) {
			page.put(items.get(i));
		}
		reply.put(key, page).put("paginationResult", new JSONObject().put("recordIndex", index)
				.put("numberOfRecordsReturned", page.length()).put("totalNumberOfRecords", items.size())
				.put("paginationReference", param(call, "paginationReference")));
	}

	/** A query value, "" when it is not there. */
	private static String param(Call call, String name) {
		String value = call.query.get(name);
		return value == null ? "" : value.trim();
	}

	/** The point {latitude, longitude} of two query values, or null when they are empty. */
	private static double[] point(Call call, String latitude, String longitude) throws MrsError {
		if (param(call, latitude).length() == 0 || param(call, longitude).length() == 0) {
			return null;
		}
		return new double[] { number(param(call, latitude), latitude), number(param(call, longitude), longitude) };
	}

	private static double number(String value, String name) throws MrsError {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new MrsError(400, 4000, "Invalid " + name + " " + value);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
	}
}
