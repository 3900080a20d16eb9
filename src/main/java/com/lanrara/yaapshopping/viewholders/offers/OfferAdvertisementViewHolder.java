/*
 * Adds a second price text view to the common offer row views, which the base constructor has
 * already cached.
 */
package com.lanrara.yaapshopping.viewholders.offers;

import android.view.View;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public class OfferAdvertisementViewHolder extends OfferBaseViewHolder {

    public TextView price2;

    public OfferAdvertisementViewHolder(View itemView) {
        super(itemView);
        price2 = (TextView) itemView.findViewById(R.id.price2);
    }
}
