package mrsstub;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import mrsstub.MrsServer.Call;
import mrsstub.MrsServer.MrsError;
import mrsstub.MrsServer.Reply;

/**
 * The MRS stand-in's client service: the upgrade check against data "clientVersions" (per
 * applicationName: latest, minimumSupported, the path for supported older versions and the
 * unsupportedDate of those below the minimum, which must upgrade) and the devices the applications
 * register. A device registered or updated during a session belongs to that consumer, whose latest
 * device the UUID-less update changes.
 */
class ClientService {
	/** MclDeviceInformation by applicationUUID, with "applicationUUID" and the owner's "consumerId". */
	final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();
	private final MrsServer server;

	ClientService(final MrsServer server) {
		this.server = server;
		server.route("GET", "/mrs/3/client/upgrade", call -> upgrade(call));
		server.route("POST", "/mrs/3/client/device", call -> createDevice(call));
		server.route("PUT", "/mrs/3/client/device", call -> updateDevice(call));
		server.route("PUT", "/mrs/3/client/device/{applicationUUID}", call -> updateDeviceByUuid(call));
	}

	private Reply upgrade(Call call) throws Exception {
		String version = call.required("clientVersion");
		String applicationName = call.required("applicationName");
		JSONObject versions = server.data.getJSONObject("clientVersions").optJSONObject(applicationName);
		if (versions == null) {
			throw new MrsError(404, 1032, "Unknown application " + applicationName);
		}
		if (!version.matches("\\d+(\\.\\d+)*")) {
			throw new MrsError(400, 4000, "Invalid clientVersion " + version);
		}
		JSONObject upgrade = new JSONObject();
		if (compare(version, versions.getString("latest")) >= 0) {
			upgrade.put("path", "NO_UPGRADE");
		} else if (compare(version, versions.getString("minimumSupported")) >= 0) {
			upgrade.put("path", versions.getString("path"));
		} else {
			upgrade.put("path", "MANDATORY").put("unsupportedDate", versions.getString("unsupportedDate"));
		}
		return Reply.ok(upgrade);
	}

	/** Compares dotted version numbers part by part (a missing part counts as 0). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	/** Copies the sent device information into the device, which a live session makes its consumer's. */
	private Reply update(Call call, JSONObject device) throws Exception {
		JSONObject body = call.body();
		for (Iterator<String> keys = body.keys(); keys.hasNext();) {
			String key = keys.next();
			device.put(key, body.get(key));
		}
		Consumer consumer = call.signedIn();
		if (consumer != null) {
			device.put("consumerId", consumer.id);
		}
		return Reply.noContent();
	}

	private Reply createDevice(Call call) throws Exception {
		String uuid = UUID.randomUUID().toString();
		JSONObject device = new JSONObject().put("applicationUUID", uuid);
		update(call, device);
		devices.put(uuid, device);
		return Reply.ok(new JSONObject().put("applicationUUID", uuid));
	}

	private Reply updateDevice(Call call) throws Exception {
		long consumerId = call.consumer().id;
		JSONObject latest = null;
		for (JSONObject device : devices.values()) {
			if (device.optLong("consumerId", -1) == consumerId) {
				latest = device;
			}
		}
		if (latest == null) {
			throw new MrsError(404, 1032, "No device registered for this consumer");
		}
		return update(call, latest);
	}

	private Reply updateDeviceByUuid(Call call) throws Exception {
		JSONObject device = devices.get(call.path.get("applicationUUID"));
		if (device == null) {
			throw new MrsError(404, 1032, "Unknown applicationUUID");
		}
		return update(call, device);
	}
}
