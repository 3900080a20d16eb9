/*
 * Fills each view field of a ListStoreMVPAdapter.ShopListItemViewHolder from a shop row layout,
 * and clears those fields again. The holder's constructor call to ButterKnife.bind reaches bind,
 * which looks up each view by id in source and stores it in the matching field. unbind sets the
 * same nine fields back to null.
 */
package com.lanrara.yaapshopping.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrara.yaapshopping.R;

public class ListStoreMVPAdapter$ShopListItemViewHolder$$ViewBinder<T extends ListStoreMVPAdapter.ShopListItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is missing from source, and the quoted string names the
   * field in that error. So a layout without any one of these ids fails on the first bind rather
   * than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.percentageDiscountContainer, "field 'viewPercentageDiscountContainer'");
    // Container fields are declared as plain View, so the found view is stored without castView.
    target.viewPercentageDiscountContainer = view;
    view = finder.findRequiredView(source, R.id.distanceContainer, "field 'viewDistanceContainer'");
    target.viewDistanceContainer = view;
    view = finder.findRequiredView(source, R.id.distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.shopName, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.shopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tvTags'");
    target.tvTags = finder.castView(view, R.id.tags, "field 'tvTags'");
    view = finder.findRequiredView(source, R.id.offerContainer, "field 'viewOfferContainer'");
    target.viewOfferContainer = view;
    view = finder.findRequiredView(source, R.id.purchase, "field 'tvPurchase'");
    target.tvPurchase = finder.castView(view, R.id.purchase, "field 'tvPurchase'");
  }

  /**
   * Only the fields are cleared here; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.ivBackground = null;
    target.viewPercentageDiscountContainer = null;
    target.viewDistanceContainer = null;
    target.tvDistance = null;
    target.ivLogo = null;
    target.tvShopName = null;
    target.tvTags = null;
    target.viewOfferContainer = null;
    target.tvPurchase = null;
  }
}
