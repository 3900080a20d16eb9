package mrsstub;

/**
 * The MRS stand-in's location service.
 */
class LocationService {

	LocationService(final MrsServer server) {
	}
}
