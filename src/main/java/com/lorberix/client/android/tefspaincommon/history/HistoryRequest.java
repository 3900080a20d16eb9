package com.lorberix.client.android.tefspaincommon.history;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.MclOfferManager;
import com.lorberix.mrs.client.sdk.offer.models.MclPaginationResult;
import com.lorberix.mrs.client.sdk.offer.requests.MclSearchConsumedOffersRequest;
import com.lorberix.mrs.client.sdk.offer.responses.MclSearchConsumedOffersResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A page of the consumer's history of one offer type: the offers consumed between two dates
 * (OfferManager.searchConsumedOffers). It keeps its place while the pages are read: the record index
 * (cursor), the server's pagination reference (page token) and the last pagination result. While a
 * page is being loaded the request is complete: nothing more is asked of it until that page has
 * arrived.
 * <p>
 * Sent on its own it gives the MclSearchConsumedOffersResponse; PurchasesRequest and
 * OtherOffersRequest are the copies the history screen sends.
 */
public class HistoryRequest<T> extends Request<T> {

    /** Records per page. */
    public static final int PAGE_SIZE = 20;

    private final HistoryType type;
    private Date startDate;
    private Date endDate;
    private Long cursor;
    private String pageToken;
    private MclPaginationResult pagination;
    private boolean loading;

    public HistoryRequest(HistoryType type, Date startDate, Date endDate) {
        this(type);
        setStartDate(startDate);
        setEndDate(endDate);
    }

    public HistoryRequest(HistoryType type) {
        this.type = type;
    }

    /**
     * A copy of the other request, at the same place.
     */
    protected HistoryRequest(HistoryRequest<?> other) {
        this.type = other.type;
        this.startDate = other.startDate;
        this.endDate = other.endDate;
        this.cursor = other.cursor;
        this.pageToken = other.pageToken;
        this.pagination = other.pagination;
        this.loading = other.loading;
    }

    public HistoryType getType() {
        return type;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the first day, or null for no limit
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the last day, or null for no limit
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * @return true while a page is being loaded
     */
    public boolean isComplete() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * @return true when the last pagination result says there are records after its page (false
     *         before the first page has been read: that page is loaded, not scrolled to)
     */
    public boolean hasMore() {
        if (pagination == null || pagination.getTotalNumberOfRecords() == null) {
            return false;
        }
        return currentIndex() + PAGE_SIZE < pagination.getTotalNumberOfRecords();
    }

    /**
     * Moves on to the next page.
     */
    public void advancePage() {
        cursor = currentIndex() + PAGE_SIZE;
    }

    /**
     * @param cursor the index of the first record to read; null for the first page
     */
    public void setCursor(Long cursor) {
        this.cursor = cursor;
    }

    /**
     * @param pageToken the server's pagination reference; null for none
     */
    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Keeps the pagination result of the page just read, and its reference.
     */
    public void setPagination(MclPaginationResult pagination) {
        this.pagination = pagination;
        if (pagination != null && pagination.getPaginationReference() != null) {
            pageToken = pagination.getPaginationReference();
        }
    }

    private long currentIndex() {
        return cursor == null ? 0 : cursor;
    }

    /**
     * The consumed offers of this request's page.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T execute() throws MclException {
        return (T) search();
    }

    protected MclSearchConsumedOffersResponse search() throws MclException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        MclSearchConsumedOffersRequest request = new MclSearchConsumedOffersRequest();
        request.setStartDate(startDate == null ? "" : format.format(startDate));
        request.setEndDate(endDate == null ? "" : format.format(endDate));
        request.setOfferType(type.name());
        request.setRecordIndex(currentIndex());
        request.setNumberOfRecordsToReturn((long) PAGE_SIZE);
        request.setPaginationReference(pageToken == null ? "" : pageToken);
        return checked(new MclOfferManager(getConfiguration()).searchConsumedOffers(request));
    }

    @Override
    protected Object[] key() {
        return new Object[] {type, startDate, endDate, cursor, pageToken};
    }
}
