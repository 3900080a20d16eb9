/*
 * Connects the delivery-address view holder to its layout. bind looks up each view by id inside
 * source, casts it into the matching holder field, and attaches click listeners that call back
 * into the holder. Three radio buttons and the continue button get listeners. unbind later drops
 * the holder's references to the views it assigned.
 */
package com.lanrara.yaapshopping.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanrara.yaapshopping.R;

public class DeliveryAddressFragment$DeliveryAddressViewHolder$$ViewBinder<T extends DeliveryAddressFragment.DeliveryAddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error naming the quoted field or method when the id is absent
    // from source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.surname, "field 'surname'");
    target.surname = finder.castView(view, R.id.surname, "field 'surname'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.postalCode, "field 'postalCode'");
    target.postalCode = finder.castView(view, R.id.postalCode, "field 'postalCode'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.rbImmediate, "field 'rbImmediate' and method 'processChooseDeliveryType'");
    target.rbImmediate = finder.castView(view, R.id.rbImmediate, "field 'rbImmediate'");
    // All three radio buttons share one handler, and the holder tells them apart by the clicked
    // view's id. The debouncing listener collapses rapid repeat clicks into a single call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.processChooseDeliveryType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rbLater, "field 'rbLater' and method 'processChooseDeliveryType'");
    target.rbLater = finder.castView(view, R.id.rbLater, "field 'rbLater'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.processChooseDeliveryType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rbThreeDays, "field 'rbThreeDays' and method 'processChooseDeliveryType'");
    target.rbThreeDays = finder.castView(view, R.id.rbThreeDays, "field 'rbThreeDays'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.processChooseDeliveryType(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scheduleTime, "field 'scheduleTime'");
    target.scheduleTime = finder.castView(view, R.id.scheduleTime, "field 'scheduleTime'");
    view = finder.findRequiredView(source, R.id.rgDeliveryOptions, "field 'rgDeliveryOptions'");
    target.rgDeliveryOptions = finder.castView(view, R.id.rgDeliveryOptions, "field 'rgDeliveryOptions'");
    view = finder.findRequiredView(source, R.id.tvOnlyNational, "field 'tvOnlyNational'");
    target.tvOnlyNational = finder.castView(view, R.id.tvOnlyNational, "field 'tvOnlyNational'");
    // The continue button is looked up only to attach its listener. It has no holder field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btContinue, "method 'clickContinue'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickContinue();
        }
      });
  }

  /**
   * Nulls exactly the twelve fields bind assigned. The click listeners set in bind stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.surname = null;
    target.address = null;
    target.postalCode = null;
    target.city = null;
    target.phone = null;
    target.rbImmediate = null;
    target.rbLater = null;
    target.rbThreeDays = null;
    target.scheduleTime = null;
    target.rgDeliveryOptions = null;
    target.tvOnlyNational = null;
  }
}
