/*
 * Builds history date texts from server date strings. Every string goes through
 * OfferFormatter.parseDate and formatDate, and a date that cannot be parsed selects a no-date
 * string resource or shows the raw text. A voucher's state picks which resource is used, both for
 * redeemable item details and for consumed offer summaries. The two forms follow the same order:
 * ready, redeemed, expired, cancelled, else bought.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.offers.OfferFormatter;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclRedeemableItemDetails;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemption;
import com.lorberix.mrs.client.sdk.offer.models.MclRedemptionStateEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclTransactionDetail;

import java.util.Date;

/**
 * The date texts of the history and of a purchased offer: when a voucher was bought, redeemed,
 * refunded or expires ("Canjeada el 12/03/2025").
 */
public class DateFormatter {

    private final Resources resources;

    public DateFormatter(Resources resources) {
        this.resources = resources;
    }

    /**
     * A transaction's date and time; for a voucher redeemed on another day, that day too
     * ("12/03/2025 10:30 · canjeada el 14/03/2025").
     */
    public CharSequence format(MclTransactionDetail transaction, ConsumedOfferWrapper offer) {
        Date date = OfferFormatter.parseDate(transaction.getTransactionDate());
        // An unparseable transaction date is shown as its raw server text, or as an empty string
        // when it is null.
        String when = date == null ? nonNull(transaction.getTransactionDate()) : OfferFormatter.formatDateTime(date);
        // A second date is added only for a prepaid offer whose redemption date parses. It appears
        // when that date falls on another day, or when the transaction date itself could not be
        // parsed.
        if (offer != null && offer.isPrepaid() && transaction.getRedemptionDetail() != null) {
            Date redeemed = OfferFormatter.parseDate(transaction.getRedemptionDetail().getRedemptionDate());
            if (redeemed != null && (date == null || !sameDay(date, redeemed))) {
                return resources.getString(R.string.history_transaction_redeemed, when,
                        OfferFormatter.formatDate(redeemed));
            }
        }
        return resources.getString(R.string.history_transaction_date, when);
    }

    /** A voucher's state and its date: ready until, redeemed on, expired on, refunded on, or bought on. */
    public CharSequence format(MclRedeemableItemDetails item) {
        // States are tested in a fixed order. A null or unmatched state reaches the bought text at
        // the end.
        MclRedemptionStateEnum state = item.getRedemptionState();
        if (is(state, MclRedemptionStateEnum.READY)) {
            return dated(R.string.history_ready, R.string.history_ready_no_date, item.getValidTill());
        }
        if (is(state, MclRedemptionStateEnum.REDEEMED)) {
            // The last redemption's date is preferred. When there are no redemptions, or that date
            // is null, the item's last-modified date is used.
            MclRedemption last = lastRedemption(item);
            String date = last != null && last.getRedemptionDate() != null ? last.getRedemptionDate()
                    : item.getLastModified();
            return dated(R.string.history_redeemed, R.string.history_redeemed_no_date, date);
        }
        if (is(state, MclRedemptionStateEnum.EXPIRED)) {
            return dated(R.string.history_expired, R.string.history_expired_no_date, item.getValidTill());
        }
        if (is(state, MclRedemptionStateEnum.CANCELLED)) {
            MclRedemption last = lastRedemption(item);
            // For a cancelled item, the last redemption's cancellation date is used, falling back
            // to lastModified.
            return formatCancelled(last != null && last.getCancellationDate() != null
                    ? last.getCancellationDate() : item.getLastModified());
        }
        // Without a parseable validFrom date, the bought case shows the ready no-date text.
        return dated(R.string.history_bought, R.string.history_ready_no_date, item.getValidFrom());
    }

    /** "Devuelta el 14/03/2025" ("Devuelta" without a date). */
    public CharSequence formatCancelled(String date) {
        return dated(R.string.history_cancelled, R.string.history_cancelled_no_date, date);
    }

