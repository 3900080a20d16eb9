package shopstub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's purchases: card check, delivery to a postal code, coupon discounts, the
 * booking itself (kept in Account.bookings as Product JSON) and the user's bookings. Products come
 * from data "products", shops from "stores" (with the server-only province), coupons from
 * "couponCodes", shipping prices from "shippingPrices", the delivery contact from "bookingContact".
 */
class BookingService {
	/** booking codes: wrong data, unknown product, out of stock, payment refused (the app shows error_10) */
	static final int INVALID = 1, NO_PRODUCT = 2, OUT_OF_STOCK = 3, PAYMENT_REFUSED = 10;
	/** the delivery times of a day */
	static final List<String> TIMES = Arrays.asList("10:00", "12:00", "16:00", "18:00", "20:00");
	/** provinces without delivery: Baleares, Las Palmas, Santa Cruz de Tenerife, Ceuta, Melilla */
	static final List<Integer> NO_DELIVERY = Arrays.asList(7, 35, 38, 51, 52);
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private final ShopServer server;

	BookingService(final ShopServer server) {
		this.server = server;
		server.route("GET", "/shopping-booking-service/rest/booking/checkCreditCard", call -> checkCreditCard(call));
		server.route("GET", "/shopping-data-service/rest/data/checkZipCodeIsDeliverable", call -> checkZipCode(call));
		server.route("POST", "/shopping-booking-service/rest/booking/getCouponDiscount", call -> couponDiscount(call));
		server.route("POST", "/shopping-booking-service/rest/booking/saveBooking", call -> saveBooking(call));
		server.route("GET", "/shopping-booking-service/rest/booking/getBookings", call -> getBookings(call));
		server.route("GET", "/shopping-booking-service/rest/booking/getProductDiscount", call -> productDiscount(call));
	}

	/** The brand of a card number and what is wrong with it or its MM/yy expiry (then a non-zero code). */
	private Reply checkCreditCard(Call call) throws Exception {
		call.user();
		String pan = WalletService.digits(call.param("cardNumber"));
		String numberError = WalletService.panError(pan);
		String dateError = WalletService.expiryError(call.param("expirationDate"));
		JSONObject reply = new JSONObject().put("cardType", WalletService.cardType(pan))
				.put("errorCardNumber", numberError).put("errorExpirationDate", dateError);
		if (numberError != null || dateError != null) {
			String description = numberError == null ? dateError : dateError == null ? numberError : numberError + ". " + dateError;
			reply.put("responseInfo", new JSONObject().put("code", WalletService.INVALID_CARD).put("description", description));
		}
		return new Reply(reply);
	}

	/** Whether and how a product is delivered to a postal code; remembers the code for the user. */
	private Reply checkZipCode(Call call) throws Exception {
		String zip = call.param("zipCode") == null ? "" : call.param("zipCode").trim();
		JSONObject answer = delivery(product(call.param("productId")), zip);
		Integer userId = call.intParam("userId");
		for (Account account : server.accounts.values()) {
			if (userId != null && account.userInfo.optInt("identifier", -1) == userId && answer.getBoolean("isDeliverable")) {
				account.deliveryZipCode = zip;
			}
		}
		return new Reply(answer);
	}

	private Reply couponDiscount(Call call) throws Exception {
		Account account = call.user();
		return new Reply(coupon(product(call.param("productId")), call.param("couponCode"), call.param("deliveryType"), account.deliveryZipCode));
	}

