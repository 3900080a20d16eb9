/*
 * Turns history data into display texts through string resources and AddressFormatter.formatMoney.
 * One method builds an offer summary's saved amount and use count, and the other builds a
 * transaction's saving or paid amount. The overloads share only the Resources instance and money
 * formatting.
 */
package com.lorberix.client.android.tefspaincommon.history;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;
import com.lorberix.mrs.client.sdk.offer.models.MclPrice;
import com.lorberix.mrs.client.sdk.offer.models.MclTransactionDetail;

/**
 * The amount texts of the history: what the user saved with an offer, and each transaction's
 * saving.
 */
public class AmountFormatter {

    private final Resources resources;

    public AmountFormatter(Resources resources) {
        this.resources = resources;
    }

    /**
     * What the offer brought: "Has ahorrado 9,00 € · Usada 2 veces"; the offer's short description
     * when there is nothing to count yet.
     */
    public CharSequence format(MclConsumedOfferSummary summary) {
        StringBuilder text = new StringBuilder();
        MclPrice earned = summary.getValueEarned();
        // Only a positive earned value is shown; a null or zero saving adds nothing.
        if (earned != null && earned.getValue() != null && earned.getValue() > 0) {
            text.append(resources.getString(R.string.history_saved_amount,
                    AddressFormatter.formatMoney(earned.getValue(), earned.getCurrency())));
        }
        Integer times = summary.getNumberOfQualifications();
        if (times != null && times > 0) {
            // The separator is added only when an amount came before it. For example, 2 uses with
            // no saving give just the plural text for 2.
            if (text.length() > 0) {
                text.append(" \u00b7 ");
            }
            text.append(resources.getQuantityString(R.plurals.history_times_used, times, times));
        }
        // The short description is a fallback used only when neither the amount nor the count
        // produced any text.
        if (text.length() == 0 && summary.getOfferItem() != null
                && !TextUtils.isEmpty(summary.getOfferItem().getOfferShortDescription())) {
            text.append(summary.getOfferItem().getOfferShortDescription());
        }
        return text.toString();
    }

    /**
     * A transaction's saving: "-9,00 €"; for a percent discount also the amount it applied to
     * ("-9,00 € de 45,00 €"). Without a saving, the amount paid.
     */
    public CharSequence format(MclTransactionDetail transaction, boolean percent, String currency) {
        MclPrice paid = transaction.getTransactionAmount();
        MclPrice saving = transaction.getRedemptionDetail() == null ? null
                : transaction.getRedemptionDetail().getOfferValue();
        String paidText = paid == null || paid.getValue() == null ? null
                : AddressFormatter.formatMoney(paid.getValue(), currencyOf(paid, currency));
        // Without a saving value the paid amount is returned, or an empty string when that is
        // missing too.
        if (saving == null || saving.getValue() == null) {
            return paidText == null ? "" : paidText;
        }
        String savingText = AddressFormatter.formatMoney(saving.getValue(), currencyOf(saving, currency));
        // The two-amount text needs both the percent flag and a paid amount. Otherwise only the
        // saving is shown.
        if (percent && paidText != null) {
            return resources.getString(R.string.history_tx_saving_of, savingText, paidText);
        }
        return resources.getString(R.string.history_tx_saving, savingText);
    }

    /**
     * The price's own currency wins when it is set; a null or empty currency falls back to the
     * caller's.
     */
    private static String currencyOf(MclPrice price, String fallback) {
        return TextUtils.isEmpty(price.getCurrency()) ? fallback : price.getCurrency();
    }
}
