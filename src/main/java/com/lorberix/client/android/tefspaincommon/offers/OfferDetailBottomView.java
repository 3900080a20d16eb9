/*
 * A bar under the offer detail screen that picks one bar layout from the session, card and offer
 * state and places it in the bottom_view container. Each path that shows a bar clears that
 * container through resetBottomLayout before adding, so only one bar shows. For an expired or
 * unavailable offer it hides itself and clears the margins of the sibling scroll view instead.
 */
package com.lorberix.client.android.tefspaincommon.offers;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;

import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;
import com.lorberix.client.android.tefspaincommon.R;

public class OfferDetailBottomView extends LinearLayout {
    private static final String TAG = OfferDetailBottomView.class.getSimpleName();

    private final Context context;

    private final LayoutInflater inflater;

    private LinearLayout bottomLayout;

    public OfferDetailBottomView(Context context) {
        // The two-argument constructor already calls applyResources, so this constructor runs it
        // twice.
        this(context,null);
        applyResources(context.getResources());
    }

    public OfferDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyResources(context.getResources());
        // Layout Inflater
        this.inflater = LayoutInflater.from(context);
        inflateLayout(inflater);
        // context is set after inflateLayout, so an override of inflateLayout sees it as null.
        this.context = context;
    }

    protected void applyResources(Resources resources) {
    }


    protected void inflateLayout(LayoutInflater inflater) {
        // inflate the layout
        inflater.inflate(R.layout.offer_detail_bottom_view, this, true);

    }

    /**
     * A valid card leaves whatever bar is already shown in place.
     */
    public void setCardStatus(boolean hasValidCvv) {
        if(!hasValidCvv) {
            showAddCardBar();
        }
    }

    private void showAddCardBar() {
        View view = inflater.inflate(R.layout.offer_detail_bar_add_card, this, false);
        resetBottomLayout();
        bottomLayout.addView(view);
    }

    /**
     * Checks run in order: no session gives the sign-in bar, then an invalid card gives the
     * add-card bar, then the offer's state chooses its bar. With a session, a valid card and a
     * null offer, the container is left empty.
     */
    public void setUserStatusAndOfferType(ConsumedOfferWrapper consumedOffer, boolean hasValidCvv) {
       resetBottomLayout();

        if(!TelefonicaApplication.getInstance().hasSession()) {
            View view = inflater.inflate(R.layout.reg_signin_bottom_bar, this, false);
            resetBottomLayout();
            bottomLayout.addView(view);
        } else if(!hasValidCvv) {
            showAddCardBar();
        } else if(consumedOffer != null) {
            if(!consumedOffer.isExpired() && !OfferHelper.isUnavailable(consumedOffer.getStatus())) {
                // A null eligibility flag is not FALSE, so the offer falls through to the type
                // checks as if eligible. Likewise, a null qualified flag gives the not-eligible
                // text.
                if(Boolean.FALSE.equals(consumedOffer.getSummary().getIsEligible()))
                {
                    // not eligible; max consumed limit reached if already qualified
                    if(Boolean.TRUE.equals(consumedOffer.getSummary().getHasQualified()))
                    {
                        addTextBar(R.string.max_consumed_offer_limit);
                    } else {
                        addTextBar(R.string.not_eligible);
                    }


                } else if(consumedOffer.isPrepaid()) {
                    View view = inflater.inflate(R.layout.offer_detail_bar_prepaid, this, false);
                    bottomLayout.addView(view);
                } else if(consumedOffer.isAutoApplied()) {
                    addTextBar(R.string.offer_will_be_applied);
                }
                else if(consumedOffer.isRecharge()) {
                    RechargeBarBuilder rechargeBarBuilder = new RechargeBarBuilder(getResources(), inflater);
                    bottomLayout.addView(rechargeBarBuilder.build(consumedOffer.getSummary()));
                }
                else if(consumedOffer.isPromo()) {
                    PromoBarBuilder promoBarBuilder = new PromoBarBuilder(getResources(), inflater);
                    bottomLayout.addView(promoBarBuilder.build(consumedOffer.getSummary()));
                }
                else addTextBar(R.string.offer_will_be_applied);
            } else {
                //view is not valid anymore discard this guy
                bottomLayout.setVisibility(View.GONE);
                // findViewById also matches this view's own id. The parent must hold a ScrollView
                // with id scrView and RelativeLayout params, or the casts fail.
                View thisView = findViewById(R.id.offerDetailBottomView);
                thisView.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup)thisView.getParent();
                ScrollView sub = (ScrollView)parent.findViewById(R.id.scrView);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sub.getLayoutParams();
                // All four margins become 0, and requestLayout then applies the change.
                layoutParams.setMargins(0,0,0,0);
                sub.setLayoutParams(layoutParams);
                sub.requestLayout();

            }



        }

    }

    /**
     * Looks up the container again on each call and empties it. It is protected and returns the
     * container, so a caller can add its own bar.
     */
    protected View resetBottomLayout() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_view);
        bottomLayout.removeAllViews();

        return bottomLayout;
    }

    /**
     * Adds to the current bottomLayout without clearing it, so callers must reset first; that
     * reset also sets bottomLayout.
     */
    private void addTextBar(int txtId) {
        View view = inflater.inflate(R.layout.offer_detail_bar_text, this, false);
        ((TextView)view.findViewById(R.id.tv_detail_bar)).setText(context.getString(txtId));
        bottomLayout.addView(view);
    }


}