	/** Checks a purchase, takes the payment, keeps the booking and lowers the stock. */
	private Reply saveBooking(Call call) throws Exception {
		Account account = call.user();
		JSONObject product = product(call.param("productId"));
		if (call.param("storeId") != null && !call.param("storeId").equals(product.optString("storeId"))) {
			throw new ShopError(INVALID, "Este producto no es de esa tienda");
		}
		if (product.has("stock") && product.optInt("stock") <= 0) {
			throw new ShopError(OUT_OF_STOCK, "Lo sentimos, este producto está agotado");
		}
		String size = call.param("size");
		JSONArray sizes = product.optJSONArray("sizes");
		if (sizes != null && sizes.length() > 0 && !contains(sizes, size)) {
			throw new ShopError(INVALID, "Elige una de las tallas disponibles");
		}
		if (blank(call, "contactFirstname", "contactLastname", "contactPhone")) {
			throw new ShopError(INVALID, "Indica tu nombre, apellidos y teléfono de contacto");
		}
		String deliveryType = call.param("deliveryType");
		String zip = call.param("deliveryZipCode") == null ? null : call.param("deliveryZipCode").trim();
		String address = null;
		double shipping = 0;
		if ("DELIVERY".equals(deliveryType)) {
			if (blank(call, "deliveryAddress", "deliveryZipCode", "deliveryCity")) {
				throw new ShopError(INVALID, "Indica la dirección de entrega completa");
			}
			JSONObject delivery = delivery(product, zip);
			if (!delivery.getBoolean("isDeliverable")) {
				throw new ShopError(INVALID, delivery.getString("textNoDeliverable"));
			}
			if (!Integer.valueOf(1).equals(call.intParam("deliveryOption")) && !offered(delivery, call.param("deliveryDay"), call.param("deliveryTime"))) {
				throw new ShopError(INVALID, "El día y la hora de entrega elegidos ya no están disponibles");
			}
			shipping = delivery.getDouble("shippingPrice");
			address = call.param("deliveryAddress").trim() + ", " + zip + " " + call.param("deliveryCity").trim();
		} else if (!"COLLECT".equals(deliveryType)) {
			throw new ShopError(INVALID, "Elige cómo quieres recibir tu compra");
		}
		double discount = 0;
		String code = call.param("couponCode");
		if (code != null && code.trim().length() > 0) {
			JSONObject coupon = coupon(product, code, deliveryType, zip);
			if (!coupon.getBoolean("isApplicableCoupon")) {
				throw new ShopError(INVALID, coupon.getString("messageError"));
			}
			discount = coupon.getDouble("discountPrice");
		}
		double total = Math.max(0, round(product.getDouble("price") - discount + shipping));
		int bookingId = server.newId();
		pay(account, call, total, bookingId);
		if (product.has("stock")) {
			product.put("stock", product.getInt("stock") - 1);
		}
		JSONObject booking = new JSONObject(product.toString()).put("bookingId", String.valueOf(bookingId))
				.put("price", total).put("status", 5).put("productStatus", "PENDING").put("deliveryType", deliveryType)
				.put("sizes", size == null || size.length() == 0 ? null : new JSONArray().put(size))
				.put("delivery", address == null ? null : new JSONObject().put("address", address))
				.put("deliveryDay", call.param("deliveryDay")).put("deliveryTime", call.param("deliveryTime"))
				.put("couponCode", discount > 0 ? code.trim().toUpperCase(Locale.ROOT) : null);
		booking.remove("oldPrice");
		booking.remove("stock");
		account.bookings.add(booking);
		JSONObject store = store(product.optString("storeId"));
		String phone = store == null ? null : store.optString("phoneNumber", null);
		String response = "DELIVERY".equals(deliveryType) ? "Si tienes cualquier duda sobre el envío llama a la tienda: {phone}"
				: "Si tienes cualquier duda sobre tu reserva llama a la tienda: {phone}";
		return new Reply(new JSONObject().put("bookingId", String.valueOf(bookingId))
				.put("phone", phone != null ? phone : server.data.getJSONObject("bookingContact").getString("contactPhone"))
				.put("response", response));
	}

	/** The user's bookings, newest first, and the contact for deliveries. */
	private Reply getBookings(Call call) throws Exception {
		Account account = call.user();
		Integer userId = call.intParam("userId");
		if (userId != null && account.userInfo.has("identifier") && account.userInfo.optInt("identifier") != userId) {
			throw new ShopError(INVALID, "No puedes ver las reservas de otro usuario");
		}
		JSONArray products = new JSONArray();
		for (int i = account.bookings.size() - 1; i >= 0; i--) {
			products.put(account.bookings.get(i));
		}
		JSONObject contact = server.data.getJSONObject("bookingContact");
		return new Reply(new JSONObject().put("products", products)
				.put("contactEmail", contact.getString("contactEmail")).put("contactPhone", contact.getString("contactPhone")));
	}

