package mrsstub;

/**
 * The MRS stand-in's client service.
 */
class ClientService {

	ClientService(final MrsServer server) {
	}
}
