/*
 * Runs PersistentStorage and MclClientManager under Robolectric against a real SharedPreferences
 * file. It checks that the guid is stored encrypted, that a guid found under the plain key is
 * moved to the encrypted key on first read, and that a request failing validation is answered with
 * -1 before any network call.
 */
package com.lorberix.mrs.client.android.sdk.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclConfiguration;
import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;
import com.lorberix.mrs.client.sdk.client.MclClientManager;
import com.lorberix.mrs.client.sdk.client.requests.MclGetClientUpgradeRequest;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentStorageTest {
	private MclConfiguration configuration;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		configuration = new MclConfiguration(context, "localhost", "issuer", null, 60000L, "app",
				MclSSLEnvironment.getByValue("production"));
		// Opened under the same name the test expects PersistentStorage to use, so the tests can
		// inspect the raw stored strings.
		preferences = context.getSharedPreferences("MATM.PREFERENCES", Context.MODE_PRIVATE);
	}

	@Test
	public void guidIsStoredEncryptedAndReadBack() {
		PersistentStorage.setGuid(configuration, PersistentStorage.KEY_ENCRYPTED_GUID, "guid-42");
		// The stored string must not contain the plain guid, yet getGuid must decrypt it back to
		// the same value.
		assertFalse(preferences.getString(PersistentStorage.KEY_ENCRYPTED_GUID, "").contains("guid-42"));
		assertEquals("guid-42", PersistentStorage.getGuid(configuration));

		PersistentStorage.clearAllPersistenceStorage(configuration);
		// After clearing, getGuid gives null, not an empty string.
		assertNull(PersistentStorage.getGuid(configuration));
	}

	@Test
	public void plainGuidIsMovedToTheEncryptedKey() {
		preferences.edit().putString(PersistentStorage.KEY_GUID, "old-guid").commit();
		assertEquals("old-guid", PersistentStorage.getGuid(configuration));
		// The first read removes the plain key and returns its value; the second read must still
		// find it, so the value was written under the encrypted key.
		assertNull(preferences.getString(PersistentStorage.KEY_GUID, null));
		assertEquals("old-guid", PersistentStorage.getGuid(configuration));
	}

	@Test
	public void invalidRequestIsRefusedWithoutACall() {
		// nothing listens on this host's port 443: a call that went out would fail with -1002
		MclGetClientUpgradeResponse response = new MclClientManager(configuration)
				.getClientUpgrade(new MclGetClientUpgradeRequest());
		// -1 is the code expected for a request rejected before sending, and the upgrade stays
		// null.
		assertEquals(-1, response.getMclError().getCode());
		assertNull(response.getUpgrade());
	}
}
