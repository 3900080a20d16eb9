package mrsstub;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's legal service: the platform's legal texts (data "legal") and the legal
 * notifications of each application (data "legalNotifications": per applicationName the
 * MclGeneralLegalNotification list; its changeControl version names it, unique across
 * applications, since the updates carry no applicationName). The consumer's acceptances go by
 * "legal" or by notification version; only an acceptance of the current version counts. The SMS
 * opt-in is the acceptance of the application's SMS_AGREEMENT notification. Reading needs no
 * session (the texts are shown before registering); accepted is then false.
 */
class LegalService {
	private final MrsServer server;

	LegalService(final MrsServer server) {
		this.server = server;
		server.route("GET", "/mrs/3/legal", call -> legal(call));
		server.route("PUT", "/mrs/3/legal", call -> updateLegal(call));
		server.route("GET", "/mrs/3/legal/notification", call -> notification(call));
		server.route("PUT", "/mrs/3/legal/notification", call -> accept(call, call.body(), false));
		server.route("GET", "/mrs/3/legal/notification/all", call -> notificationAll(call));
		server.route("PUT", "/mrs/3/legal/notification/all", call -> acceptOutstanding(call));
		server.route("GET", "/mrs/3/legal/smsOptIn", call -> smsOptIn(call));
		server.route("PUT", "/mrs/3/legal/smsOptIn", call -> accept(call, call.body(), true));
	}

	/** True when the consumer accepted this version under the key. */
	private static boolean accepted(Consumer consumer, String key, String version) {
		JSONObject acceptance = consumer == null ? null : consumer.acceptances.get(key);
		return acceptance != null && version.equals(acceptance.optString("version")) && acceptance.optBoolean("accepted");
	}

	private static JSONObject acceptance(JSONObject body) throws Exception {
		return new JSONObject().put("accepted", body.optBoolean("accepted")).put("version", body.optString("version"));
	}

	private Reply legal(Call call) throws Exception {
		JSONObject legal = new JSONObject(server.data.getJSONObject("legal").toString());
		return Reply.ok(legal.put("accepted", accepted(call.signedIn(), "legal", legal.getString("version"))));
	}

	private Reply updateLegal(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject acceptance = acceptance(call.body());
		if (!acceptance.getString("version").equals(server.data.getJSONObject("legal").getString("version"))) {
			throw new MrsError(400, 4000, "Not the current legal version");
		}
		consumer.acceptances.put("legal", acceptance);
		return Reply.noContent();
	}

	/** The application's notifications; error 1032 (404) for an unknown application. */
	private JSONArray notifications(String applicationName) throws Exception {
		JSONArray notifications = server.data.getJSONObject("legalNotifications").optJSONArray(applicationName);
		if (notifications == null) {
			throw new MrsError(404, 1032, "Unknown application " + applicationName);
		}
		return notifications;
	}

	/** The notification of any application with this version, or null. */
	private JSONObject notificationByVersion(String version) throws Exception {
		JSONObject all = server.data.getJSONObject("legalNotifications");
		for (Iterator<String> names = all.keys(); names.hasNext();) {
			JSONArray notifications = all.getJSONArray(names.next());
			for (int i = 0; i < notifications.length(); i++) {
				if (version.equals(notifications.getJSONObject(i).getJSONObject("changeControl").getString("version"))) {
					return notifications.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** The text of the notification named so, or "". */
	private static String text(JSONObject notification, String name) throws Exception {
		JSONObject text = CommerceService.find(notification.getJSONArray("notification"), "notificationName", name);
		return text == null ? "" : text.getString("notificationText");
	}

	/** The application's legal text: its first notification, as an MclLegalNotification. */
	private Reply notification(Call call) throws Exception {
		JSONObject first = notifications(call.required("applicationName")).getJSONObject(0);
		String version = first.getJSONObject("changeControl").getString("version");
		return Reply.ok(new JSONObject().put("termsAndConditions", text(first, "TERMS_AND_CONDITIONS"))
				.put("softwareLicence", text(first, "SOFTWARE_LICENSE")).put("privacyPolicy", text(first, "PRIVACY_POLICY"))
				.put("accepted", accepted(call.signedIn(), version, version)).put("version", version));
	}

	private Reply notificationAll(Call call) throws Exception {
		Consumer consumer = call.signedIn();
		JSONArray notifications = new JSONArray(notifications(call.required("applicationName")).toString());
		for (int i = 0; i < notifications.length(); i++) {
			JSONObject changeControl = notifications.getJSONObject(i).getJSONObject("changeControl");
			String version = changeControl.getString("version");
			changeControl.put("accepted", accepted(consumer, version, version));
		}
		return Reply.ok(new JSONObject().put("legalNotification", notifications));
	}

	/**
	 * Records the acceptance of a current notification version; for the SMS opt-in it must be an
	 * SMS_AGREEMENT one.
	 */
	private Reply accept(Call call, JSONObject body, boolean smsOptIn) throws Exception {
		Consumer consumer = call.consumer();
		JSONObject acceptance = acceptance(body);
		String version = acceptance.getString("version");
		JSONObject notification = notificationByVersion(version);
		if (notification == null || (smsOptIn && text(notification, "SMS_AGREEMENT").length() == 0)) {
			throw new MrsError(400, 4000, "Not a current notification version: " + version);
		}
		consumer.acceptances.put(version, acceptance);
		return Reply.noContent();
	}

	/** Accepts the changeControl of each notification sent back; all versions must be current. */
	private Reply acceptOutstanding(Call call) throws Exception {
		call.consumer();
		JSONArray sent = call.body().optJSONArray("legalNotification");
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject changeControl = sent.getJSONObject(i).optJSONObject("changeControl");
			if (changeControl == null || notificationByVersion(changeControl.optString("version")) == null) {
				throw new MrsError(400, 4000, "Not a current notification version");
			}
		}
		for (int i = 0; sent != null && i < sent.length(); i++) {
			accept(call, sent.getJSONObject(i).getJSONObject("changeControl"), false);
		}
		return Reply.noContent();
	}

	private Reply smsOptIn(Call call) throws Exception {
		Consumer consumer = call.consumer();
		JSONArray notifications = notifications(call.required("applicationName"));
		for (int i = 0; i < notifications.length(); i++) {
			if (text(notifications.getJSONObject(i), "SMS_AGREEMENT").length() > 0) {
				String version = notifications.getJSONObject(i).getJSONObject("changeControl").getString("version");
				return Reply.ok(new JSONObject().put("accepted", accepted(consumer, version, version)).put("version", version));
			}
		}
		throw new MrsError(404, 1032, "No SMS agreement for " + call.query.get("applicationName"));
	}
}
