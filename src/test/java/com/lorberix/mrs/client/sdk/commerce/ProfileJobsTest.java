package com.lorberix.mrs.client.sdk.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategories;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerCategory;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPreference;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPreferences;
import com.lorberix.mrs.client.sdk.commerce.requests.MclAddPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclGetPreferencesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRemovePreferenceRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdateCategoriesRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePersonalDetailsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclUpdatePreferencesRequest;

import org.junit.Test;

/** The consumer's preferences, categories, personal and account details, against the MRS stand-in. */
public class ProfileJobsTest extends MrsStubTest {
	/** The stand-in's error code for a change sent with an old versionNumber. */
	private static final int STALE_VERSION = 1040;

	private static MclConsumerPreferences preferences(String code, long version, String value) {
		MclConsumerPreference preference = new MclConsumerPreference();
		preference.setPreferenceCode(code);
		preference.setVersionNumber(version);
		preference.setPreferenceValue(value);
		MclConsumerPreferences preferences = new MclConsumerPreferences();
		preferences.setConsumerPreferences(new MclConsumerPreference[] {preference});
		return preferences;
	}

	private static MclAddPreferencesRequest add(String code, String value) {
		MclAddPreferencesRequest request = new MclAddPreferencesRequest();
		request.setConsumerPreferences(preferences(code, 0, value));
		return request;
	}

	private MclConsumerPreference[] myPreferences() {
		return ok(commerce.getPreferences(new MclGetPreferencesRequest())).getConsumerPreferences().getConsumerPreferences();
	}

	private MclUpdatePreferencesRequest update(String code, long version, String value) {
		MclUpdatePreferencesRequest request = new MclUpdatePreferencesRequest();
		request.setConsumerPreferences(preferences(code, version, value));
		return request;
	}

	private MclUpdateCategoriesRequest categories(String... codeAndVersion) {
		MclConsumerCategory[] chosen = new MclConsumerCategory[codeAndVersion.length / 2];
		for (int i = 0; i < chosen.length; i++) {
			chosen[i] = new MclConsumerCategory();
			chosen[i].setCategoryCode(codeAndVersion[2 * i]);
			chosen[i].setVersionNumber(Long.valueOf(codeAndVersion[2 * i + 1]));
		}
		MclConsumerCategories body = new MclConsumerCategories();
		body.setConsumerCategories(chosen);
		MclUpdateCategoriesRequest request = new MclUpdateCategoriesRequest();
		request.setConsumerCategories(body);
		return request;
	}

	@Test
	public void preferencesAreAddedUpdatedWithTheirVersionAndRemoved() {
		signedInConsumer();
		ok(commerce.addPreferences(add("BOLETIN", "SI")));
		assertEquals(1032, commerce.addPreferences(add("NO_EXISTE", "SI")).getMclError().getCode());
		MclConsumerPreference stored = myPreferences()[0];
		assertEquals("BOLETIN", stored.getPreferenceCode());
		assertEquals("SI", stored.getPreferenceValue());
		assertEquals(Long.valueOf(1), stored.getVersionNumber());

		ok(commerce.updatePreferences(update("BOLETIN", 1, "NO")));
		assertEquals("NO", myPreferences()[0].getPreferenceValue());
		assertEquals(Long.valueOf(2), myPreferences()[0].getVersionNumber());
		// a change made from the old copy is refused and changes nothing
		assertEquals(STALE_VERSION, commerce.updatePreferences(update("BOLETIN", 1, "SI")).getMclError().getCode());
		assertEquals("NO", myPreferences()[0].getPreferenceValue());

		MclRemovePreferenceRequest remove = new MclRemovePreferenceRequest();
		remove.setPreferenceCode("BOLETIN");
		ok(commerce.removePreference(remove));
		assertEquals(0, myPreferences().length);
		assertEquals(1032, commerce.removePreference(remove).getMclError().getCode());
	}

