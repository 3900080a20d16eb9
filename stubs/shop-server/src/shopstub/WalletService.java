package shopstub;

/**
 * The shopping stand-in's wallet calls.
 */
class WalletService {

	WalletService(final ShopServer server) {
	}
}
