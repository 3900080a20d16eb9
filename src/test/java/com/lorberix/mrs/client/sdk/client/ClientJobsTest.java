package com.lorberix.mrs.client.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.client.models.MclDeviceInformation;
import com.lorberix.mrs.client.sdk.client.models.MclUpgrade;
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
	private MclClientManager client;

	@Before
	public void client() {
		client = new MclClientManager(configuration);
	}

	private MclGetClientUpgradeRequest upgrade(String applicationName, String version) {
		MclGetClientUpgradeRequest request = new MclGetClientUpgradeRequest();
		request.setApplicationName(applicationName);
		request.setClientVersion(version);
		request.setClientType("ANDROID");
		request.setApplicationUUID("00000000-0000-0000-0000-000000000000");
		return request;
	}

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
		return ok(client.createDeviceInformation(create)).getApplication().getApplicationUUID();
	}

	@Test
	public void olderVersionsGetAnUpgrade() {
		MclUpgrade current = ok(client.getClientUpgrade(upgrade("yaap", "2.4.0"))).getUpgrade();
		assertSame(MclUpgradePathEnum.NO_UPGRADE, current.getPath());
		assertSame(MclUpgradePathEnum.OPTIONAL_PROMPTED, ok(client.getClientUpgrade(upgrade("yaap", "2.3.9"))).getUpgrade().getPath());
		assertNull(current.getUnsupportedDate());
		MclUpgrade unsupported = ok(client.getClientUpgrade(upgrade("yaap", "1.10"))).getUpgrade();
		assertSame(MclUpgradePathEnum.MANDATORY, unsupported.getPath());
		assertNotNull(unsupported.getUnsupportedDate());
		assertEquals(1032, client.getClientUpgrade(upgrade("otra", "1.0")).getMclError().getCode());
		assertEquals(4000, client.getClientUpgrade(upgrade("yaap", "2.x")).getMclError().getCode());
	}

	@Test
	public void devicesAreRegisteredAndUpdated() {
		String uuid = register("token-1");
		MclUpdateDeviceInformationForApplicationUUIDRequest byUuid = new MclUpdateDeviceInformationForApplicationUUIDRequest();
		byUuid.setDeviceInformation(device("token-2"));
		byUuid.setApplicationUUID(uuid);
		ok(client.updateDeviceInformationForApplicationUUID(byUuid));
		byUuid.setApplicationUUID("11111111-2222-3333-4444-555555555555");
		assertEquals(1032, client.updateDeviceInformationForApplicationUUID(byUuid).getMclError().getCode());

		// without a UUID the signed-in consumer's device is updated: there must be one
		signedInConsumer();
		MclUpdateDeviceInformationRequest update = new MclUpdateDeviceInformationRequest();
		update.setDeviceInformation(device("token-3"));
		assertEquals(1032, client.updateDeviceInformation(update).getMclError().getCode());
		register("token-4");
		ok(client.updateDeviceInformation(update));
	}
}
