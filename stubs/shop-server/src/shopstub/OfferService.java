package shopstub;

/**
 * The shopping stand-in's offer calls.
 */
class OfferService {

	OfferService(final ShopServer server) {
	}
}
