package com.lorberix.client.android.tefspaincommon.offers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.TextAppearanceSpan;

/**
 * Styles a discount such as "5 €" or "20 %": the number in the main text appearance, what follows
 * it (the currency or percent sign) in the secondary one, raised by a share of the text's ascent.
 */
public class PriceTextFormatter {

    private final Context context;
    private final int mainStyle;
    private final int secondaryStyle;

    public PriceTextFormatter(Context context, int mainStyle, int secondaryStyle) {
        this.context = context;
        this.mainStyle = mainStyle;
        this.secondaryStyle = secondaryStyle;
    }

    /**
     * @param text the discount text
     * @param rise how far the part after the number is raised, as a share of the ascent (0: on
     *             the baseline)
     */
    public CharSequence format(CharSequence text, double rise) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder styled = new SpannableStringBuilder(text);
        int end = numberEnd(text);
        if (end > 0) {
            styled.setSpan(new TextAppearanceSpan(context, mainStyle), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (end < text.length()) {
            styled.setSpan(new TextAppearanceSpan(context, secondaryStyle), end, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (rise != 0) {
                styled.setSpan(new RaiseSpan(rise), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return styled;
    }

    /** Where the leading number (sign, digits, "." and ",") ends. */
    private static int numberEnd(CharSequence text) {
        int i = 0;
        if (i < text.length() && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            i++;
        }
        int digits = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits++;
            } else if (c != '.' && c != ',') {
                break;
            }
            i++;
        }
        return digits == 0 ? 0 : i;
    }

    /** Moves the text up by a share of its ascent. */
    private static final class RaiseSpan extends MetricAffectingSpan {
        private final double rise;

        RaiseSpan(double rise) {
            this.rise = rise;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.baselineShift += (int) (paint.ascent() * rise);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.baselineShift += (int) (paint.ascent() * rise);
        }
    }
}
