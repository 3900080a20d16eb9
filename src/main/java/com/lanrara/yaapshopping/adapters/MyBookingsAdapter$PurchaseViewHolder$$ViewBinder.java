/*
 * Fills the nine view fields of a MyBookingsAdapter.PurchaseViewHolder from a booking card layout
 * and wires two click handlers. bind looks up each view by id and casts it to its field type. For
 * the store link and details views, it also attaches listeners that call the holder's
 * showMicrosite and showDetails. unbind nulls the fields.
 */
package com.lanrara.yaapshopping.adapters;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrara.yaapshopping.R;

public class MyBookingsAdapter$PurchaseViewHolder$$ViewBinder<T extends MyBookingsAdapter.PurchaseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so that the anonymous listeners below can capture it and call its methods on
   * click.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // This lookup serves both the field and the click method, as its error text says, so the same
    // view gets the listener next.
    view = finder.findRequiredView(source, R.id.storeLink, "field 'storeLink' and method 'showMicrosite'");
    target.storeLink = finder.castView(view, R.id.storeLink, "field 'storeLink'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so one tap
    // posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMicrosite(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.oldPrice, "field 'oldPrice'");
    target.oldPrice = finder.castView(view, R.id.oldPrice, "field 'oldPrice'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.details, "field 'details' and method 'showDetails'");
    target.details = finder.castView(view, R.id.details, "field 'details'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDetails(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.storeLink = null;
    target.size = null;
    target.price = null;
    target.oldPrice = null;
    target.status = null;
    target.details = null;
    target.cardView = null;
  }
}
