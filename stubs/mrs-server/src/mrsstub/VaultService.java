package mrsstub;

/**
 * The MRS stand-in's vault service.
 */
class VaultService {

	VaultService(final MrsServer server) {
	}
}
