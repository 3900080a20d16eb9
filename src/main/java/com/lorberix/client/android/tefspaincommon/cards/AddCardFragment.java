/*
 * Collects a payment card's details in six validated fields, sends them as an add-card request and
 * then either opens the card-added screen or, in the buy-after-adding flow, buys a voucher for the
 * offer named in the fragment arguments. onCreate reads the flow flags and offer texts from the
 * arguments. onCreateView wires validators, the secure keyboard and one shared text watcher that
 * re-checks the add button on each edit. onResume registers the response callbacks that drive
 * everything after a button press. Shared fields carry state between these steps: defaultAccount
 * comes from the accounts response, personalDetails from the personal-details response, and
 * retryAddCard from a session-timeout error on payment.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.CardAddedActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclErrorCodes;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithTokenResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPurchaseVoucherResponse;

import java.util.Calendar;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.accounts.AccountsRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AccountsResponse;
import com.lorberix.client.android.tefspaincommon.accounts.AddCardRequest;
import com.lorberix.client.android.tefspaincommon.accounts.AddCardResponse;

import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.callbacks.FlagCallback;

import com.lorberix.client.android.tefspaincommon.purchase.PurchaseVoucherRequest;

import com.lorberix.client.android.tefspaincommon.network.Request;

/**
 * Acts as its own click listener for both the add-card and skip buttons, so onClick tells them
 * apart by view id.
 */
public class AddCardFragment extends BaseFragment implements View.OnClickListener
{

        /**
         * One instance is shared by all six fields, and only afterTextChanged does work: it
         * restyles the edited text through RegistrationFormFragment.applySpans and then recomputes
         * whether the add button is enabled.
         */
        private final class CardTextWatcher implements TextWatcher
        {

                @Override public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override public void afterTextChanged(Editable s)
                {
                        RegistrationFormFragment.applySpans(AddCardFragment.this, s);
                        updateAddButtonState();
                }
        }

        /**
         * Accepts a two-digit month from 01 to 12, and reads the year field so that, within the
         * current calendar year, months already past are rejected. Any other year, including a
         * past one, leaves the month accepted, so ruling out past years rests on
         * ExpiryYearValidator.
         */
        private static final class ExpiryMonthValidator implements PatternMatchingEditText.TextValidator
        {

                private EditText yearField;

                public ExpiryMonthValidator(EditText yearField)
                {
                        this.yearField = yearField;
                }

                @Override public boolean validate(CharSequence text)
                {
                        // Any length other than two, including empty, falls through to false;
                        // non-digit input makes parseInt throw, and the outer catch also ends at
                        // false.
                        if (text.length() == 2)
                        {
                                try
                                {
                                        int monthValue = Integer.parseInt(text.toString());
                                        if (monthValue <= 12 && monthValue > 0)
                                        {
                                                // If the year field is empty or not a number, the
                                                // parse fails and the value stays 0, so after the
                                                // offset it is compared as year 2000.
                                                int yearValue = 0;
                                                try
                                                {
                                                        yearValue = Integer.parseInt(yearField.getText().toString());
                                                }
                                                catch (Exception ignored)
                                                {
                                                }
                                                yearValue += 2000;
                                                if (yearValue == Calendar.getInstance().get(Calendar.YEAR))
                                                {
                                                        // Calendar.MONTH counts from 0, hence the +1: when
                                                        // it returns 5, only months 06 to 12 pass in the
                                                        // current year.
                                                        if (monthValue >= Calendar.getInstance().get(Calendar.MONTH) + 1)
                                                        {
                                                                return true;
                                                        }
                                                }
                                                else
                                                {
                                                        return true;
                                                }
                                        }
                                }
                                catch (Exception e)
                                {
                                }
                        }
                        return false;
                }
        }

        /**
         * Accepts a two-digit year YY when 2000 + YY is not before the current calendar year; it
         * never looks at the month value itself.
         */
        private static final class ExpiryYearValidator implements PatternMatchingEditText.TextValidator
        {

                private PatternMatchingEditText monthField;

                public ExpiryYearValidator(PatternMatchingEditText monthField)
                {
                        this.monthField = monthField;
                }

                @Override public boolean validate(CharSequence text)
                {
                        // Runs first on every check, even for input that is then rejected, calling
                        // updateErrorPopup(false) on the month field.
                        monthField.updateErrorPopup(false);

                        if (text.length() == 2)
                        {
                                try
                                {
                                        int yearValue = Integer.parseInt(text.toString());
                                        int cmpYear = yearValue;
                                        // Two characters such as "-1" parse to a negative number,
                                        // and this check rejects them before the 2000 offset is
                                        // added.
                                        if (cmpYear >= 0)
                                        {
                                                cmpYear += 2000;
                                                if (cmpYear >= Calendar.getInstance().get(Calendar.YEAR))
                                                        return true;
                                        }
                                }
                                catch (Exception ignored)
                                {
                                }
                        }

                        return false;
                }
        }

