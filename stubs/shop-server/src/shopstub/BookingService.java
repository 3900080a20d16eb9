package shopstub;

/**
 * The shopping stand-in's booking calls.
 */
class BookingService {

	BookingService(final ShopServer server) {
	}
}