	/** The product's own discount (old price against price), days to collect and shipping cost. */
	private Reply productDiscount(Call call) throws Exception {
		call.user();
		JSONObject product = product(call.param("productId"));
		JSONObject store = store(product.optString("storeId"));
		JSONObject reply = new JSONObject().put("daysToCollect", product.optInt("maxDeliveryDays", 0))
				.put("banner", store == null ? null : store.optString("banner", null))
				.put("shippingCost", "DELIVERY".equals(product.optString("deliveryType"))
						? server.data.getJSONObject("shippingPrices").getDouble("national") : null);
		double price = product.getDouble("price"), oldPrice = product.optDouble("oldPrice", price);
		if (oldPrice > price) {
			reply.put("discountPrice", round(oldPrice - price)).put("discountTitle", "-" + Math.round(100 * (oldPrice - price) / oldPrice) + "%");
		}
		return new Reply(reply);
	}

	// ---- rules

	/**
	 * The CheckZipCodeIsDeliverableResponse fields for a product and a postal code: Spanish codes
	 * only, not to the islands, Ceuta or Melilla; in the shop's province today (a time 2 hours
	 * ahead, when the product is ready) or on the next day it can be; elsewhere national delivery.
	 */
	JSONObject delivery(JSONObject product, String zip) throws Exception {
		JSONObject answer = new JSONObject().put("isDeliverable", false);
		int province = zip != null && zip.matches("[0-9]{5}") ? Integer.parseInt(zip.substring(0, 2)) : 0;
		if (province < 1 || province > 52) {
			return answer.put("textNoDeliverable", "El código postal " + zip + " no es válido");
		}
		JSONObject name = ShopServer.find(server.data.optJSONArray("provinces"), "identifier", province);
		answer.put("city", name == null ? null : name.optString("provinceName", null));
		if (!"DELIVERY".equals(product.optString("deliveryType"))) {
			return answer.put("textNoDeliverable", "Este producto solo se puede recoger en la tienda");
		}
		if (product.has("stock") && product.optInt("stock") <= 0) {
			return answer.put("textNoDeliverable", "Este producto está agotado");
		}
		if (NO_DELIVERY.contains(province)) {
			return answer.put("textNoDeliverable", "No hacemos envíos a Baleares, Canarias, Ceuta ni Melilla");
		}
		JSONObject store = store(product.optString("storeId"));
		boolean local = store != null && store.optInt("province", -1) == province;
		answer.put("isDeliverable", true)
				.put("shippingPrice", server.data.getJSONObject("shippingPrices").getDouble(local ? "province" : "national"));
		if (!local) {
			return answer.put("deliveryOptions", new JSONArray().put("NATIONAL"));
		}
		answer.put("deliveryOptions", new JSONArray());
		ZonedDateTime now = ZonedDateTime.now(WalletService.ZONE);
		int wait = product.optInt("maxDeliveryDays", 0);
		if (wait <= 0 && now.getDayOfWeek() != DayOfWeek.SUNDAY && now.getHour() < 22) {
			JSONArray times = new JSONArray();
			for (String time : TIMES) {
				if (!LocalTime.parse(time).isBefore(now.toLocalTime().plusHours(2))) {
					times.put(time);
				}
			}
			if (times.length() > 0) {
				answer.put("immediate", day(now.toLocalDate(), times));
			}
		}
		LocalDate later = now.toLocalDate().plusDays(Math.max(1, wait));
		if (later.getDayOfWeek() == DayOfWeek.SUNDAY) {
			later = later.plusDays(1);
		}
		return answer.put("day", new JSONArray().put(day(later, new JSONArray(TIMES))));
	}

	/** A Day: its date, its times as schedule and as times. */
	private static JSONObject day(LocalDate date, JSONArray times) throws Exception {
		JSONArray schedule = new JSONArray();
		for (int i = 0; i < times.length(); i++) {
			schedule.put(new JSONObject().put("time", times.getString(i)));
		}
		return new JSONObject().put("day", DAY.format(date)).put("schedule", schedule).put("times", times);
	}

