package com.lorberix.client.android.tefspaincommon.model;

import com.lorberix.client.android.tefspaincommon.fragment.MapItem;
import com.lorberix.client.android.tefspaincommon.fragment.OfferSearchQuery;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferItemsResponseModel;
import com.lorberix.mrs.client.sdk.offer.models.MclPaginationResult;
import com.lorberix.mrs.client.sdk.offer.models.MclSearchSummary;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an offer search: its offers, the search summary (counts per category and area) and
 * the pagination, with the request that asked for it. The offers screen keeps it in its saved
 * state, so it is Serializable (the SDK objects travel as JSON; the request when it is
 * Serializable itself).
 */
public class OfferPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<Offer> offers;
    private transient MclSearchSummary searchSummary;
    private transient MclPaginationResult pagination;
    /** The request this page answers. */
    private transient Request<?> request;
    /** A request sent from this page and not answered yet. */
    private transient MapItem pendingRequest;

    public OfferPage(List<? extends Offer> offers) {
        this(offers, null, null);
    }

    public OfferPage(List<? extends Offer> offers, MclSearchSummary searchSummary,
            MclPaginationResult pagination) {
        this.offers = offers == null ? new ArrayList<Offer>() : new ArrayList<Offer>(offers);
        this.searchSummary = searchSummary;
        this.pagination = pagination;
    }

    /** The page of a search response (searchOffers, searchPreferredOffers). */
    public static OfferPage from(MclOfferItemsResponseModel model) {
        if (model == null) {
            return new OfferPage(new ArrayList<Offer>());
        }
        return new OfferPage(Offer.listOf(model.getOfferItem()), model.getSearchSummary(),
                model.getPaginationResult());
    }

    /** The offers of this page (a list the caller may add to). */
    public List<Offer> getOffers() {
        return offers;
    }

    public MclSearchSummary getSearchSummary() {
        return searchSummary;
    }

    /**
     * How many offers the whole search found: the summary's count, else the pagination's total,
     * else this page's size once it answers a request; null for a page not loaded yet.
     */
    public Long getTotal() {
        if (searchSummary != null && searchSummary.getItemCount() != null) {
            return Long.valueOf(searchSummary.getItemCount().longValue());
        }
        if (pagination != null && pagination.getTotalNumberOfRecords() != null) {
            return Long.valueOf(pagination.getTotalNumberOfRecords().longValue());
        }
        if (request != null) {
            return Long.valueOf(offers.size());
        }
        return null;
    }

    /** Offers after this page remain (the server's record index counts from 0). */
    public boolean hasMore() {
        if (pagination == null || pagination.getTotalNumberOfRecords() == null) {
            return false;
        }
        int index = pagination.getRecordIndex() == null ? 0 : pagination.getRecordIndex();
        int returned = pagination.getNumberOfRecordsReturned() == null ? offers.size()
                : pagination.getNumberOfRecordsReturned();
        return returned > 0 && index + returned < pagination.getTotalNumberOfRecords();
    }

    /** There is a next page and the request to ask for it is known. */
    public boolean hasNextPage() {
        return hasMore() && getCurrentRequest() != null;
    }

    /** This page starts the results (the list replaces its offers rather than adding them). */
    public boolean isFirstPage() {
        return pagination == null || pagination.getRecordIndex() == null
                || pagination.getRecordIndex() <= 1;
    }

    /**
     * The query differs from the last one sent from this page (the pending one, else the one it
     * answers), so a request for it is worth sending.
     */
    public boolean isNewQuery(OfferSearchQuery query) {
        MapItem last = pendingRequest != null ? pendingRequest : getCurrentRequest();
        if (last == null) {
            return true;
        }
        OfferSearchQuery criteria = last.getSearchCriteria();
        return criteria == null || !criteria.equals(query);
    }

    /** The request this page answers, when it is an offer search. */
    public MapItem getCurrentRequest() {
        return request instanceof MapItem ? (MapItem) request : null;
    }

    /** The request of the page after this one (null when there is none). */
    public MapItem getNextPageRequest() {
        MapItem current = getCurrentRequest();
        if (current == null || !hasMore()) {
            return null;
        }
        return current.nextPage();
    }

    public void setPendingRequest(MapItem pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    /** Records the request this page answers (the pending one is then done). */
    public void setRequest(Request<?> request) {
        this.request = request;
        if (request != null && request.equals(pendingRequest)) {
            pendingRequest = null;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(Offer.toJson(searchSummary));
        out.writeObject(Offer.toJson(pagination));
        out.writeObject(request instanceof Serializable ? request : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String summary = (String) in.readObject();
        String page = (String) in.readObject();
        try {
            searchSummary = summary == null ? null : MclSearchSummary.fromJson(summary);
            pagination = page == null ? null : MclPaginationResult.fromJson(page);
        } catch (MclException e) {
            searchSummary = null;
            pagination = null;
        }
        request = (Request<?>) in.readObject();
    }
}
