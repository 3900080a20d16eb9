package shopstub;

/**
 * The shopping stand-in's personalinfo calls.
 */
class PersonalInfoService {

	PersonalInfoService(final ShopServer server) {
	}
}
