/*
 * Changes a signed-in consumer's profile through MclCommerceManager and reads each change back. A
 * preference is added, updated with the version read back after the add, and removed; two
 * categories are set; personal and account details are fetched, edited and sent back. Helpers
 * build the nested request bodies, each holding a single preference or a list of categories with
 * versions. The reads after each write also go through ok, so a failed step reports the server's
 * error.
 */
package com.lorberix.mrs.client.sdk.commerce;

import static org.junit.Assert.assertEquals;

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
	/**
	 * Wraps one preference in the array model that both the add and the update requests take; the
	 * version goes into versionNumber as given.
	 */
	private static MclConsumerPreferences preferences(String code, long version, String value) {
		MclConsumerPreference preference = new MclConsumerPreference();
		preference.setPreferenceCode(code);
		preference.setVersionNumber(version);
		preference.setPreferenceValue(value);
		MclConsumerPreferences preferences = new MclConsumerPreferences();
		preferences.setConsumerPreferences(new MclConsumerPreference[] {preference});
		return preferences;
	}

	/**
	 * New preferences are sent with version 0.
	 */
	private static MclAddPreferencesRequest add(String code, String value) {
		MclAddPreferencesRequest request = new MclAddPreferencesRequest();
		request.setConsumerPreferences(preferences(code, 0, value));
		return request;
	}

	/**
	 * Reads the current preferences; callers index [0], so they expect the added preference first.
	 */
	private MclConsumerPreference[] myPreferences() {
		return ok(commerce.getPreferences(new MclGetPreferencesRequest())).getConsumerPreferences().getConsumerPreferences();
	}

	/**
	 * Same body as add but with a caller-given version, taken from the stored preference.
	 */
	private MclUpdatePreferencesRequest update(String code, long version, String value) {
		MclUpdatePreferencesRequest request = new MclUpdatePreferencesRequest();
		request.setConsumerPreferences(preferences(code, version, value));
		return request;
	}

	/**
	 * Takes code and version strings in pairs: categories("FASH", "0", "ARTS", "0") gives two
	 * categories at version 0. A trailing unpaired argument is dropped by the integer division,
	 * and a version that is not a number throws NumberFormatException from Long.valueOf.
	 */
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
	public void preferencesCategoriesAndDetailsAreSaved() {
		// Every call below needs a session.
		signedInConsumer();
		ok(commerce.addPreferences(add("BOLETIN", "SI")));
		MclConsumerPreference stored = myPreferences()[0];
		assertEquals("SI", stored.getPreferenceValue());
		// Sends the version read back after the add rather than 0.
		ok(commerce.updatePreferences(update("BOLETIN", stored.getVersionNumber(), "NO")));
		assertEquals("NO", myPreferences()[0].getPreferenceValue());
		MclRemovePreferenceRequest remove = new MclRemovePreferenceRequest();
		remove.setPreferenceCode("BOLETIN");
		ok(commerce.removePreference(remove));
		// Removal leaves the list empty, so this preference was the consumer's only one.
		assertEquals(0, myPreferences().length);

		// Two categories are sent and two are expected back.
		ok(commerce.updateCategories(categories("FASH", "0", "ARTS", "0")));
		assertEquals(2, ok(commerce.getCategories(new MclGetCategoriesRequest())).getConsumerCategories()
				.getConsumerCategories().length);

		// The fetched object is edited and sent whole, so the other fields go back with their
		// fetched values.
		MclConsumerPersonalSettings mine = ok(commerce.personalDetails(new MclPersonalDetailsRequest())).getConsumerPersonalSettings();
		mine.setFirstName("Lucía");
		MclUpdatePersonalDetailsRequest personal = new MclUpdatePersonalDetailsRequest();
		personal.setConsumerPersonalSettings(mine);
		ok(commerce.updatePersonalDetails(personal));
		assertEquals("Lucía", ok(commerce.personalDetails(new MclPersonalDetailsRequest())).getConsumerPersonalSettings()
				.getFirstName());

		MclConsumerAccountSettings account = ok(commerce.getAccountDetails(new MclGetAccountDetailsRequest()))
				.getConsumerAccountSettings();
		// Same fetch, edit and send-back pattern as the personal details; only the alias changes.
		account.setAlias("nuevoalias");
		MclUpdateAccountDetailsRequest update = new MclUpdateAccountDetailsRequest();
		update.setConsumerAccountSettings(account);
		ok(commerce.updateAccountDetails(update));
		assertEquals("nuevoalias", ok(commerce.getAccountDetails(new MclGetAccountDetailsRequest())).getConsumerAccountSettings()
				.getAlias());
	}
}
