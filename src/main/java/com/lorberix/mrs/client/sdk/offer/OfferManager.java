/*
 * Declares the offer service as ten interface methods, each taking one request object and
 * returning its matching response type, with MclException as the only checked failure. Annotations
 * on each method carry the call's metadata: @Get, @Post or @Delete names the HTTP verb, and
 * @SuccessStatus names the status code that counts as success. Eight methods are read-only GET
 * calls expecting 200, while saveToMyOffers (POST) and removeFromMyOffers (DELETE) change the
 * consumer's saved list and expect 204. The methods share no state and need no call order among
 * themselves.
 */
package com.lorberix.mrs.client.sdk.offer;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Delete;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.sdk.offer.requests.MclGetOfferStoresRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclListMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclListRedeemableItemsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclRemoveFromMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSaveToMyOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchConsumedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOfferTransactionsRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchPreferredOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchSelectedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.responses.MclGetOfferStoresResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclListMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclListRedeemableItemsResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclRemoveFromMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSaveToMyOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchOfferTransactionsResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchPreferredOffersResponse;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchSelectedOffersResponse;

public interface OfferManager {

    /**
     * As a field of an interface it is implicitly public, static and final, so it is a
     * compile-time constant shared by every implementer. None of the methods below refer to it, so
     * any joining of this prefix with a per-call path happens outside this interface.
     */
    String PATH = "/mrs/3";

    /**
	* Fetches offer stores.
	*/
    @SuccessStatus(200)
    @Get
    MclGetOfferStoresResponse getOfferStores(MclGetOfferStoresRequest request) throws MclException;

    /**
	* Returns the offers in the consumer's offer list.
	*/
    @SuccessStatus(200)
    @Get
    MclListMyOffersResponse listMyOffers(MclListMyOffersRequest request) throws MclException;

    /**
	* Returns the items that can be redeemed.
	*/
    @SuccessStatus(200)
    @Get
    MclListRedeemableItemsResponse listRedeemableItems(MclListRedeemableItemsRequest request) throws MclException;

    /**
	* Remove consumers offer from the list of offers
	*/
    @SuccessStatus(204)
    @Delete
    MclRemoveFromMyOffersResponse removeFromMyOffers(MclRemoveFromMyOffersRequest request) throws MclException;

    /**
	* Save consumer offer to the list of offers
	*/
    @SuccessStatus(204)
    @Post
    MclSaveToMyOffersResponse saveToMyOffers(MclSaveToMyOffersRequest request) throws MclException;

    /**
	* Searches through consumed offers based on input data
	*/
    @SuccessStatus(200)
    @Get
    MclSearchConsumedOffersResponse searchConsumedOffers(MclSearchConsumedOffersRequest request) throws MclException;

    /**
	* Searches through offer transactions based on input data.
	*/
    @SuccessStatus(200)
    @Get
    MclSearchOfferTransactionsResponse searchOfferTransactions(MclSearchOfferTransactionsRequest request) throws MclException;

    /**
	* Searches offers based on input data.
	*/
    @SuccessStatus(200)
    @Get
    MclSearchOffersResponse searchOffers(MclSearchOffersRequest request) throws MclException;

    /**
	* Fetches preferred offers of a consumer.
	*/
    @SuccessStatus(200)
    @Get
    MclSearchPreferredOffersResponse searchPreferredOffers(MclSearchPreferredOffersRequest request) throws MclException;

    /**
	* Fetches selected offers of a consumer.
	*/
    @SuccessStatus(200)
    @Get
    MclSearchSelectedOffersResponse searchSelectedOffers(MclSearchSelectedOffersRequest request) throws MclException;
}
