package shopstub;

import org.json.JSONObject;

import shopstub.ShopServer.Call;
import shopstub.ShopServer.Reply;
import shopstub.ShopServer.ShopError;

/**
 * The shopping stand-in's master data: security questions, provinces, categories, cancellation
 * reasons, the version check and the initial configuration.
 */
class DataService {
	/** check version codes: an update is advised / required */
	static final int UPDATE_ADVISED = 100, UPDATE_REQUIRED = 101;
	private final ShopServer server;

	DataService(final ShopServer server) {
		this.server = server;
		server.route("GET", "/fenix/rest/data/getsecurityquestions",
				call -> new Reply(new JSONObject().put("securityQuestion", server.data.getJSONArray("securityQuestions"))));
		server.route("GET", "/fenix/rest/data/getprovinces",
				call -> new Reply(new JSONObject().put("provinces", server.data.getJSONArray("provinces"))));
		server.route("GET", "/fenix/rest/data/getcategories",
				call -> new Reply(new JSONObject().put("categories", server.data.getJSONArray("categories"))));
		server.route("GET", "/fenix/rest/data/getcancellationreasons",
				call -> new Reply(new JSONObject().put("cancellationReasons", server.data.getJSONArray("cancellationReasons"))));
		server.route("GET", "/fenix/rest/data/checkversion", call -> checkVersion(call));
		server.route("GET", "/shopping-data-service/rest/data/getInitialConfig",
				call -> new Reply(new JSONObject().put("config", server.data.getJSONObject("initialConfig"))));
	}

	/** Compares the app's version (its APP_VERSION header) with the latest and the minimum one. */
	private Reply checkVersion(Call call) throws Exception {
		JSONObject versions = server.data.getJSONObject("appVersions");
		String version = call.appVersion == null ? "0" : call.appVersion;
		if (compare(version, versions.getString("minimum")) < 0) {
			throw new ShopError(UPDATE_REQUIRED, "Debes actualizar la aplicación");
		}
		if (compare(version, versions.getString("latest")) < 0) {
			throw new ShopError(UPDATE_ADVISED, "Hay una nueva versión de la aplicación");
		}
		return Reply.ok();
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
			int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