    /** "Fecha de compra: 12/03/2025", with the time ("12/03/2025 10:30") when asked. */
    public CharSequence formatDate(String date, boolean withTime) {
        Date parsed = OfferFormatter.parseDate(date);
        String text = parsed == null ? nonNull(date)
                : withTime ? OfferFormatter.formatDateTime(parsed) : OfferFormatter.formatDate(parsed);
        return resources.getString(R.string.history_purchase_date, text);
    }

    public CharSequence getRedeemedText(MclConsumedOfferSummary summary) {
        // An empty or null last consumption date falls back to the last transaction date.
        String date = !TextUtils.isEmpty(summary.getLastConsumptionDate()) ? summary.getLastConsumptionDate()
                : summary.getLastTransactionDate();
        return dated(R.string.history_redeemed, R.string.history_redeemed_no_date, date);
    }

    public CharSequence getExpiredText(MclConsumedOfferSummary summary) {
        return dated(R.string.history_expired, R.string.history_expired_no_date, summary.getValidTill());
    }

    public CharSequence getCancelledText(MclConsumedOfferSummary summary) {
        return formatCancelled(summary.getLastTransactionDate());
    }

    public CharSequence getReadyText(MclConsumedOfferSummary summary) {
        return dated(R.string.history_ready, R.string.history_ready_no_date, summary.getValidTill());
    }

    /** "Referencia: ABC123" ("" without a code). */
    public CharSequence getReferenceText(String code) {
        return TextUtils.isEmpty(code) ? "" : resources.getString(R.string.history_reference, code);
    }

    /** The summary's state as a text (the state's own text, or when it was bought). */
    public CharSequence getStateText(MclConsumedOfferSummary summary) {
        // The checks here follow the same order and fallbacks as format(MclRedeemableItemDetails),
        // but they read the summary's fields.
        MclRedemptionStateEnum state = summary.getLastRedemptionState();
        if (is(state, MclRedemptionStateEnum.READY)) {
            return getReadyText(summary);
        }
        if (is(state, MclRedemptionStateEnum.REDEEMED)) {
            return getRedeemedText(summary);
        }
        if (is(state, MclRedemptionStateEnum.EXPIRED)) {
            return getExpiredText(summary);
        }
        if (is(state, MclRedemptionStateEnum.CANCELLED)) {
            return getCancelledText(summary);
        }
        return dated(R.string.history_bought, R.string.history_ready_no_date, summary.getLastTransactionDate());
    }

    /**
     * A date that cannot be parsed selects the no-date resource. Otherwise the formatted day fills
     * the dated resource.
     */
    private CharSequence dated(int withDate, int withoutDate, String serverDate) {
        Date date = OfferFormatter.parseDate(serverDate);
        if (date == null) {
            return resources.getString(withoutDate);
        }
        return resources.getString(withDate, OfferFormatter.formatDate(date));
    }

    private static MclRedemption lastRedemption(MclRedeemableItemDetails item) {
        // Returns null when the container, its array, or the array's contents are missing or
        // empty; otherwise returns the array's last element.
        if (item.getRedemptions() == null || item.getRedemptions().getRedemption() == null
                || item.getRedemptions().getRedemption().length == 0) {
            return null;
        }
        MclRedemption[] redemptions = item.getRedemptions().getRedemption();
        return redemptions[redemptions.length - 1];
    }

    private static boolean sameDay(Date a, Date b) {
        // Two dates count as the same day when their formatted date texts are equal, so the day is
        // the one formatDate prints.
        return OfferFormatter.formatDate(a).equals(OfferFormatter.formatDate(b));
    }

    private static boolean is(MclRedemptionStateEnum state, MclRedemptionStateEnum expected) {
        // States are compared by their string values; a null state never matches.
        return state != null && expected.getRedemptionStateEnum().equals(state.getRedemptionStateEnum());
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
