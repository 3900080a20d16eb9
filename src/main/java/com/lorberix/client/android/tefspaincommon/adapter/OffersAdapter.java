/*
 * Holds its own list of offers, changed by setOffers, addOffers, remove and clear, and binds each
 * offer to an OfferView, loading its thumbnail through an ImageLoader made for this adapter.
 * Setting a deleted listener switches every row to the favourites layout and view type 1, and
 * passes the listener to each FavouritesOfferView. Two fields control the fade-in. Rows fade only
 * while animateRows holds and only at positions past the last one that faded. onScrolled turns
 * fading off until setOffers or clear resets it.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.images.ImageLoader;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.view.FavouritesOfferView;
import com.lorberix.client.android.tefspaincommon.view.OfferView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an offer list (offers, a store's or a merchant's offers, favourites): an OfferView per
 * offer with its thumbnail. With a deleted listener set, the rows are favourites rows
 * (item_favourite_offer) whose trash icon reports the offer. Rows fade in the first time they show,
 * until the list is scrolled.
 */
public class OffersAdapter extends BaseAdapter {

    private static final long FADE_IN_MS = 300L;

    private final Context context;
    private final ImageLoader imageLoader;
    private final List<Offer> offers = new ArrayList<Offer>();
    private FavouritesOfferView.OnOfferDeletedListener listener;
    private boolean animateRows = true;
    /**
     * Highest position that has faded in; -1 means none yet.
     */
    private int lastAnimatedPosition = -1;

    public OffersAdapter(Context context, List<? extends Offer> offers) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        if (offers != null) {
            // Copied into the adapter's own list, so later changes to the caller's list do not
            // show.
            this.offers.addAll(offers);
        }
    }

    /** Replaces the offers. */
    public void setOffers(List<? extends Offer> offers) {
        this.offers.clear();
        if (offers != null) {
            this.offers.addAll(offers);
        }
        // A new list starts fading again from position 0. addOffers leaves this state alone, so a
        // next page fades only if the list was never scrolled.
        resetAnimation();
        notifyDataSetChanged();
    }

    /** Adds offers after those listed (a next page). */
    public void addOffers(List<? extends Offer> offers) {
        if (offers != null) {
            this.offers.addAll(offers);
        }
        notifyDataSetChanged();
    }

    public void remove(Offer offer) {
        // Removes the first offer equal to the one given; the positions after it shift down by
        // one.
        offers.remove(offer);
        notifyDataSetChanged();
    }

    public void clear() {
        offers.clear();
        resetAnimation();
        notifyDataSetChanged();
    }

    /** The list was scrolled: rows that come into view no longer fade in. */
    public void onScrolled() {
        animateRows = false;
    }

    /** Makes the rows favourites rows that report their trash icon to the listener. */
    public void setListener(FavouritesOfferView.OnOfferDeletedListener listener) {
        this.listener = listener;
        // Redraws so that existing rows switch layout, since getItemViewType changes for all rows
        // at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type at a time, decided by whether a listener is set.
        return listener == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Offer offer = offers.get(position);
        View row;
        OfferView offerView;
        if (listener != null) {
            // A recycled plain OfferView lacks favourite_offer_view, so it is not reused here and
            // the favourites layout is inflated instead.
            row = convertView != null && convertView.findViewById(R.id.favourite_offer_view) != null
                    ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_favourite_offer, parent, false);
            FavouritesOfferView favourite = (FavouritesOfferView) row.findViewById(R.id.favourite_offer_view);
            // Set on each bind, because a recycled row may have been made before the listener
            // changed.
            favourite.setOnOfferDeletedListener(listener);
            offerView = favourite;
        } else {
            if (convertView instanceof OfferView) {
                row = convertView;
            } else {
                OfferView view = new OfferView(context);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_small);
                view.setPadding(padding, padding, padding, padding);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row = view;
            }
            offerView = (OfferView) row;
        }
        offerView.bind(offer);
        imageLoader.load(offerView.getImageView(), offer);
        // Example: the first layout binds positions 0 to 5 and each fades in, leaving
        // lastAnimatedPosition at 5. Rebinding position 3 later does not fade again, and position
        // 6 fades only if onScrolled has not been called.
        if (animateRows && position > lastAnimatedPosition) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_MS);
            row.startAnimation(fadeIn);
            lastAnimatedPosition = position;
        }
        return row;
    }

    /**
     * Puts the fade state back to that of a new adapter.
     */
    private void resetAnimation() {
        animateRows = true;
        lastAnimatedPosition = -1;
    }
}