        /**
         * Package-private views looked up in onCreateView; they are null until it runs, and
         * updateAddButtonState and the text watcher dereference all of them.
         */
        PatternMatchingEditText nameOnCardField, cardNumberField, expiryMonthField, expiryYearField;
        private PatternMatchingEditText securityCodeField, nicknameField;
        Button addCardButton;
        private Button skipButton;
        /**
         * Offer texts for the purchase panel, read only when MakePaymentAfterAddCard is true in
         * the arguments, so they stay null otherwise.
         */
        private String offerTitle;
        private String merchantName;
        private String offerPrice;

        /**
         * Whether the registration greeting and the skip button are shown.
         */
        private boolean showRegistrationGreetings = true;

        /**
         * retailerOfferId names the offer for the voucher request and analytics;
         * makePaymentAfterAddCard selects the buy-after-adding flow; retryAddCard is set by a
         * session-timeout error on payment and makes the next onResume send the payment again.
         */
        String retailerOfferId;
        boolean makePaymentAfterAddCard;
        boolean retryAddCard;
        /**
         * When arguments exist, each flag falls back to false if its key is missing; when there
         * are none, the greeting is turned off and the other flags keep their false defaults.
         */
        @Override public void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                Bundle arguments = getArguments();
                if (arguments != null)
                {
                        showRegistrationGreetings = arguments.getBoolean("ShowRegistrationGreetings", false);
                        makePaymentAfterAddCard = arguments.getBoolean("MakePaymentAfterAddCard", false);
                        fromVault = arguments.getBoolean("FROMVAULT", false);
                        fromPurchase = arguments.getBoolean("FROMPURCHASE", false);
                        if (makePaymentAfterAddCard)
                        {
                                retailerOfferId = arguments.getString("MakePaymentForRetailerOfferId");
                                offerTitle = arguments.getString("MakePaymentOfferTitle");
                                merchantName = arguments.getString("MakePaymentMerchantName");
                                offerPrice = arguments.getString("MakePaymentOfferPrice");
                        }

                }
                else
                {
                        showRegistrationGreetings = false;
                }
                setHasOptionsMenu(true);
        }

        /**
         * Shows the CVV help picture in a title-less dialog; opened from the help image wired up
         * in onCreateView.
         */
        public void showCvvDialog()
        {
                Dialog dlg = new Dialog(getActivity(), R.style.TEFDialog);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ImageView image = new ImageView(getActivity());
                image.setImageResource(R.drawable.card_cvv);
                dlg.setContentView(image);
                dlg.show();
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
                View v = inflater.inflate(R.layout.fragment_add_card, container, false);

                View cardHelpImage = v.findViewById(R.id.cvv_image);
                cardHelpImage.setOnClickListener(new View.OnClickListener()
                {
                        @Override public void onClick(View v)
                        {
                                showCvvDialog();
                        }
                });

                SecureKeyboardView keyboardView = (SecureKeyboardView) v.findViewById(R.id.secure_keyboard);

                View clipView = v.findViewById(R.id.ErrorClipping);

                // The greeting and the skip button are hidden together, so skipping is offered
                // only when ShowRegistrationGreetings was true in the arguments.
                if (!showRegistrationGreetings)
                {
                        v.findViewById(R.id.AddCardRegDone).setVisibility(View.GONE);
                        v.findViewById(R.id.btn_skip).setVisibility(View.GONE);
                }

                // In the buy-after-adding flow the offer panel is shown and the add button is
                // relabelled, since one press adds the card and, once that succeeds, pays for the
                // offer.
                if (makePaymentAfterAddCard)
                {
                        v.findViewById(R.id.buying).setVisibility(View.VISIBLE);
                        ((TextView) v.findViewById(R.id.pnOfferMerchant)).setText(merchantName);
                        ((TextView) v.findViewById(R.id.pnOfferTitle)).setText(offerTitle);
                        ((TextView) v.findViewById(R.id.pnOfferPrice)).setText(offerPrice);
                        ((Button) v.findViewById(R.id.add_card)).setText(getResources().getString(R.string.make_payment));
                }

                // Each field gets a validator, an error message, the shared clip view for its
                // error popup, a keyboard mode and the secure keyboard view; the mode numbers
                // differ per field and are passed to PatternMatchingEditText as they are.
                nameOnCardField = (PatternMatchingEditText) v.findViewById(R.id.name_on_card);
                // Regex refers to allowed characters
                nameOnCardField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[a-zA-Z ]{1,25}"));
                nameOnCardField.setErrorMessage(nameOnCardField.getContext().getResources().getString(R.string.error_invalid_name));
                nameOnCardField.setErrorClipView(clipView);
                nameOnCardField.setKeyboardMode(16);
                nameOnCardField.setKeyboardView(keyboardView);

                cardNumberField = (PatternMatchingEditText) v.findViewById(R.id.card_number);
                // Two validators, each tied to an issuer icon: a 4 followed by 15 to 19 digits, or
                // 51 to 55 followed by 14 to 18 digits, so either form has 16 to 20 digits in
                // total.
                cardNumberField.addValidator(new PatternMatchingEditText.RegexTextValidator("^4[0-9]{15,19}$"), R.drawable.ic_card_issuer_visa);
                cardNumberField.addValidator(new PatternMatchingEditText.RegexTextValidator("^5[1-5][0-9]{14,18}$"), R.drawable.ic_card_issuer_mastercard);

                cardNumberField.setErrorMessage(cardNumberField.getContext().getResources().getString(R.string.error_invalid_card_number));
                cardNumberField.setErrorClipView(clipView);
                cardNumberField.setKeyboardMode(12);
                cardNumberField.setKeyboardView(keyboardView);

                expiryMonthField = (PatternMatchingEditText) v.findViewById(R.id.expiry_mm);
                expiryYearField = (PatternMatchingEditText) v.findViewById(R.id.expiry_yy);

                expiryMonthField.setErrorClipView(clipView);
                expiryMonthField.setKeyboardMode(12);
                expiryMonthField.setKeyboardView(keyboardView);

                expiryYearField.setKeyboardMode(12);
                expiryYearField.setKeyboardView(keyboardView);
                expiryYearField.setErrorClipView(clipView);

                // Each expiry validator is given the other field: the year validator touches the
                // month's error popup, and the month validator reads the year text to judge past
                // months.
                expiryYearField.setTextValidator(new ExpiryYearValidator(expiryMonthField));
                expiryYearField.setErrorMessage(expiryYearField.getContext().getResources().getString(R.string.error_invalid));

                expiryMonthField.setTextValidator(new ExpiryMonthValidator(expiryYearField));
                expiryMonthField.setErrorMessage(expiryMonthField.getContext().getResources().getString(R.string.error_invalid));

                securityCodeField = (PatternMatchingEditText) v.findViewById(R.id.security_code);
                securityCodeField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[0-9]{3}"));
                securityCodeField.setErrorMessage(securityCodeField.getContext().getResources().getString(R.string.error_invalid));
                securityCodeField.setErrorClipView(clipView);
                securityCodeField.setKeyboardMode(12);
                securityCodeField.setKeyboardView(keyboardView);

                nicknameField = (PatternMatchingEditText) v.findViewById(R.id.card_nickname);
                nicknameField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[0-9a-zA-Z ]{1,15}"));
                nicknameField.setErrorMessage(nicknameField.getContext().getResources().getString(R.string.error_invalid_nickname));
                nicknameField.setErrorClipView(clipView);
                nicknameField.setKeyboardMode(15);
                nicknameField.setKeyboardView(keyboardView);

                addCardButton = (Button) v.findViewById(R.id.add_card);
                addCardButton.setOnClickListener(this);

                skipButton = (Button) v.findViewById(R.id.btn_skip);
                skipButton.setOnClickListener(this);

                // Sets the button's first state before the watcher is attached, since the watcher
                // only reacts to later edits.
                updateAddButtonState();

                // Re-checks all the fields whenever one of them changes
                CardTextWatcher textWatcher = new CardTextWatcher();
                nameOnCardField.addTextChangedListener(textWatcher);
                cardNumberField.addTextChangedListener(textWatcher);
                expiryMonthField.addTextChangedListener(textWatcher);
                expiryYearField.addTextChangedListener(textWatcher);
                securityCodeField.addTextChangedListener(textWatcher);
                nicknameField.addTextChangedListener(textWatcher);

                // Keeps the system soft keyboard hidden for the whole activity window, leaving
                // input to the secure keyboard view each field was given.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                return v;
        }

        /**
         * All response callbacks are registered here, on every resume, rather than once in
         * onCreateView.
         */
        @Override public void onResume()
        {
                super.onResume();

                // A payment that hit a session timeout set retryAddCard; the payment is sent again
                // on the next resume and the flag cleared, so each timeout triggers one retry.
                if (retryAddCard)
                {
                        makePayment();
                        retryAddCard = false;
                }

                // Register for responses
                subscribe(AccountsResponse.class, new FlagCallback(false)
                {
                        @Override public void onSuccess(Request request, Object object)
                        {
                                checkAccountsEmpty((AccountsResponse)object);

                        }

                        // Marks the new card as the default only when the account list comes back
                        // empty; with one or more accounts defaultAccount keeps its current value.
                        public void checkAccountsEmpty(AccountsResponse resp){
                                if(resp.getAccountsModel().getAccountList().getAccountDetail().length==0){
                                        defaultAccount=true;
                                }
                        }

                }, new AccountsRequest()
                );

                // Handles the response to the add-card request that onClick sends.
                subscribeActivity(AddCardResponse.class, new ActivityRequestCallback(getActivity(), false)
                {
                        @Override public void onSuccess(Request request, Object response)
                        {
                                completeAddCard();
                        }

                        public void completeAddCard()
                        {
                                // In the buy-after-adding flow a successful add goes straight on
                                // to payment; otherwise this screen is replaced by
                                // CardAddedActivity.
                                if (makePaymentAfterAddCard)
                                {
                                        makePayment();
                                }
                                else
                                {
                                        Bundle bundle = new Bundle();
                                        Intent i = new Intent(AddCardFragment.this.getActivity(), CardAddedActivity.class);
                                        // Whitespace is removed so the last four and the first
                                        // character are digits: "4111 1111 1111 1234" gives "1234"
                                        // and "4". These keys are the ones CardAddedFragment
                                        // reads, and the first character picks its card icon; the
                                        // expiry is passed as MM/YY.
                                        String number = cardNumberField.getText().toString().replaceAll("\\s", "");
                                        bundle.putString("card_last_digits", number.substring(number.length() - 4));
                                        bundle.putString("expire_date", expiryMonthField.getText().toString() + "/" + expiryYearField.getText().toString());
                                        bundle.putString("name_of_person", nameOnCardField.getText().toString());
                                        bundle.putString("card_firstchar", number.charAt(0) + "");
                                        bundle.putBoolean("FROMVAULT", fromVault);
                                        bundle.putBoolean("FROMPURCHASE", fromPurchase);

                                        i.putExtras(bundle);
                                        AddCardFragment.this.getActivity().startActivity(i);

                                        AnalyticsEvent.cardAdded.track();

                                        // close the activity
                                        AddCardFragment.this.getActivity().finish();
                                }
                        }

                        // Shows the progress indicator while the add-card request runs.
                        @Override public void onStart(Request request)
                        {
                                findView(R.id.addcard_progress).setVisibility(View.VISIBLE);
                        }

                        // Re-enables the add button that onClick disabled before sending, and
                        // hides the progress indicator again.
                        @Override public void onFinish(Request request)
                        {
                                super.onFinish(request);
                                addCardButton.setEnabled(true);
                                findView(R.id.addcard_progress).setVisibility(View.GONE);
                        }
                }, false);

                subscribeActivity(MclPurchaseVoucherResponse.class, new ActivityRequestCallback(getActivity(), false)
                {
                        @Override public void onSuccess(Request request, Object response)
                        {
                                onPaymentSuccess();
                        }

                        public void onPaymentSuccess()
                        {
                                AnalyticsEvent.voucherPurchased.track(retailerOfferId);
                                // The hasPurchased event is tracked inside a try so that any
                                // exception from it cannot stop the success dialog below.
                                try{
                                        AnalyticsEvent.hasPurchased.track(true);
                                }
                                catch(Exception e){

                                }
                                showPaymentResultDialog(true);
                        }

                        @Override public void onError(Request request, MclException exception)
                        {

                                // On session timeout the base handling runs and retryAddCard is
                                // set so onResume sends the payment again; code 1103 shows no
                                // dialog; every other code shows the failure dialog.
                                if (exception.getCode()==SESSION_TIMEOUT){
                                        super.onError(request, exception);
                                        retryAddCard=true;
                                }
                                else if (exception.getCode()==1103){
                                        // no result dialog for this code
                                }

                                else{
                                        showPaymentResultDialog(false);
                                }
                        }
                });

                subscribeActivity(MclLoginWithTokenResponse.class, new ActivityRequestCallback(getActivity())
                {
                        @Override public void onSuccess(Request request, Object response)
                        {
                                onLoginWithTokenSuccess();
                        }

                        public void onLoginWithTokenSuccess()
                        {
                                AnalyticsEvent.loginWithTokenSucceeded.track(retailerOfferId);
                        }

                        @Override public void onError(Request request, MclException exception)
                        {
                            // Only an invalid-credentials error is tracked; any other error does
                            // nothing here, and the base onError is not called.
                            if (exception.getCode()==MclErrorCodes.INVALID_CREDENTIALS){
                                        AnalyticsEvent.loginWithTokenFailed.track(retailerOfferId);
                                }
                        }
                });

                // The add button starts disabled until the personal-details response arrives and
                // re-enables it; the success dialog later reads the email from those details.
                addCardButton.setEnabled(false);

                subscribeActivity(MclPersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), true)
                {
                        @Override public void onSuccess(Request request, Object response)
                        {
                                onPersonalDetailsLoaded((MclPersonalDetailsResponse) response);
                        }

                        public void onPersonalDetailsLoaded(MclPersonalDetailsResponse response)
                        {
                                personalDetails = response;
                                addCardButton.setEnabled(true);
                        }
                }, true);
        }

        boolean fromVault;
        boolean fromPurchase;
        MclPersonalDetailsResponse personalDetails;

        /**
         * Buys the voucher for retailerOfferId, sending the card nickname with it; the result
         * arrives at the MclPurchaseVoucherResponse callback registered in onResume.
         */
        private void makePayment()
        {
                subscribeFromActivity(MclPurchaseVoucherResponse.class, new PurchaseVoucherRequest(nicknameField.getText().toString(), retailerOfferId), false);
        }

        /**
         * The button is enabled only when getInvalidIndex returns something other than -1 for all
         * six fields; a single -1 disables it. setEnabled is called only when the state actually
         * changes.
         */
        private void updateAddButtonState()
        {
                boolean enable = true;
                enable &= nameOnCardField.getInvalidIndex() != -1;
                enable &= cardNumberField.getInvalidIndex() != -1;
                enable &= expiryMonthField.getInvalidIndex() != -1;
                enable &= expiryYearField.getInvalidIndex() != -1;
                enable &= securityCodeField.getInvalidIndex() != -1;
                enable &= nicknameField.getInvalidIndex() != -1;
                if (enable != addCardButton.isEnabled())
                {
                        addCardButton.setEnabled(enable);
                }
        }

        /**
         * Set to true by the accounts callback when the account list is empty, and sent as the
         * default-account flag of the new card.
         */
        boolean defaultAccount;
        @Override public void onClick(View v)
        {
                // The secure keyboard is hidden on any button press, before the branch on the
                // pressed button.
                findView(R.id.secure_keyboard).setVisibility(View.GONE);

                if (v.getId() == R.id.add_card)
                {
                        // Disabling the pressed button blocks repeat submissions until the
                        // add-card callback's onFinish enables it again.
                        v.setEnabled(false);
                        AddCardRequest reqObject = new AddCardRequest();

                        String cardNo = cardNumberField.getText().toString();
                        cardNo = cardNo.replaceAll("\\s", "");

                        reqObject.setPan(cardNo);
                        reqObject.setNameOnCard(nameOnCardField.getText().toString());
                        // Month and year text are joined with no separator, giving MMYY.
                        reqObject.setCardExpiryDate(expiryMonthField.getText().toString() + expiryYearField.getText().toString());
                        reqObject.setCvv(securityCodeField.getText().toString());
                        reqObject.setAlias(nicknameField.getText().toString());
                        reqObject.setDefaultAccount(defaultAccount);

                        subscribeFromActivity(AddCardResponse.class, reqObject, false);

                }

                else if (v.getId() == R.id.btn_skip)
                {
                        // Skip leaves registration for the offers screen, tracks the skip and
                        // closes the activity.
                        navigateToOffers();
                        AnalyticsEvent.registrationSkipped.track();
                        getActivity().finish();
                }

        }

        /**
         * On success the dialog takes the email from personalDetails, so it relies on the
         * personal-details response having arrived; otherwise a PaymentFailedDialog is shown.
         */
        protected void showPaymentResultDialog(boolean success)
        {
                if (success)
                {
                        new PaymentSuccessfulDialog(getActivity(), getPresenter(), retailerOfferId, null, personalDetails.getConsumerPersonalSettings().getEmail()).show(getActivity().getSupportFragmentManager(), null);
                }
                else
                {
                        new PaymentFailedDialog(getActivity()).show(getActivity().getSupportFragmentManager(), null);
                }
        }
}
