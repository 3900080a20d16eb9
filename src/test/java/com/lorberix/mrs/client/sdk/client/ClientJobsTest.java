/*
 * Checks MclClientManager's upgrade query and device calls: the upgrade check runs before any
 * sign-in, then a signed-in consumer registers a device to get its application UUID, updates that
 * device by UUID, and updates its own device with no UUID.
 */
package com.lorberix.mrs.client.sdk.client;

import static org.junit.Assert.assertSame;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.client.models.MclDeviceInformation;
import com.lorberix.mrs.client.sdk.client.models.MclUpgradePathEnum;
import com.lorberix.mrs.client.sdk.client.requests.MclCreateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclGetClientUpgradeRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationForApplicationUUIDRequest;
import com.lorberix.mrs.client.sdk.client.requests.MclUpdateDeviceInformationRequest;
import com.lorberix.mrs.client.sdk.common.models.MclRootDetectionStatusEnum;

import org.junit.Before;
import org.junit.Test;

/** The upgrade check and the device registration, against the MRS stand-in. */
public class ClientJobsTest extends MrsStubTest {
	/**
	 * Built per test after the base class has set configuration.
	 */
	private MclClientManager client;

	@Before
	public void client() {
		client = new MclClientManager(configuration);
	}

	/**
	 * Builds the upgrade query; the client type ANDROID matches the type of the devices built
	 * below.
	 */
	private MclGetClientUpgradeRequest upgrade(String applicationName, String version) {
		MclGetClientUpgradeRequest request = new MclGetClientUpgradeRequest();
		request.setApplicationName(applicationName);
		request.setClientVersion(version);
		request.setClientType("ANDROID");
		request.setApplicationUUID("00000000-0000-0000-0000-000000000000");
		return request;
	}

	/**
	 * Devices built here differ only in their push token.
	 */
	private static MclDeviceInformation device(String pushToken) {
		MclDeviceInformation device = new MclDeviceInformation();
		device.setClientType("ANDROID");
		device.setPushToken(pushToken);
		device.setDeviceAlias("Móvil de Ana");
		device.setRooted(MclRootDetectionStatusEnum.NOT_DETECTED);
		device.setGpsEnabled("true");
		return device;
	}

	private String register(String pushToken) {
		MclCreateDeviceInformationRequest create = new MclCreateDeviceInformationRequest();
		create.setDeviceInformation(device(pushToken));
		// Returns the UUID from the create response, which becomes the key of the later update.
		return ok(client.createDeviceInformation(create)).getApplication().getApplicationUUID();
	}

	@Test
	public void upgradeCheckAndDeviceRegistration() {
		// assertSame works because enum constants are single instances; yaap at 2.4.0 is expected
		// to need no upgrade.
		assertSame(MclUpgradePathEnum.NO_UPGRADE, ok(client.getClientUpgrade(upgrade("yaap", "2.4.0"))).getUpgrade().getPath());

		// Signs in before the device calls; the upgrade check above ran without a session.
		signedInConsumer();
		MclUpdateDeviceInformationForApplicationUUIDRequest byUuid = new MclUpdateDeviceInformationForApplicationUUIDRequest();
		byUuid.setDeviceInformation(device("token-2"));
		// register runs first so its UUID exists; the update then sends token-2 for that device.
		byUuid.setApplicationUUID(register("token-1"));
		ok(client.updateDeviceInformationForApplicationUUID(byUuid));
		// without a UUID the signed-in consumer's device is updated
		MclUpdateDeviceInformationRequest update = new MclUpdateDeviceInformationRequest();
		update.setDeviceInformation(device("token-3"));
		ok(client.updateDeviceInformation(update));
	}
}