	/** true when the day and time are one of the delivery's slots (today's or the later day's). */
	private static boolean offered(JSONObject delivery, String day, String time) throws Exception {
		JSONArray days = delivery.optJSONArray("day") == null ? new JSONArray() : new JSONArray(delivery.getJSONArray("day").toString());
		if (delivery.has("immediate")) {
			days.put(delivery.getJSONObject("immediate"));
		}
		for (JSONObject offer : ShopServer.list(days)) {
			if (offer.getString("day").equals(day) && contains(offer.getJSONArray("times"), time)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The GetCouponDiscountResponse fields of a coupon code (data "couponCodes": code, title, type
	 * PRODUCT or DELIVERY, percent or amount) on a product's price or on its shipping price to a
	 * postal code (the national one when the code gets no delivery).
	 */
	JSONObject coupon(JSONObject product, String code, String deliveryType, String zip) throws Exception {
		double price = product.getDouble("price");
		double shipping = 0;
		if ("DELIVERY".equals(deliveryType)) {
			JSONObject delivery = delivery(product, zip);
			shipping = delivery.getBoolean("isDeliverable") ? delivery.getDouble("shippingPrice")
					: server.data.getJSONObject("shippingPrices").getDouble("national");
		}
		JSONObject answer = new JSONObject().put("productCost", price).put("discountPrice", 0)
				.put("finalPrice", round(price + shipping)).put("isApplicableCoupon", false);
		JSONObject coupon = ShopServer.find(server.data.optJSONArray("couponCodes"), "code",
				code == null ? null : code.trim().toUpperCase(Locale.ROOT));
		if (coupon == null) {
			return answer.put("discountCouponType", "UNKNOWN").put("messageError", "El código promocional no existe");
		}
		boolean forDelivery = "DELIVERY".equals(coupon.getString("type"));
		answer.put("discountCouponType", coupon.getString("type")).put("discountTitle", coupon.getString("title"));
		if (forDelivery && !"DELIVERY".equals(deliveryType)) {
			return answer.put("messageError", "Este código solo vale para envíos a domicilio");
		}
		double base = forDelivery ? shipping : price;
		double discount = coupon.has("percent") ? round(base * coupon.getDouble("percent") / 100)
				: Math.min(base, coupon.getDouble("amount"));
		return answer.put("isApplicableCoupon", true).put("discountPrice", discount).put("finalPrice", round(price + shipping - discount));
	}

	/** Takes the payment with a saved card of the user (idAcc) or the card data; code 10 when refused. */
	private void pay(Account account, Call call, double total, int bookingId) throws Exception {
		Integer idAcc = call.intParam("idAcc");
		String error = WalletService.cvvError(call.param("securityCode"));
		String pan;
		if (idAcc != null) {
			JSONObject card = ShopServer.find(WalletService.cards(account), "identifier", idAcc);
			if (card == null || !WalletService.usable(card)) {
				throw new ShopError(PAYMENT_REFUSED, "La tarjeta elegida no se puede usar");
			}
			pan = card.getString("pan");
		} else if (call.param("cardNumber") != null) {
			pan = WalletService.digits(call.param("cardNumber"));
			if (error == null) {
				error = WalletService.panError(pan);
			}
			if (error == null) {
				error = WalletService.expiryError(call.param("expirationDate"));
			}
			if (error == null && blank(call, "cardHolderName")) {
				error = "Indica el titular de la tarjeta";
			}
			pan = error == null ? WalletService.mask(pan) : pan;
		} else if (server.data.getJSONObject("initialConfig").optInt("payment") == 1) {
			throw new ShopError(PAYMENT_REFUSED, "Indica con qué tarjeta quieres pagar");
		} else {
			return;
		}
		if (error != null) {
			throw new ShopError(PAYMENT_REFUSED, error);
		}
		System.out.println(String.format(Locale.ROOT, "charged %.2f EUR to card %s (%s, booking %d)", total, pan, account.email, bookingId));
	}

	// ---- data

	/** The product of data "products" with this identifier. */
	JSONObject product(String identifier) throws Exception {
		JSONObject product = ShopServer.find(server.data.optJSONArray("products"), "identifier", identifier);
		if (product == null) {
			throw new ShopError(NO_PRODUCT, "Este producto ya no está disponible");
		}
		return product;
	}

	/** The shop of data "stores" with this idStore, or null. */
	JSONObject store(String idStore) {
		return ShopServer.find(server.data.optJSONArray("stores"), "idStore", idStore);
	}

	/** true when one of these parameters is missing or blank. */
	private static boolean blank(Call call, String... names) {
		for (String name : names) {
			if (call.param(name) == null || call.param(name).trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	/** true when the array holds this text. */
	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	static double round(double amount) {
		return Math.round(amount * 100) / 100.0;
	}
}
