package com.lorberix.mrs.client.sdk.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse;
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

/** Cards in the vault: add, list, verify, rename, default and delete, against the MRS stand-in. */
public class VaultJobsTest extends MrsStubTest {
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) % 100;
	private static final String VALID_UNTIL = String.format("12%02d", (YEAR + 3) % 100);
	private MclVaultManager vault;

	@Before
	public void vault() {
		vault = new MclVaultManager(configuration);
	}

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

	private MclAccountDetail account(String alias) {
		MclGetAccountRequest request = new MclGetAccountRequest();
		request.setAlias(alias);
		return ok(vault.getAccount(request)).getAccountDetail();
	}

	/** The call's error code, 0 when it succeeded. */
	private static int code(MclBaseResponse response) {
		return response.getMclError() == null ? 0 : response.getMclError().getCode();
	}

	private int verify(String alias, String seq1, String seq2) {
		MclVerifyAccountDetailsRequest request = new MclVerifyAccountDetailsRequest();
		MclVerificationStrategy strategy = new MclVerificationStrategy();
		strategy.setTranDigitSeq1(seq1);
		strategy.setTranDigitSeq2(seq2);
		request.setVerificationStrategy(strategy);
		request.setAlias(alias);
		return code(vault.verifyAccountDetails(request));
	}

	private int update(String alias, String newAlias, Boolean defaultAccount) {
		MclUpdateBasicAccountDetailRequest request = new MclUpdateBasicAccountDetailRequest();
		MclBasicAccountDetail detail = new MclBasicAccountDetail();
		detail.setNewAlias(newAlias);
		detail.setDefaultAccount(defaultAccount);
		request.setBasicAccountDetail(detail);
		request.setAlias(alias);
		return code(vault.updateBasicAccountDetail(request));
	}

	@Test
	public void addListAndVerifyCard() {
		String email = signedInConsumer();
		MclAccount[] types = ok(vault.getAccountTypes(new MclGetAccountTypesRequest())).getAccountTypes().getAccountType();
		assertEquals("VISA", types[0].getAccountTypeName());
		ok(vault.addAccount(card("Mi Visa", "4111111111111111", VALID_UNTIL, "123")));

		MclAccountDetail[] list = ok(vault.getAccountList(new MclGetAccountListRequest())).getAccountList().getAccountDetail();
		assertEquals(1, list.length);
		MclAccountDetail card = list[0];
		assertEquals("1111", card.getPan4());
		assertEquals("4***********1111", card.getPan());
		assertNull(card.getCvv());
		assertEquals("VISA", card.getCardScheme());
		assertSame(MclStatusEnum.PENDING, card.getAccountStatus());
		assertTrue("the first card is the default", card.getDefaultAccount());

		// the two amounts charged to the card verify it; others are refused
		String[] digits = server.verificationDigits(email, "Mi Visa");
		assertEquals(6001, verify("Mi Visa", digits[0], digits[1].equals("99") ? "98" : "99"));
		assertSame(MclStatusEnum.PENDING, account("Mi Visa").getAccountStatus());
		assertEquals(0, verify("Mi Visa", digits[0], digits[1]));
		assertSame(MclStatusEnum.ACTIVE, account("Mi Visa").getAccountStatus());
		assertEquals(4000, verify("Mi Visa", digits[0], digits[1]));
	}

	@Test
	public void cardDetailsAreChecked() {
		signedInConsumer();
		String expired = String.format("01%02d", (YEAR + 99) % 100);
		assertEquals(2111, vault.addAccount(card("a", "4111111111111112", VALID_UNTIL, "123")).getMclError().getCode());
		// AMEX passes Luhn but is not among the account types
		assertEquals(2111, vault.addAccount(card("a", "378282246310005", VALID_UNTIL, "1234")).getMclError().getCode());
		assertEquals(1073, vault.addAccount(card("a", "5555555555554444", expired, "123")).getMclError().getCode());
		assertEquals(1072, vault.addAccount(card("a", "5555555555554444", VALID_UNTIL, "12")).getMclError().getCode());
		ok(vault.addAccount(card("a", "2223003122003222", VALID_UNTIL, "123")));
		assertEquals("MASTERCARD", account("a").getCardScheme());
		assertEquals(2101, vault.addAccount(card("a", "4111111111111111", VALID_UNTIL, "123")).getMclError().getCode());
		MclGetAccountRequest unknown = new MclGetAccountRequest();
		unknown.setAlias("b");
		assertEquals(2101, vault.getAccount(unknown).getMclError().getCode());
	}

	@Test
	public void renameDefaultAndDelete() {
		signedInConsumer();
		ok(vault.addAccount(card("Visa", "4111111111111111", VALID_UNTIL, "123")));
		ok(vault.addAccount(card("Master", "5555555555554444", VALID_UNTIL, "123")));
		assertFalse(account("Master").getDefaultAccount());

		assertEquals(0, update("Master", null, true));
		assertTrue(account("Master").getDefaultAccount());
		assertFalse(account("Visa").getDefaultAccount());
		// the default can't just be unset: another card must become the default
		assertEquals(2141, update("Master", null, false));
		assertEquals(0, update("Visa", "Personal", null));
		assertEquals(2101, update("Personal", "Master", null));

		MclDeleteAccountDetailsRequest delete = new MclDeleteAccountDetailsRequest();
		delete.setAlias("Master");
		ok(vault.deleteAccountDetails(delete));
		MclAccountDetail[] list = ok(vault.getAccountList(new MclGetAccountListRequest())).getAccountList().getAccountDetail();
		assertEquals(1, list.length);
		assertEquals("Personal", list[0].getAlias());
		assertTrue("the default moved to the remaining card", list[0].getDefaultAccount());
	}
}
