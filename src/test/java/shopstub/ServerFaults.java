package shopstub;

/** Tests' access to the stand-in's routes: a call the server refuses, and the master data's calls as they were. */
public class ServerFaults {

	/** The stand-in answers this call 401 until {@link #restoreData()}. */
	public static void refuse(String method, String path) throws Exception {
		ShopServer.shared().route(method, path, call -> new ShopServer.Reply(401, null));
	}

	public static void restoreData() throws Exception {
		new DataService(ShopServer.shared());
	}
}
