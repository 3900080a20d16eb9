/*
 * Follows one voucher for offer OF002 through its life. Setup signs in and stores a card under the
 * alias "mi tarjeta", and the test buys the voucher with that alias and finds it among READY
 * redeemable vouchers. It then matches its redemption code in today's consumed offers and checks
 * its transaction shop and award total. Finally it cancels the voucher and expects no READY
 * vouchers left. The helpers only build requests or unwrap response arrays, and purchase and
 * cancel go through the inherited commerce manager.
 */
package com.lorberix.mrs.client.sdk.offer;

import static org.junit.Assert.assertEquals;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucher;
import com.lorberix.mrs.client.sdk.commerce.models.MclPurchaseVoucher;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelVoucherRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclPurchaseVoucherRequest;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSelectedOffersResponseModel;
import com.lorberix.mrs.client.sdk.offer.requests.MclListRedeemableItemsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchConsumedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOfferTransactionsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;
import com.lorberix.mrs.client.sdk.vault.MclVaultManager;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/** Buying a voucher, seeing it as a redeemable item and a consumed offer, and cancelling it, against the MRS stand-in. */
public class VoucherTest extends MrsStubTest {
	private MclOfferManager offers;

	@Before
	public void signInWithACard() {
		offers = new MclOfferManager(configuration);
		signedInConsumer();
		MclAddAccountRequest add = new MclAddAccountRequest();
		MclAccountDetail card = new MclAccountDetail();
		card.setAlias("mi tarjeta");
		card.setNameOnCard("Ana García");
		card.setPan("4111111111111111");
		// Expiry is month 12 followed by the two last digits of the year three years ahead,
		// zero-padded: a current year ending in 07 gives 10, so "1210", keeping the card in date
		// relative to the clock.
		card.setCardExpiryDate(String.format("12%02d", (Calendar.getInstance().get(Calendar.YEAR) + 3) % 100));
		card.setCvv("123");
		add.setAccountDetail(card);
		// The alias set above is what the test later passes to purchase() as the card alias, so
		// the two strings must stay equal.
		ok(new MclVaultManager(configuration).addAccount(add));
	}

	private MclPurchaseVoucherRequest purchase(String card, String offer) {
		MclPurchaseVoucherRequest request = new MclPurchaseVoucherRequest();
		MclPurchaseVoucher voucher = new MclPurchaseVoucher();
		voucher.setCardAlias(card);
		voucher.setOfferCode(offer);
		request.setPurchaseVoucher(voucher);
		return request;
	}

	private MclCancelVoucherRequest cancel(String code, String reason) {
		MclCancelVoucherRequest request = new MclCancelVoucherRequest();
		MclCancelVoucher cancel = new MclCancelVoucher();
		cancel.setRedemptionCode(code);
		cancel.setReasonCode(reason);
		cancel.setReasonDetails("me lo han regalado");
		request.setCancelVoucher(cancel);
		return request;
	}

	/**
	 * Filters by state and to the VOUCHER type only, with an empty offer code and the first ten
	 * records.
	 */
	private MclRedeemableItemDetails[] items(String state) {
		MclListRedeemableItemsRequest request = new MclListRedeemableItemsRequest();
		request.setRedemptionState(state);
		request.setRedemptionType("VOUCHER");
		request.setRetailerOfferCode("");
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(10L);
		request.setPaginationReference("");
		return ok(offers.listRedeemableItems(request)).getListRedeemableItemsResponseModel().getRedeemableItemDetails();
	}

	/**
	 * Both dates are text in the form the test formats them, yyyy-MM-dd; the offer type is fixed
	 * to TYPE_F.
	 */
	private MclConsumedOfferSummary[] consumed(String from, String to) {
		MclSearchConsumedOffersRequest request = new MclSearchConsumedOffersRequest();
		request.setStartDate(from);
		request.setEndDate(to);
		request.setOfferType("TYPE_F");
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(10L);
		request.setPaginationReference("");
		return ok(offers.searchConsumedOffers(request)).getSearchConsumedOffersResponseModel().getOfferSummary();
	}

	private MclSearchOfferTransactionsRequest transactions(String offer) {
		MclSearchOfferTransactionsRequest request = new MclSearchOfferTransactionsRequest();
		request.setRetailerOfferCode(offer);
		request.setRecordIndex(0L);
		request.setNumberOfRecordsToReturn(10L);
		request.setPaginationReference("");
		return request;
	}

	private MclSearchSelectedOffersResponseModel selected() {
		MclSearchSelectedOffersRequest request = new MclSearchSelectedOffersRequest();
		request.setRetailerOfferCode("OF002");
		request.setIncludeTotals(true);
		return ok(offers.searchSelectedOffers(request)).getSearchSelectedOffersResponseModel();
	}

	@Test
	public void buyAVoucherAndCancelIt() {
		ok(commerce.purchaseVoucher(purchase("mi tarjeta", "OF002")));
		// Index 0 is taken as the new voucher, which works only if no other READY voucher exists
		// for this consumer; the final length-0 check rests on the same condition.
		MclRedeemableItemDetails item = items("READY")[0];
		String code = item.getRedemptionCodeValue();
		assertEquals("OF002", item.getOfferInfo().getRetailerOfferCode());
		// Today is used as both start and end, so the consumed-offer search covers a single day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(code, consumed(today, today)[0].getRedemptionItemCode());
		assertEquals("S001", ok(offers.searchOfferTransactions(transactions("OF002"))).getSearchOfferTransactionsResponseModel()
				.getTransactionDetails()[0].getShopCode());
		// selected() asks for totals on OF002 alone, so the one purchase above is expected to give
		// a total of one award.
		assertEquals(1, selected().getTotalNumberOfAwards().intValue());

		// The code read before the cancel identifies which voucher is cancelled; afterwards the
		// READY list must be empty.
		ok(commerce.cancelVoucher(cancel(code, "CHANGED_MIND")));
		assertEquals(0, items("READY").length);
	}
}
