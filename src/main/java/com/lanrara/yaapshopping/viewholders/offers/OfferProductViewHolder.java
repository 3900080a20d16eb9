/*
 * Caches the views of a product offer row in a RecyclerView. Unlike the coupon and advertisement
 * holders, it extends RecyclerView.ViewHolder directly. It therefore repeats its own lookups of
 * the shared ids (image, title, description, shopName, offerEnd) instead of inheriting them from
 * the offer base holder.
 */
package com.lanrara.yaapshopping.viewholders.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public class OfferProductViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView image;
    public View numberOfImagesContainer;
    public TextView numberOfImages;
    public TextView title;
    public TextView description;
    public TextView shopName;
    public View offerEndContainer;
    public TextView offerEnd;
    public View priceContainer;
    public TextView price1;
    public TextView price2;
    public View oldPriceContainer;
    public TextView oldPrice1;
    public Spinner spSize;
    public View viewSizeContainer;
    public TextView purchaseConditions;
    public TextView purchase;

    public OfferProductViewHolder(View itemView) {
        super(itemView);

        // Same object as itemView, kept under this name to match the other offer holders.
        rootView = itemView;
        image = (ImageView) itemView.findViewById(R.id.image);
        numberOfImagesContainer = itemView.findViewById(R.id.numberOfImagesContainer);
        numberOfImages = (TextView) itemView.findViewById(R.id.numberOfImages);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        shopName = (TextView) itemView.findViewById(R.id.shopName);
        offerEndContainer = itemView.findViewById(R.id.offerEndContainer);
        offerEnd = (TextView) itemView.findViewById(R.id.offerEnd);
        // As in the base holder, this field maps to the totalPriceContainer id.
        priceContainer = itemView.findViewById(R.id.totalPriceContainer);
        price1 = (TextView) itemView.findViewById(R.id.price1);
        price2 = (TextView) itemView.findViewById(R.id.price2);
        oldPriceContainer = itemView.findViewById(R.id.oldPriceContainer);
        oldPrice1 = (TextView) itemView.findViewById(R.id.oldPrice1);
        // Cast to Spinner, so the layout's size view must be a Spinner or a subclass of it, or the
        // constructor throws ClassCastException.
        spSize = (Spinner) itemView.findViewById(R.id.size);
        viewSizeContainer = itemView.findViewById(R.id.sizeContainer);
        purchaseConditions = (TextView) itemView.findViewById(R.id.purchaseConditions);
        purchase = (TextView) itemView.findViewById(R.id.purchase);
    }
}
