/*
 * Pay-now screen for one offer: it loads the user's cards into a carousel, along with the offer
 * details and the user's personal details, and pays the offer with the selected card. Each
 * onResume subscribes the accounts, offer, purchase, personal-details and token-login callbacks
 * again through the activity. Their results fill the shared fields cardAdapter, offer and
 * personalDetails, and each arrival calls updatePayButton, so paying is enabled only once all
 * three are present. A purchase sets paymentInProgress until the purchase callback's onFinish, and
 * a session timeout sets needsRetry so that the next resume restarts the payment.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.AddCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.EditCardActivity;
import com.lorberix.client.android.tefspaincommon.activity.ValidateCardActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.offers.AddressFormatter;
import com.lorberix.client.android.tefspaincommon.offers.OfferRequest;
import com.lorberix.client.android.tefspaincommon.view.CarouselIndicator;
import com.lorberix.client.android.tefspaincommon.view.CollectionView;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPurchaseVoucherResponse;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclStatusEnum;

import com.lorberix.client.android.tefspaincommon.adapter.CardAdapter;

import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.model.ConsumedOfferWrapper;

import com.lorberix.client.android.tefspaincommon.purchase.PurchaseVoucherRequest;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;

/**
 * Card pay now fragment
 */
public class PayNowFragment extends BaseFragment implements View.OnClickListener, CollectionView.OnItemClickedListener,
        CollectionView.OnItemSelectedListener {

    /**
     * These views, the adapter, the indicator and the offer are package-private because the $4 and
     * $5 callbacks fill and read them.
     */
    TextView indicatorText;
    CollectionView carousel;

    CardAdapter cardAdapter;

    /**
     * Set only by onItemSelected. startPayment and the purchase callback read its alias and
     * default flag, so a card must be selected before paying.
     */
    private MclAccountDetail selectedAccount;

    CarouselIndicator indicator;

    /**
     * Null until the personal-details response arrives; its email goes into the success dialog.
     */
    private MclPersonalDetailsResponse personalDetails;

    /**
     * Set by the $5 callback. Its id, reference and display fields feed the purchase request, the
     * success dialog and bindOffer.
     */
    ConsumedOfferWrapper offer;
    
    /**
     * Read from the "ID" argument. It is sent with the offer request and passed to the purchase,
     * login and cancel analytics events.
     */
    private String accountId;

    /**
     * Set when a purchase fails with a session timeout; the next onResume restarts the payment and
     * then clears the flag.
     */
    private boolean needsRetry;

    /**
     * True from startPayment until the purchase callback finishes, which keeps updatePayButton
     * from enabling the button in that time.
     */
    private boolean paymentInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here; without arguments this call throws
        // NullPointerException.
        accountId = getArguments().getString("ID");
        
        // Built before onCreateView so the carousel can be bound to it there and the $4 callback
        // can fill it later.
        cardAdapter = new CardAdapter();

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on each resume; a retried payment just below sets it again.
        paymentInProgress = false;

        if (needsRetry) {
            startPayment();
            needsRetry = false;
        }

        // Hides the carousel behind the spinner until the accounts requested below arrive again.
        if (getView() != null) {
            findView(R.id.carousel).setVisibility(View.GONE);
            findView(R.id.progress).setVisibility(View.VISIBLE);
        }
        
        // Accounts and the offer for accountId are requested with new request objects on each
        // resume, each paired with its response type and callback.
        subscribeActivity(AccountsResponse.class, new PayNowFragment$4(this, getActivity(), true), new AccountsRequest());

        subscribeActivity(ConsumedOfferWrapper.class, new PayNowFragment$5(this, getActivity(), true), new OfferRequest(accountId));

        subscribeActivity(MclPurchaseVoucherResponse.class, new ActivityRequestCallback(getActivity(), false) {
            @Override
            public void onSuccess(Request request, Object result) {
                onPurchaseSucceeded();
            }

            public void onPurchaseSucceeded() {
                AnalyticsEvent.purchaseEvent.track(accountId);
                AnalyticsEvent<Boolean> event = AnalyticsEvent.defaultAccountEvent;
                // Any exception from tracking the default flag is ignored, so showPaymentResult
                // still runs.
                Boolean defaultAccount = selectedAccount.getDefaultAccount();
                try {
                    event.track(defaultAccount);
                } catch (Exception e) { }
                showPaymentResult(true);
            }

            @Override
            public void onFinish(Request request) {
                // Runs after success or error. It clears the in-progress flag, enables the pay
                // button directly and hides the card spinner.
                paymentInProgress = false;
                super.onFinish(request);
                findView(R.id.make_payment).setEnabled(true);
                setCardProgressVisibility(View.GONE);
            }

            @Override
            public void onError(Request request, MclException e) {
                // On a session timeout the base onError runs and no failure dialog is shown. Code
                // 1103 shows nothing either, and any other code shows the failure dialog.
                if (e.getCode() == SESSION_TIMEOUT) {
                    super.onError(request, e);
                    // the payment is started again on the next resume
                    needsRetry = true;
                } else if (e.getCode() != 1103) {
                    showPaymentResult(false);
                }
            }

        });

        subscribeActivity(MclPersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), true) {
            @Override
            public void onSuccess(Request request, Object result) {
                onPersonalDetails((MclPersonalDetailsResponse) result);
            }

            public void onPersonalDetails(MclPersonalDetailsResponse response) {
                // Stored before updatePayButton runs, because that method needs it non-null to
                // enable paying.
                personalDetails = response;
                updatePayButton();
            }

        }, true);

        // Login results only feed analytics: success and failure each track an event with
        // accountId.
        subscribeActivity(MclLoginWithTokenResponse.class, new ActivityRequestCallback(getActivity()) {
            @Override
            public void onSuccess(Request request, Object result) {
                onLoginSucceeded();
            }

            public void onLoginSucceeded() {
                AnalyticsEvent.loginSucceededEvent.track(accountId);
            }

            @Override
            public void onError(Request request, MclException e) {
                AnalyticsEvent.loginFailedEvent.track(accountId);
            }

        });
    }

    /**
     * Needs selectedAccount and offer to be set. The request pairs the card alias with the offer
     * id, and the pay button stays disabled until the purchase callback's onFinish.
     */
    private void startPayment() {
        findView(R.id.make_payment).setEnabled(false);
        setCardProgressVisibility(View.VISIBLE);

        paymentInProgress = true;

        subscribeFromActivity(MclPurchaseVoucherResponse.class, new PurchaseVoucherRequest(selectedAccount.getAlias(), offer.getOfferId()), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home item behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Success needs offer and personalDetails to be set, because the dialog gets the offer
     * reference and the user's email; the note is passed as null.
     */
    protected void showPaymentResult(boolean success) {
        if (success) {
            PaymentSuccessfulDialog paymentSuccessfulDialog = new PaymentSuccessfulDialog(getActivity(), getPresenter(), offer.getReference(), null, personalDetails
                    .getConsumerPersonalSettings().getEmail());
            paymentSuccessfulDialog.show(getActivity().getSupportFragmentManager(), null);
        } else {
            PaymentFailedDialog paymentFailedDialog = new PaymentFailedDialog(getActivity());
            paymentFailedDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    protected void bindOffer() {
        // Hides the offer spinner, then fills in merchant, title and price; the price is formatted
        // by AddressFormatter with a euro sign appended.
        findView(R.id.pnOfferProgress).setVisibility(View.GONE);
        ((TextView) findView(R.id.pnOfferMerchant)).setText(offer.getMerchantName());
        ((TextView) findView(R.id.pnOfferTitle)).setText(offer.getTitle());
        ((TextView) findView(R.id.pnOfferPrice)).setText(AddressFormatter.format(offer.getPrice()) + "€");

        updatePayButton();
    }

    final void updatePayButton() {
        // Enabled only with an offer, at least one card, personal details and no payment in
        // progress; if any one of these is missing, the button is disabled.
        if (offer == null || cardAdapter.getCount() <= 0 || personalDetails == null || paymentInProgress) {
            findView(R.id.make_payment).setEnabled(false);
        } else {
            findView(R.id.make_payment).setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_pay_now, container, false);

        // Starts with the spinner shown; the $4 callback swaps the two when the accounts arrive.
        root.findViewById(R.id.carousel).setVisibility(View.GONE);
        root.findViewById(R.id.progress).setVisibility(View.VISIBLE);

        root.findViewById(R.id.cancel_payment).setOnClickListener(this);
        root.findViewById(R.id.make_payment).setOnClickListener(this);
        root.findViewById(R.id.make_payment).setEnabled(false);
        root.findViewById(R.id.add_new_card).setOnClickListener(this);

        carousel = (CollectionView) root.findViewById(R.id.carousel);

        carousel.setEmptyView(inflater.inflate(R.layout.vault_empty_view, null));
        carousel.setCarouselAdapter(cardAdapter);
        carousel.setItemClickedListener(this);

        indicator = (CarouselIndicator) root.findViewById(R.id.VaultCurrentPositionIndicator);
        indicatorText = (TextView) root.findViewById(R.id.VaultCurrentPositionIndicatorText);

        carousel.setItemSelectedListener(this);

        return root;
    }

    @Override
    public void onItemSelected(int position) {
        if (indicatorText != null) {
            // Positions are 0-based, so position 0 of 3 cards reads "1/3". The selected card
            // becomes the one the payment uses.
            indicatorText.setText((position + 1) + "/" + cardAdapter.getCount());
            indicator.setSelectedSegment(position);
        }
        selectedAccount = (MclAccountDetail) cardAdapter.getItem(position);
    }

    @Override
    public void onItemClicked(int position) {

        MclAccountDetail accountDetail = (MclAccountDetail) cardAdapter.getItem(position);
        // Active cards open the editor. Any other status opens validation, marked with fromPay,
        // and both screens return with request code 2.
        if (accountDetail.getAccountStatus().equals(MclStatusEnum.ACTIVE)) {
            Intent editIntent = new Intent(getActivity(), EditCardActivity.class);
            editIntent.putExtra("alias", accountDetail.getAlias());
            editIntent.putExtra("expiryDate", accountDetail.getCardExpiryDate());
            editIntent.putExtra("nameOnCard", accountDetail.getNameOnCard());
            editIntent.putExtra("isDefault", accountDetail.getDefaultAccount());
            // In this branch the status is ACTIVE, so the flag is always true; in the validate
            // branch it is false only for PENDING.
            editIntent.putExtra("isValidated", !(accountDetail.getAccountStatus().equals(MclStatusEnum.PENDING)));
            editIntent.putExtra("Pan", accountDetail.getPan4());
            startActivityForResult(editIntent, 2);
        } else {
            Intent validateIntent = new Intent(getActivity(), ValidateCardActivity.class);
            validateIntent.putExtra("alias", accountDetail.getAlias());
            validateIntent.putExtra("expiryDate", accountDetail.getCardExpiryDate());
            validateIntent.putExtra("nameOnCard", accountDetail.getNameOnCard());
            validateIntent.putExtra("isDefault", accountDetail.getDefaultAccount());
            validateIntent.putExtra("isValidated", !(accountDetail.getAccountStatus().equals(MclStatusEnum.PENDING)));
            validateIntent.putExtra("Pan", accountDetail.getPan4());
            validateIntent.putExtra("fromPay", true);
            startActivityForResult(validateIntent, 2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_payment) {
            getActivity().finish();
            AnalyticsEvent.cancelEvent.track(accountId);
        } else if (v.getId() == R.id.make_payment) {
            startPayment();
        } else if (v.getId() == R.id.add_new_card) {
            Intent addIntent = new Intent(getActivity(), AddCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("ShowRegistrationGreetings", false);
            // The add-card screen gets ShowRegistrationGreetings off and FROMPURCHASE on; its
            // result returns with request code 0.
            bundle.putBoolean("FROMPURCHASE", true);
            addIntent.putExtras(bundle);
            startActivityForResult(addIntent, 0);
        }
    }

    private void setCardProgressVisibility(int visibility) {
        // The card spinner is looked up and null-checked on each call, because the layout may not
        // contain it.
        View p = findView(R.id.cv_progress);
        if (p != null) {
            p.setVisibility(visibility);
        }
    }

    /**
     * Lets the host ask whether a purchase request is still running.
     */
    public boolean isPaymentInProgress() {
        return paymentInProgress;
    }
}
