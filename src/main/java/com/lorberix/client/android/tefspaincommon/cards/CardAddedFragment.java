/*
 * Shows a confirmation for a newly added card, built from the card-added extras: last four digits,
 * expiry, name and the first PAN digit that chooses the issuer icon. newInstance supplies the
 * fragment, onCreate decodes the arguments, onCreateView fills the card view and chooses which
 * follow-up buttons appear, and onClick moves the user on. The FROMVAULT and FROMPURCHASE flags
 * decide whether the user returns to the earlier screen or goes on to the offers.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.view.CardView;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

import com.lorberix.client.android.tefspaincommon.R;

public class CardAddedFragment extends BaseFragment implements View.OnClickListener
{

        /**
         * Reuses a fragment already registered under the tag; only a new one gets the bundle and
         * setRetainInstance(true), so a reused fragment keeps its earlier arguments.
         */
        public static CardAddedFragment newInstance(FragmentManager fm, Bundle bundle)
        {
                CardAddedFragment frag_ = (CardAddedFragment) fm.findFragmentByTag("CARD_ADDED_FRAGMENT");

                if (frag_ == null)
                {
                        frag_ = new CardAddedFragment();
                        frag_.setRetainInstance(true);
                        frag_.setArguments(bundle);
                }
                return frag_;
        }

        private Button addAnotherCardButton, startExploreButton, backToVaultButton;
        private String cardEndingDigits, expiryDate, nameOnCard;
        private CardView.CardType cardType;
        private boolean fromVault, fromPurchase;

        @Override public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                if (getArguments() != null)
                {
                        Bundle bundle = getArguments();
                        cardEndingDigits = bundle.getString("card_last_digits");
                        expiryDate = bundle.getString("expire_date");
                        nameOnCard = bundle.getString("name_of_person");
                        fromVault = bundle.getBoolean("FROMVAULT", false);
                        // Only the first character is parsed: 4 gives VISA, 5 gives MASTERCARD,
                        // and any other digit falls back to VISA; a non-digit makes
                        // Integer.parseInt throw NumberFormatException.
                        int card_type = Integer.parseInt(bundle.getString("card_firstchar").charAt(0) + "");
                        switch (card_type)
                        {
                        case 4:
                                cardType = CardView.CardType.VISA;
                                break;
                        case 5:
                                cardType = CardView.CardType.MASTERCARD;
                                break;
                        default:
                                cardType = CardView.CardType.VISA;
                                break;
                        }
                        fromPurchase = bundle.getBoolean("FROMPURCHASE", false);
                }
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
                View v = inflater.inflate(R.layout.fragment_card_added,container, false);

                if (cardEndingDigits != null)
                        ((TextView) v.findViewById(R.id.card_ending_digits)).setText(cardEndingDigits);
                if (expiryDate != null)
                        ((TextView) v.findViewById(R.id.expiry_date_date)).setText(expiryDate);

                // A local account-detail model is built from the extras just so the CardView can
                // draw the card, marked active and not default.
                MclAccountDetail card = new MclAccountDetail();
                card.setPan4(cardEndingDigits);
                card.setCardExpiryDate(expiryDate);
                card.setNameOnCard(nameOnCard);
		card.setDefaultAccount(false);
                card.setAccountStatus(MclStatusEnum.ACTIVE);

                ((CardView) v.findViewById(R.id.cardView)).setCardDetails(card);
                ((CardView) v.findViewById(R.id.cardView)).setCardType(cardType);

                addAnotherCardButton = (Button) v.findViewById(R.id.add_another_card);
                startExploreButton = (Button) v.findViewById(R.id.start_explore_offer);
                backToVaultButton = (Button) v.findViewById(R.id.back_to_vault);

                addAnotherCardButton.setOnClickListener(this);
                startExploreButton.setOnClickListener(this);
                backToVaultButton.setOnClickListener(this);

                // Coming from the vault or a purchase shows the back button instead of the explore
                // button; from a purchase it is also relabelled to return there.
                if (fromVault || fromPurchase)
                {
                        startExploreButton.setVisibility(View.GONE);
                        backToVaultButton.setVisibility(View.VISIBLE);
                }

                else
                {
                        backToVaultButton.setVisibility(View.GONE);
                        startExploreButton.setVisibility(View.VISIBLE);
                }

                if (fromPurchase)
                {
                        backToVaultButton.setText(getString(R.string.return_to_purchase_cap));
                }

                return v;
        }

        @Override public void onResume()
        {
                super.onResume();
        }

        @Override public void onClick(View v)
        {
                if (v.getId() == R.id.add_another_card)
                {
                        // Opens another add-card screen without the registration greeting, passing
                        // both origin flags on, and closes this one.
                        Intent i = new Intent(getActivity(), AddCardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ShowRegistrationGreetings", false);
                        bundle.putBoolean("FROMVAULT", fromVault);
                        bundle.putBoolean("FROMPURCHASE", fromPurchase);
                        i.putExtras(bundle);
                        getActivity().startActivity(i);
                        getActivity().finish();
                }
		else{
			// Both the explore and the back button land here: from the vault or a purchase the
			// activity just closes, otherwise the offers screen is opened.
			if (fromVault||fromPurchase){
				getActivity().finish();
			}
			else{
        	                navigateToOffers();
			}
		}
        }
}
