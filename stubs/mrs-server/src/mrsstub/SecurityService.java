package mrsstub;

/**
 * The MRS stand-in's security service.
 */
class SecurityService {

	SecurityService(final MrsServer server) {
	}
}
