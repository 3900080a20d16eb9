/*
 * Holds a coupon offer row with the same coupon fields as the plain coupon holder, plus
 * viewSeeShops, found under the accessShops id. It extends the shared base holder, so super caches
 * the common offer views first.
 */
package com.lanrara.yaapshopping.viewholders.offers;

import android.view.View;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;

public class OfferUniversalCouponViewHolder extends OfferBaseViewHolder {
    public TextView tvCouponStatus;
    public View viewReserveContainer;
    public TextView tvCouponButton;
    public TextView tvMinAmount;
    public View viewSeeShops;

    public OfferUniversalCouponViewHolder(View itemView) {
        super(itemView);
        tvCouponStatus = (TextView) itemView.findViewById(R.id.couponStatus);
        viewReserveContainer = itemView.findViewById(R.id.reserveContainer);
        tvCouponButton = (TextView) itemView.findViewById(R.id.couponButton);
        tvMinAmount = (TextView) itemView.findViewById(R.id.minAmount);
        viewSeeShops = itemView.findViewById(R.id.accessShops);
    }
}
