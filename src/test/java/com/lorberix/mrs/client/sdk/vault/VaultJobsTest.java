/*
 * Takes one card through its vault lifecycle for a signed-in consumer. The card is added, then
 * found in the list as PENDING with its last four digits. The two digit sequences the server
 * reports for it verify it to ACTIVE. It is then renamed and looked up by the new alias, and
 * finally deleted until the list is empty. Each step addresses the card by the alias the previous
 * step left, so the order matters. Every manager call's result goes through ok before its payload
 * is read.
 */
package com.lorberix.mrs.client.sdk.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.vault.models.MclAccount;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclBasicAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclDeleteAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountTypesRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclUpdateBasicAccountDetailRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** Cards in the vault: add, list, verify, rename and delete, against the MRS stand-in. */
public class VaultJobsTest extends MrsStubTest {
	/**
	 * VALID_UNTIL is month 12 of the year three years on, as two digits. In 2025, YEAR is 25 and
	 * VALID_UNTIL is "1228". The % 100 wraps the year, so 2098 gives 98 + 3 = 101, then 1, then
	 * "1201".
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) % 100;
	private static final String VALID_UNTIL = String.format("12%02d", (YEAR + 3) % 100);
	/**
	 * A new manager is built before each test from the base class's configuration.
	 */
	private MclVaultManager vault;

	@Before
	public void vault() {
		vault = new MclVaultManager(configuration);
	}

	/**
	 * Builds an add request from one detail object; only the name on the card is fixed.
	 */
	private static MclAddAccountRequest card(String alias, String pan, String expiry, String cvv) {
		MclAccountDetail detail = new MclAccountDetail();
		detail.setAlias(alias);
		detail.setPan(pan);
		detail.setCardExpiryDate(expiry);
		detail.setCvv(cvv);
		detail.setNameOnCard("ANA GARCIA");
		MclAddAccountRequest request = new MclAddAccountRequest();
		request.setAccountDetail(detail);
		return request;
	}

	/**
	 * Fetches a single card by alias. The test uses it after verifying and after renaming to read
	 * the card's current state.
	 */
	private MclAccountDetail account(String alias) {
		MclGetAccountRequest request = new MclGetAccountRequest();
		request.setAlias(alias);
		return ok(vault.getAccount(request)).getAccountDetail();
	}

	@Test
	public void addVerifyRenameAndDeleteACard() {
		String email = signedInConsumer();
		MclAccount[] types = ok(vault.getAccountTypes(new MclGetAccountTypesRequest())).getAccountTypes().getAccountType();
		assertEquals("VISA", types[0].getAccountTypeName());
		// The expiry is the computed VALID_UNTIL, so it stays in the future whenever the test
		// runs.
		ok(vault.addAccount(card("Mi Visa", "4111111111111111", VALID_UNTIL, "123")));

		MclAccountDetail[] list = ok(vault.getAccountList(new MclGetAccountListRequest())).getAccountList().getAccountDetail();
		// Exactly one entry is expected: the card just added, still unverified.
		assertEquals(1, list.length);
		assertEquals("1111", list[0].getPan4());
		assertSame(MclStatusEnum.PENDING, list[0].getAccountStatus());

		// the two amounts charged to the card verify it
		String[] digits = server.verificationDigits(email, "Mi Visa");
		MclVerifyAccountDetailsRequest verify = new MclVerifyAccountDetailsRequest();
		MclVerificationStrategy strategy = new MclVerificationStrategy();
		// The first and second digit sequences go into the first and second strategy slots, in
		// that order.
		strategy.setTranDigitSeq1(digits[0]);
		strategy.setTranDigitSeq2(digits[1]);
		verify.setVerificationStrategy(strategy);
		verify.setAlias("Mi Visa");
		ok(vault.verifyAccountDetails(verify));
		assertSame(MclStatusEnum.ACTIVE, account("Mi Visa").getAccountStatus());

		MclUpdateBasicAccountDetailRequest update = new MclUpdateBasicAccountDetailRequest();
		MclBasicAccountDetail detail = new MclBasicAccountDetail();
		detail.setNewAlias("Personal");
		update.setBasicAccountDetail(detail);
		update.setAlias("Mi Visa");
		ok(vault.updateBasicAccountDetail(update));
		// Finding the same last four digits under "Personal" shows the rename kept the card and
		// moved its alias.
		assertEquals("1111", account("Personal").getPan4());

		MclDeleteAccountDetailsRequest delete = new MclDeleteAccountDetailsRequest();
		delete.setAlias("Personal");
		ok(vault.deleteAccountDetails(delete));
		// After deletion the list is re-read and must have no entries.
		assertEquals(0, ok(vault.getAccountList(new MclGetAccountListRequest())).getAccountList().getAccountDetail().length);
	}
}
