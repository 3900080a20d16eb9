package com.lorberix.client.android.tefspaincommon.offers;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.model.DiscountOffer;
import com.lorberix.mrs.client.sdk.commerce.models.MclAddress;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Texts of addresses, amounts and distances, the Spanish way: "Calle de Preciados, 10, 28013 Madrid",
 * "12,50", "12,50 €", "850 m", "1,2 km".
 */
public final class AddressFormatter {

    private AddressFormatter() {
    }

    /**
     * The address lines that are set, joined by the separator; the post code goes before the last
     * line after the first (the town): "Calle de Preciados, 10" + sep + "28013 Madrid". "" for null.
     */
    public static String format(MclAddress address, String separator) {
        if (address == null) {
            return "";
        }
        List<String> lines = new ArrayList<String>();
        for (String line : new String[] {address.getLine1(), address.getLine2(), address.getLine3(),
                address.getLine4()}) {
            if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(line.trim())) {
                lines.add(line.trim());
            }
        }
        String postCode = address.getPostCode() == null ? "" : address.getPostCode().trim();
        if (postCode.length() > 0) {
            if (lines.size() > 1) {
                int last = lines.size() - 1;
                lines.set(last, postCode + " " + lines.get(last));
            } else {
                lines.add(postCode);
            }
        }
        return TextUtils.join(separator == null ? ", " : separator, lines);
    }

    /** The amount with two decimals, Spanish style ("1.234,50"); "" for null. */
    public static String format(Number price) {
        return price == null ? "" : amountFormat().format(price.doubleValue());
    }

    /** The amount with two decimals, or the fallback when there is none. */
    public static String format(Number total, String fallback) {
        return total == null ? fallback : format(total);
    }

    /** The amount and its currency's symbol: "12,50 €" (a null or unknown code counts as euros). */
    public static String formatMoney(Number amount, String currencyCode) {
        if (amount == null) {
            return "";
        }
        return format(amount) + " " + currencySymbol(currencyCode);
    }

    /** The symbol of the currency in Spain ("€" for EUR); the code itself when it is unknown. */
    public static String currencySymbol(String currencyCode) {
        String code = TextUtils.isEmpty(currencyCode) ? "EUR" : currencyCode;
        try {
            return Currency.getInstance(code).getSymbol(OfferFormatter.SPAIN);
        } catch (IllegalArgumentException e) {
            return code;
        }
    }

    /**
     * Shows a distance in kilometres: under 1 km in metres rounded to 10 m ("850 m"), else in km
     * with one decimal ("1,2 km"). A null distance hides the view.
     */
    public static void setDistanceText(TextView view, Double kilometres) {
        if (view == null) {
            return;
        }
        if (kilometres == null || kilometres.isNaN() || kilometres < 0) {
            view.setText("");
            view.setVisibility(View.GONE);
            return;
        }
        String text;
        if (kilometres < 1.0) {
            long metres = Math.round(kilometres * 100.0) * 10;
            text = view.getResources().getString(R.string.distance_metres, (int) metres);
        } else {
            DecimalFormat km = new DecimalFormat("#,##0.0", new DecimalFormatSymbols(OfferFormatter.SPAIN));
            text = view.getResources().getString(R.string.distance_kilometres, km.format(kilometres));
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the price matrix of an offer to buy (inc_price_matrix_2): the price before, struck
     * through, and the price now.
     */
    public static void bindPriceMatrix(View priceMatrix, DiscountOffer offer) {
        TextView before = (TextView) priceMatrix.findViewById(R.id.tv_price_before);
        TextView now = (TextView) priceMatrix.findViewById(R.id.tv_price_now);
        String currency = offer.getCurrency();
        Double original = offer.getOriginalPrice();
        Double price = offer.getPrice();
        if (before != null) {
            before.setText(formatMoney(original, currency));
            before.setPaintFlags(before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            before.setVisibility(original == null ? View.INVISIBLE : View.VISIBLE);
        }
        if (now != null) {
            now.setText(formatMoney(price, currency));
        }
    }

    private static DecimalFormat amountFormat() {
        return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(OfferFormatter.SPAIN));
    }
}