	@Test
	public void categoriesAreReplacedByTheKnownOnesSent() {
		signedInConsumer();
		MclConsumerCategory[] chosen = ok(commerce.updateCategories(categories("FASH", "0", "ARTS", "0")))
				.getConsumerCategories().getConsumerCategories();
		assertEquals(2, chosen.length);
		assertEquals(Long.valueOf(1), chosen[1].getVersionNumber());

		ok(commerce.updateCategories(categories("ARTS", "1", "SPRTS", "0")));
		MclConsumerCategory[] mine = ok(commerce.getCategories(new MclGetCategoriesRequest())).getConsumerCategories()
				.getConsumerCategories();
		assertEquals(2, mine.length);
		assertEquals("ARTS", mine[0].getCategoryCode());
		assertEquals("SPRTS", mine[1].getCategoryCode());
		assertEquals(1032, commerce.updateCategories(categories("JARDINERIA", "0")).getMclError().getCode());
	}

	@Test
	public void personalDetailsChangeOnlyFromTheCurrentVersion() {
		signedInConsumer();
		MclConsumerPersonalSettings mine = ok(commerce.personalDetails(new MclPersonalDetailsRequest())).getConsumerPersonalSettings();
		assertEquals(Long.valueOf(1), mine.getVersionNumber());
		String newEmail = "nuevo." + mine.getEmail();
		mine.setTitle("SRA");
		mine.setFirstName("Lucía");
		mine.setLastName("García");
		mine.setEmail(newEmail);
		MclUpdatePersonalDetailsRequest update = new MclUpdatePersonalDetailsRequest();
		update.setConsumerPersonalSettings(mine);
		assertEquals(Long.valueOf(2), ok(commerce.updatePersonalDetails(update)).getConsumerPersonalSettings().getVersionNumber());
		MclConsumerPersonalSettings read = ok(commerce.personalDetails(new MclPersonalDetailsRequest())).getConsumerPersonalSettings();
		assertEquals("Lucía", read.getFirstName());
		assertEquals(newEmail, read.getEmail());

		// the same copy again is stale; a malformed email is refused
		assertEquals(STALE_VERSION, commerce.updatePersonalDetails(update).getMclError().getCode());
		read.setEmail("sin-arroba");
		update.setConsumerPersonalSettings(read);
		assertEquals(4000, commerce.updatePersonalDetails(update).getMclError().getCode());
		// the new email is the login now
		login(newEmail, "secret1");
	}

	@Test
	public void accountDetailsAndPasswordChange() {
		String email = signedInConsumer();
		MclConsumerAccountSettings mine = ok(commerce.getAccountDetails(new MclGetAccountDetailsRequest()))
				.getConsumerAccountSettings();
		assertEquals("MAD", mine.getArea());
		MclUpdateAccountDetailsRequest update = new MclUpdateAccountDetailsRequest();
		update.setConsumerAccountSettings(mine);
		mine.setAlias("nuevoalias");
		mine.setArea("ATLANTIDA");
		assertEquals(1032, commerce.updateAccountDetails(update).getMclError().getCode());
		mine.setArea("BCN");
		mine.setCurrentPassword("wrong!");
		mine.setNewPassword("secret2");
		mine.setConfirmPassword("secret2");
		assertEquals(1002, commerce.updateAccountDetails(update).getMclError().getCode());
		mine.setCurrentPassword("secret1");
		mine.setConfirmPassword("secret3");
		assertEquals(4000, commerce.updateAccountDetails(update).getMclError().getCode());
		mine.setConfirmPassword("secret2");
		MclConsumerAccountSettings saved = ok(commerce.updateAccountDetails(update)).getConsumerAccountSettings();
		assertEquals(Long.valueOf(2), saved.getVersionNumber());
		assertNull(saved.getNewPassword());

		saved = ok(commerce.getAccountDetails(new MclGetAccountDetailsRequest())).getConsumerAccountSettings();
		assertEquals("nuevoalias", saved.getAlias());
		assertEquals("BCN", saved.getArea());
		assertEquals(1002, commerce.loginWithEmailAndPassword(loginRequest(email, "secret1")).getMclError().getCode());
		login(email, "secret2");
	}
}
