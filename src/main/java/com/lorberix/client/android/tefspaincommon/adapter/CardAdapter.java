/*
 * Feeds the card carousel one CardView per MclAccountDetail, reusing a recycled CardView and
 * rebinding it through setCardDetails.
 */
package com.lorberix.client.android.tefspaincommon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorberix.client.android.tefspaincommon.view.CardView;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;

/**
 * The user's cards for the card carousel: a CardView per MclAccountDetail.
 */
public class CardAdapter extends BaseAdapter {

    private MclAccountDetail[] items = new MclAccountDetail[0];

    public CardAdapter() {
    }

    /** Replaces the cards. */
    public void setItems(MclAccountDetail[] items) {
        // Null becomes an empty array, so getCount returns 0 instead of failing; a non-null array
        // is kept as given, not copied.
        this.items = items == null ? new MclAccountDetail[0] : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a CardView is dropped and a new CardView is made.
        CardView card = convertView instanceof CardView ? (CardView) convertView : new CardView(parent.getContext());
        card.setCardDetails(items[position]);
        return card;
    }
}
