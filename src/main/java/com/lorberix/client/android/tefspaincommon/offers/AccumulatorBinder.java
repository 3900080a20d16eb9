/*
 * Lays out a consumed offer's accumulation progress inside a vertical LinearLayout. progressOf
 * asks three builders in a fixed order: amount spent, then visits, then items. Each builder
 * returns null when its target or count is missing. bind turns every Progress into a text line,
 * adds a horizontal bar when it has a fraction, then adds the number of times the offer qualified.
 * The instance holds Resources for texts and colours and an inflater whose context creates each
 * view. The static bar joins non-empty lines into the single text view of an inflated layout.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.mrs.client.sdk.offer.models.MclConsumedOfferSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The accumulator of an offer earned by spending or buying: how far the user has got (amount spent,
 * visits, items), each with a progress bar, and how many times it was earned.
 */
public class AccumulatorBinder {

    private final Resources resources;
    private final LayoutInflater inflater;

    public AccumulatorBinder(Resources resources, LayoutInflater inflater) {
        this.resources = resources;
        this.inflater = inflater;
    }

    /**
     * Fills the holder with the offer's progress; false (and an empty holder) when the offer
     * accumulates nothing.
     */
    public boolean bind(LinearLayout holder, ConsumedOfferWrapper offer) {
        // Cleared first so that a reused holder never keeps an earlier offer's lines, even when
        // the method returns false.
        holder.removeAllViews();
        MclConsumedOfferSummary summary = offer.getSummary();
        List<Progress> progress = progressOf(resources, summary, offer.getCurrency());
        if (progress.isEmpty()) {
            return false;
        }
        // The title goes in only after the list proved non-empty, so an offer that accumulates
        // nothing adds no views at all.
        holder.addView(text(resources.getString(R.string.label_accumulated), true));
        for (Progress item : progress) {
            holder.addView(text(item.text, false));
            // Items progress carries -1, so it shows its text without a bar.
            if (item.fraction >= 0) {
                ProgressBar bar = new ProgressBar(inflater.getContext(), null,
                        android.R.attr.progressBarStyleHorizontal);
                // A max of 1000 gives steps of 0.1%. The fraction is capped at 1, so overshooting
                // fills the bar. For example, 30 spent of 40 gives 0.75, which becomes 750.
                bar.setMax(1000);
                bar.setProgress((int) Math.round(Math.min(1.0, item.fraction) * 1000));
                holder.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        Integer times = summary.getNumberOfQualifications();
        // A null or zero count of qualifications adds no line.
        if (times != null && times > 0) {
            holder.addView(text(resources.getQuantityString(R.plurals.accum_qualified, times, times), false));
        }
        return true;
    }

    private TextView text(CharSequence text, boolean title) {
        TextView view = new TextView(inflater.getContext());
        view.setText(text);
        view.setTextColor(resources.getColor(title ? R.color.dark_green_2 : R.color.tef_text));
        int padding = resources.getDimensionPixelSize(R.dimen.spacer_small);
        // Half the spacer above and half below leaves one full spacer between stacked lines.
        view.setPadding(0, padding / 2, 0, padding / 2);
        return view;
    }

    /** One line of progress: its text and how much is done (0..1; -1 when there is no target). */
    static final class Progress {
        final CharSequence text;
        final double fraction;
        final CharSequence remaining;

        Progress(CharSequence text, double fraction, CharSequence remaining) {
            this.text = text;
            this.fraction = fraction;
            this.remaining = remaining;
        }
    }

    /** The amount spent so far against the amount required. */
    static Progress amountProgress(Resources res, MclConsumedOfferSummary summary, String currency) {
        Double required = summary.getPurchaseAmountRequired();
        // The cumulative purchase amount wins, and the accumulation amount is only the fallback;
        // when neither is set, spending counts as 0.
        Double done = summary.getPurchaseAmountCumulative() != null ? summary.getPurchaseAmountCumulative()
                : summary.getAccumulationAmount();
        // A missing, zero or negative target yields no line, which also keeps the later division
        // from dividing by zero.
        if (required == null || required <= 0) {
            return null;
        }
        double spent = done == null ? 0 : done;
        CharSequence text = res.getString(R.string.accum_amount, AddressFormatter.formatMoney(spent, currency),
                AddressFormatter.formatMoney(required, currency));
        // Remaining is null once the target is met. For example, 25 spent of 40 shows 15 still to
        // spend, with a fraction of 0.625.
        CharSequence remaining = spent >= required ? null : res.getString(R.string.accum_remaining_amount,
                AddressFormatter.formatMoney(required - spent, currency));
        return new Progress(text, spent / required, remaining);
    }

    /** The visits made so far against the visits required. */
    static Progress visitsProgress(Resources res, MclConsumedOfferSummary summary) {
        Integer required = summary.getPurchaseVisitsRequired();
        Integer done = summary.getPurchaseVisitsCumulative() != null ? summary.getPurchaseVisitsCumulative()
                : summary.getAccumulationVisitCount();
        if (required == null || required <= 0) {
            return null;
        }
        int visits = done == null ? 0 : done;
        CharSequence text = res.getString(R.string.accum_visits, visits, required);
        // For example, 3 of 5 visits leaves 2, with a fraction of 0.6. With 6 of 5, left is -1, so
        // remaining is null and the fraction is 1.2, which bind caps to a full bar.
        int left = required - visits;
        CharSequence remaining = left <= 0 ? null
                : res.getQuantityString(R.plurals.accum_remaining_visits, left, left);
        return new Progress(text, visits / (double) required, remaining);
    }

    /** The items bought so far (a promotion by items). */
    static Progress itemsProgress(Resources res, MclConsumedOfferSummary summary) {
        Integer items = summary.getAccumulationItemCount();
        if (items == null || items <= 0) {
            return null;
        }
        // Items have no target, so -1 is stored as the fraction and there is no remaining text.
        return new Progress(res.getQuantityString(R.plurals.accum_items_so_far, items, items), -1, null);
    }

    /**
     * The list keeps only the non-null results, in this order, and is empty when all three
     * builders return null.
     */
    static List<Progress> progressOf(Resources res, MclConsumedOfferSummary summary, String currency) {
        List<Progress> list = new ArrayList<Progress>();
        Progress amount = amountProgress(res, summary, currency);
        if (amount != null) {
            list.add(amount);
        }
        Progress visits = visitsProgress(res, summary);
        if (visits != null) {
            list.add(visits);
        }
        Progress items = itemsProgress(res, summary);
        if (items != null) {
            list.add(items);
        }
        return list;
    }

    /** A bottom bar (offer_detail_bar_text) with the lines given, one under the other. */
    static View bar(LayoutInflater inflater, List<CharSequence> lines) {
        View bar = inflater.inflate(R.layout.offer_detail_bar_text, null);
        StringBuilder text = new StringBuilder();
        for (CharSequence line : lines) {
            // Null or empty lines are skipped, and a newline goes only between kept lines, so the
            // text has no leading or doubled breaks.
            if (line == null || line.length() == 0) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        ((TextView) bar.findViewById(R.id.tv_detail_bar)).setText(text.toString());
        return bar;
    }
}
