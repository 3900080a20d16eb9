/*
 * Holds an offer row laid out as a coupon. On top of the shared offer views cached by the base
 * holder, it caches a status text, a reserve container with its button text, and a minimum amount
 * text.
 */
package com.lanrara.yaapshopping.viewholders.offers;

import android.view.View;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public class OfferCouponViewHolder extends OfferBaseViewHolder {
    public TextView tvCouponStatus;
    public View viewReserveContainer;
    public TextView tvCouponButton;
    public TextView tvMinAmount;

    public OfferCouponViewHolder(View itemView) {
        super(itemView);
        tvCouponStatus = (TextView) itemView.findViewById(R.id.couponStatus);
        viewReserveContainer = itemView.findViewById(R.id.reserveContainer);
        tvCouponButton = (TextView) itemView.findViewById(R.id.couponButton);
        tvMinAmount = (TextView) itemView.findViewById(R.id.minAmount);
    }
}
