/*
 * Binds the six view fields of a ProductListAdapter.ViewHolder to the views of a product list
 * item, and clears them again on unbind. For each field, bind finds the required view by its id,
 * with the field name in the lookup's error text, and casts it to the field's type through the
 * Finder. unbind sets every field back to null so the holder keeps no view references.
 */
package com.lanrara.yaapshopping.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanrara.yaapshopping.R;

public class ProductListAdapter$ViewHolder$$ViewBinder<T extends ProductListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the field description names
    // which field needed it.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.price2, "field 'price2'");
    target.price2 = finder.castView(view, R.id.price2, "field 'price2'");
    view = finder.findRequiredView(source, R.id.totalPriceContainer, "field 'totalPriceContainer'");
    target.totalPriceContainer = finder.castView(view, R.id.totalPriceContainer, "field 'totalPriceContainer'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.price = null;
    target.price2 = null;
    target.totalPriceContainer = null;
    target.title = null;
    target.cardView = null;
  }
}
