/*
 * Base for offer list rows. The constructor keeps the row view and caches the views that the offer
 * layouts share, so subclasses call super and then look up only their own extras. A layout used
 * with a subclass that lacks one of these ids leaves the matching field null.
 */
package com.lanrara.yaapshopping.viewholders.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public abstract class OfferBaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView image;
    public View priceContainer;
    public TextView price;
    public TextView title;
    public TextView description;
    public TextView shopName;
    public View offerEndContainer;
    public TextView offerEnd;
    public View share;
    public TextView discount;

    public OfferBaseViewHolder(View itemView) {
        super(itemView);
        // Same object as itemView, exposed under this name.
        rootView = itemView;
        image = (ImageView) itemView.findViewById(R.id.image);
        // This field maps to the totalPriceContainer id, not to a priceContainer id.
        priceContainer = itemView.findViewById(R.id.totalPriceContainer);
        price = (TextView) itemView.findViewById(R.id.price);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        shopName = (TextView) itemView.findViewById(R.id.shopName);
        offerEndContainer = itemView.findViewById(R.id.offerEndContainer);
        offerEnd = (TextView) itemView.findViewById(R.id.offerEnd);
        share = itemView.findViewById(R.id.share);
        discount = (TextView) itemView.findViewById(R.id.discount);
    }
}
