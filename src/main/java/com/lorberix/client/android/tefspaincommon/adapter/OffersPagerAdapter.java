/*
 * Pages a store's offers into a pager from a private copy of the list. instantiateItem builds one
 * padded OfferView per position, binds the offer, starts its image through the adapter's shared
 * ImageLoader and wires a tap that opens OfferDetailActivity with the offer id as the "ID" extra.
 * destroyItem removes the very object instantiateItem returned, and isViewFromObject depends on
 * that, because each page's key is its own view.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.images.ImageLoader;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.offers.OfferDetailActivity;
import com.lorberix.client.android.tefspaincommon.view.OfferView;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers of a store in the map's store panel, one OfferView per page; tapping one opens the
 * offer's detail.
 */
public class OffersPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Offer> offers;
    private final ImageLoader imageLoader;

    public OffersPagerAdapter(Context context, List<? extends Offer> offers) {
        this.context = context;
        // The list is copied, so later changes to the caller's list cannot change getCount under
        // the pager; a null list gives zero pages.
        this.offers = offers == null ? new ArrayList<Offer>() : new ArrayList<Offer>(offers);
        // One loader serves every page of this adapter.
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Offer offer = offers.get(position);
        OfferView view = new OfferView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.spacer_small);
        view.setPadding(padding, padding, padding, padding);
        view.bind(offer);
        imageLoader.load(view.getImageView(), offer);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OfferDetailActivity.class);
                intent.putExtra("ID", offer.getOfferId());
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK. From an Activity, the detail screen joins the current
                // task.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        // The page must be added to the container here; the pager itself only keeps the returned
        // object.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
