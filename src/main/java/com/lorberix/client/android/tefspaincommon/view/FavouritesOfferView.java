package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.R;

/**
 * The Class FavouritesOfferView.
 */
public class FavouritesOfferView extends OfferView {

    /**
     * Listener notified when an offer is marked as deleted from the favourites.
     */
    public interface OnOfferDeletedListener {

        /**
         * On offer deleted.
         * 
         * @param offer
         *            the offer
         */
        void onOfferDeleted(Offer offer);
    }

    /**
     * Instantiates a new favourites offer view.
     * 
     * @param context
     *            the context
     */
    public FavouritesOfferView(final Context context) {
        super(context);
    }

    /**
     * Instantiates a new favourites offer view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public FavouritesOfferView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** The trash click listener. */
    private TrashClickListener trashClickListener;

    /** The deleted listener. */
    private OnOfferDeletedListener deletedListener;

    /*
     * (non-Javadoc)
     * @see com.lorberix.client.android.tefspaincommon.view.OfferView#initTrashListener(android.content.Context)
     */
    @Override
    protected void initTrashListener(final Context context) {
        // The field has no initializer, so a value assigned here is kept even when this runs
        // during the superclass constructor.
        super.initTrashListener(context);
        trashClickListener = new TrashClickListener();
    }

    /*
     * (non-Javadoc)
     * @see com.lorberix.client.android.tefspaincommon.view.OfferView#showTrashButton(android.view.View, boolean)
     */
    @Override
    protected void showTrashButton(final View parent, final boolean isLoggedIn) {
        super.showTrashButton(parent, isLoggedIn);

        // When logged in, the trash icon is looked up in this view. Otherwise the disabled layout
        // is looked up in parent. Both get the same listener, and the lookup must find a view.
        final View trashIcon = isLoggedIn ? findViewById(R.id.iv_trashbin) : parent.findViewById(R.id.iv_trashbin_disabled_layout);
        trashIcon.setVisibility(View.VISIBLE);
        trashIcon.setOnClickListener(trashClickListener);
    }

    /**
     * Sets the on offer deleted listener.
     * 
     * @param l
     *            the new on offer deleted listener
     */
    public void setOnOfferDeletedListener(final OnOfferDeletedListener l) {
        deletedListener = l;
    }

    /**
     * Click listener for the trash icon; marks the shown offer as deleted and notifies the deleted listener.
     */
    private final class TrashClickListener implements View.OnClickListener {

        /*
         * (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View view) {
            // The click does nothing unless a deleted listener is registered and an offer is
            // shown.
            final Offer offer = getOffer();
            if (deletedListener != null && offer != null) {
                // The flag is set before the callback, so the listener already sees the offer as
                // deleted.
                offer.setDeleted(true);
                deletedListener.onOfferDeleted(offer);
            }
        }
    }
}
