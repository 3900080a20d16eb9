package shopstub;

/**
 * The shopping stand-in's user calls.
 */
class UserService {

	UserService(final ShopServer server) {
	}
}
