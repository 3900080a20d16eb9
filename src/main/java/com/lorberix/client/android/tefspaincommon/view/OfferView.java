package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.model.Offer;
import com.lorberix.client.android.tefspaincommon.offers.OfferFormatter;

/**
 * An offer in a row (view_offer): thumbnail, merchant, title and dates, and the trash icon that
 * {@link FavouritesOfferView} shows. The picture is loaded by the caller into {@link #getImageView()}.
 */
public class OfferView extends LinearLayout {

    private ImageView imageView;
    private TextView merchantView;
    private TextView titleView;
    private TextView detailView;
    private Offer offer;

    public OfferView(Context context) {
        super(context);
        init(context);
    }

    public OfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_offer, this, true);
        imageView = (ImageView) findViewById(R.id.iv_offer_thumb);
        merchantView = (TextView) findViewById(R.id.tv_offer_merchant);
        titleView = (TextView) findViewById(R.id.tv_offer_item_title);
        detailView = (TextView) findViewById(R.id.tv_offer_dates);
        initTrashListener(context);
    }

    /** Sets up the trash icon; an offer row has none, so it starts hidden. */
    protected void initTrashListener(Context context) {
        View trash = findViewById(R.id.iv_trashbin);
        if (trash != null) {
            trash.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the offer: merchant, title and its dates ("Del 01/03/2024 al 30/06/2030"), then lets
     * the trash icon follow the row and the sign-in state.
     */
    public void bind(Offer offer) {
        this.offer = offer;
        merchantView.setText(offer == null ? null : offer.getMerchantName());
        titleView.setText(offer == null ? null : offer.getTitle());
        detailView.setText(offer == null ? null
                : OfferFormatter.forResources(getResources()).formatDateRange(offer.getStartDate(),
                        offer.getEndDate()));
        ViewParent parent = getParent();
        if (parent instanceof View) {
            TelefonicaApplication app = TelefonicaApplication.getInstance();
            showTrashButton((View) parent, app != null && app.hasSession());
        }
    }

    /** Replaces the third line (the dates) with another text, such as a purchase's state. */
    public void setDetailText(CharSequence text) {
        detailView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** The offer shown, or null before bind. */
    public Offer getOffer() {
        return offer;
    }

    /**
     * Hides the trash icons, the view's own and the row's guest one (iv_trashbin_disabled_layout);
     * subclasses show the one that applies.
     */
    protected void showTrashButton(View parent, boolean isLoggedIn) {
        View trash = findViewById(R.id.iv_trashbin);
        if (trash != null) {
            trash.setVisibility(View.GONE);
        }
        if (parent != null) {
            View disabled = parent.findViewById(R.id.iv_trashbin_disabled_layout);
            if (disabled != null) {
                disabled.setVisibility(View.GONE);
            }
        }
    }
}
