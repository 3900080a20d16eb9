/*
 * Requests one page of offers and turns it into an OfferPage. execute fills an
 * MclSearchOffersRequest from the query, replacing null fields with empty strings as newSearch
 * does. A category equal to "my categories" is sent to searchPreferredOffers instead, but only
 * while the app has a session. When the query names a retailer, one large batch is fetched from
 * record 0 and filtered here by retailer code. Otherwise the page number chooses a window of
 * PAGE_SIZE records. nextPage builds the following request on the same criteria.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.model.OfferCategory;
import com.lorberix.client.android.tefspaincommon.model.OfferPage;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclPaginationResult;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsOrderEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchResultsReturnByEnum;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchOffersRequest;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchPreferredOffersRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an offer search (OfferManager.searchOffers; searchPreferredOffers for the category
 * "my categories"), giving an OfferPage with the search summary. A query naming a retailer keeps only
 * that retailer's offers.
 */
public class MapItem extends Request<OfferPage> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Offers per page. */
    public static final int PAGE_SIZE = 20;

    /** The area code that means "near me": the search goes by distance from the query's point. */
    public static final String NEAR_ME = "9999999";

    /**
     * This is the number of records asked for in the single retailer request, made in place of
     * paging. A retailer offer beyond the first 500 results is not returned.
     */
    private static final long ALL = 500;

    private final OfferSearchQuery searchCriteria;
    /**
     * Pages are zero-based, and the record index is pageNumber times PAGE_SIZE.
     */
    private final int pageNumber;

    public MapItem(OfferSearchQuery searchCriteria) {
        this(searchCriteria, 0);
    }

    public MapItem(OfferSearchQuery searchCriteria, int pageNumber) {
        this.searchCriteria = searchCriteria;
        this.pageNumber = pageNumber;
    }

    /**
     * @return the request for the page after this one
     */
    public MapItem nextPage() {
        // The criteria object is shared, not copied. For example, page 2 leads to page 3, which
        // starts at record 60.
        return new MapItem(searchCriteria, pageNumber + 1);
    }

    public OfferSearchQuery getSearchCriteria() {
        return searchCriteria;
    }

    public String getCategoryCode() {
        return searchCriteria.getCategory();
    }

    public String getOfferTypeCode() {
        return searchCriteria.getOfferType();
    }

    public String getLocation() {
        return searchCriteria.getAreaCode();
    }

    public String getSearchTerm() {
        return searchCriteria.getSearchTerm();
    }

    /**
     * @return the page number, from 0
     */
    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public OfferPage execute() throws MclException {
        // A non-null query switches to the retailer mode. It is compared with each item's retailer
        // code, not sent to the server.
        String retailer = searchCriteria.getQuery();
        MclSearchOffersRequest request = newSearch();
        String category = text(searchCriteria.getCategory());
        // An empty or null category is never preferred. The "my categories" code is not a real
        // server category, so the next line sends an empty category code instead.
        boolean preferred = category.length() > 0 && category.equals(OfferCategory.MY_CATEGORIES.getCode());
        request.setCategoryCode(preferred ? "" : category);
        request.setOfferType(text(searchCriteria.getOfferType()));
        String area = text(searchCriteria.getAreaCode());
        // The "near me" code is sent as an empty area. The search then depends on the latitude and
        // longitude set below.
        request.setAreaCode(NEAR_ME.equals(area) ? "" : area);
        request.setSearchTerm(text(searchCriteria.getSearchTerm()));
        MclSearchResultsReturnByEnum returnBy = searchCriteria.getReturnBy();
        MclSearchResultsOrderEnum order = searchCriteria.getOrder();
        // A null sort field or order is sent as an empty string, like every other unset field.
        request.setResultsSortBy(returnBy == null ? "" : returnBy.getSearchResultsReturnByEnum());
        request.setResultsSortOrder(order == null ? "" : order.getSearchResultsOrderEnum());
        request.setLocationLat(searchCriteria.getLatitude() == null ? "" : String.valueOf(searchCriteria.getLatitude()));
        request.setLocationLong(searchCriteria.getLongitude() == null ? "" : String.valueOf(searchCriteria.getLongitude()));
        request.setIncludeSummary(true);
        // In retailer mode the page number is ignored and every call fetches records 0 to 499.
        // Calling nextPage therefore returns the same offers again.
        if (retailer != null) {
            // The server filters retailers by name only: this retailer's offers are picked here.
            request.setRecordIndex(0L);
            request.setNumberOfRecordsToReturn(ALL);
        } else {
            // The cast to long happens before the multiplication. For example, page 3 gives record
            // index 60 with 20 records.
            request.setRecordIndex((long) pageNumber * PAGE_SIZE);
            request.setNumberOfRecordsToReturn((long) PAGE_SIZE);
        }

        MclOfferManager manager = new MclOfferManager(getConfiguration());
        MclOfferItemsResponseModel model;
        // Without a session, a "my categories" search falls back to the ordinary search with an
        // empty category code.
        if (preferred && TelefonicaApplication.getInstance().hasSession()) {
            model = checked(manager.searchPreferredOffers(preferred(request))).getOfferItemsResponseModel();
        } else {
            model = checked(manager.searchOffers(request)).getOfferItemsResponseModel();
        }

        List<Offer> offers = new ArrayList<Offer>();
        // A null model or a null item array gives an empty page rather than an error.
        MclOfferInfo[] items = model == null ? null : model.getOfferItem();
        if (items != null) {
            for (MclOfferInfo item : items) {
                if (retailer == null || retailer.equals(item.getRetailerCode())) {
                    offers.add(new DiscountOffer(item));
                }
            }
        }
        // a retailer's offers are all in one page: its total is their number
        OfferPage page = retailer != null || model == null ? new OfferPage(offers)
                : new OfferPage(offers, model.getSearchSummary(), model.getPaginationResult());
        // The page keeps a reference to the request that produced it.
        page.setRequest(this);
        return page;
    }

    /**
     * A search for everything: the SDK wants every field set.
     */
    public static MclSearchOffersRequest newSearch() {
        // Every string field starts as empty and the window as the first PAGE_SIZE records, with
        // no summary. Callers then change only the fields they need.
        MclSearchOffersRequest request = new MclSearchOffersRequest();
        request.setResultsSortBy("");
        request.setResultsSortOrder("");
        request.setRecordIndex(0L);
        request.setNumberOfRecordsToReturn((long) PAGE_SIZE);
        request.setPaginationReference("");
        request.setSearchTerm("");
        request.setCategoryCode("");
        request.setRetailerName("");
        request.setStoreCode("");
        request.setOfferType("");
        request.setAreaCode("");
        request.setLocationLat("");
        request.setLocationLong("");
        request.setLocationRadius("");
        request.setIncludeSummary(false);
        request.setReturnSummaryOnly(false);
        return request;
    }

    /**
     * Every field of the ordinary search is copied one by one into the preferred-offers request. A
     * field added to one type must be added here as well.
     */
    private static MclSearchPreferredOffersRequest preferred(MclSearchOffersRequest search) {
        MclSearchPreferredOffersRequest request = new MclSearchPreferredOffersRequest();
        request.setResultsSortBy(search.getResultsSortBy());
        request.setResultsSortOrder(search.getResultsSortOrder());
        request.setRecordIndex(search.getRecordIndex());
        request.setNumberOfRecordsToReturn(search.getNumberOfRecordsToReturn());
        request.setPaginationReference(search.getPaginationReference());
        request.setSearchTerm(search.getSearchTerm());
        request.setCategoryCode(search.getCategoryCode());
        request.setRetailerName(search.getRetailerName());
        request.setStoreCode(search.getStoreCode());
        request.setOfferType(search.getOfferType());
        request.setAreaCode(search.getAreaCode());
        request.setLocationLat(search.getLocationLat());
        request.setLocationLong(search.getLocationLong());
        request.setLocationRadius(search.getLocationRadius());
        request.setIncludeSummary(search.getIncludeSummary());
        request.setReturnSummaryOnly(search.getReturnSummaryOnly());
        return request;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected Object[] key() {
        // The page number is part of the key, so each page of the same query gets its own key.
        return new Object[] {searchCriteria, pageNumber};
    }
}
