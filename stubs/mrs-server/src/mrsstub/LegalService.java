package mrsstub;

/**
 * The MRS stand-in's legal service.
 */
class LegalService {

	LegalService(final MrsServer server) {
	}
}
