package mrsstub;

/**
 * The MRS stand-in's offer service.
 */
class OfferService {

	OfferService(final MrsServer server) {
	}
}
