/*
 * Shows one stored card and lets the user confirm it by entering an amount, change its alias and
 * default flag, or delete it. The card comes from obtain or setAccountDetail and is drawn into the
 * layout by bindCardViews, either at once or when onCreateView runs. onClick builds a
 * VerifyCardRequest, UpdateCardRequest or DeleteCardRequest and sends it through
 * subscribeFromActivity. The callbacks registered in onResume receive the matching
 * ValidateCardEvent, UpdateCardEvent or DeleteCardEvent. Each button is disabled when its request
 * is sent and enabled again in that callback's onFinish. On success the activity finishes,
 * sometimes with result code 100 or 3, which VaultFragment reads to open history or to reselect
 * the default card.
 */
package com.lorberix.client.android.tefspaincommon.cards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.CardView;
import com.lorberix.client.android.tefspaincommon.view.MessageDialogBuilder;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.sdk.vault.models.MclAccountDetail;
import com.lorberix.mrs.client.sdk.vault.models.MclVerificationStrategy;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import java.text.DecimalFormat;

import com.lorberix.client.android.tefspaincommon.vault.UpdateCardEvent;
import com.lorberix.client.android.tefspaincommon.vault.DeleteCardEvent;
import com.lorberix.client.android.tefspaincommon.vault.DeleteCardRequest;
import com.lorberix.client.android.tefspaincommon.vault.VerifyCardRequest;
import com.lorberix.client.android.tefspaincommon.vault.UpdateCardRequest;
import com.lorberix.client.android.tefspaincommon.vault.ValidateCardEvent;

/**
 * Validate card screen fragment.
 *
 */
public class ValidateCardFragment
        extends BaseFragment
        implements View.OnClickListener {

    /**
     * Card shown and acted on; its alias identifies the card in every request this fragment sends.
     * It may be null until setAccountDetail is called.
     */
    private MclAccountDetail accountDetail;
    private PatternMatchingEditText aliasField;
    private PatternMatchingEditText amountField2;
    /**
     * Holds the most recent verification request built in onClick, not an input view; a new one is
     * built on each press of the validate button.
     */
    private VerifyCardRequest amountField;
    private CheckBox defaultCheckBox;
    /**
     * When true, a successful validation finishes the activity straight away instead of showing
     * the dialog that offers history or the card list.
     */
    boolean finishOnDone;
    /**
     * Chooses between the two delete confirmation messages; VaultFragment passes true through its
     * "isLast" extra when the list holds exactly one card.
     */
    private boolean isLast;
    Button validateButton;
    Button deleteButton;
    View saveButton;

    /**
     * Instantiates a new validate card fragment.
     */
    public ValidateCardFragment() {
    }

    /**
     * obtain a fragment for the activity.
     *
     * @param fragmentManager the fragment manager
     * @param accountDetail   the account detail
     * @return the validate card fragment
     */
    public static ValidateCardFragment obtain(final FragmentManager fragmentManager,
            final MclAccountDetail accountDetail) {
        // Reuses a fragment already registered under this tag, and in that case the given
        // accountDetail is not applied to it. Only a newly created fragment receives the card
        // here.
        ValidateCardFragment fragment =
                (ValidateCardFragment) fragmentManager.findFragmentByTag("VALIDATECARDFRAGMENT");
        if (fragment == null) {
            fragment = new ValidateCardFragment();
            fragment.setAccountDetail(accountDetail);
        }
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_validate_card, container, false);
        final SecureKeyboardView keyboardView =
                (SecureKeyboardView) view.findViewById(R.id.secure_keyboard);
        amountField2 =
                (PatternMatchingEditText) view.findViewById(
                        R.id.vault_ValitateET);
        amountField2.setKeyboardMode(4);
        amountField2.setKeyboardView(keyboardView);
        // Accepts the amount only if it parses as a number within the min and max read from string
        // resources. A parse failure of the input or of either bound makes it invalid.
        amountField2.addValidator(new PatternMatchingEditText.TextValidator() {

            @Override
            public boolean validate(final CharSequence text) {
                try {
                    // Only the first comma becomes a dot, so "1,5" parses as 1.5, while "1,2,3"
                    // becomes "1.2,3", fails to parse and counts as invalid.
                    final String trimmedResult = text.toString().replaceFirst(",", ".");
                    final double value = Double.parseDouble(trimmedResult);
                    final String minAmount =
                            getResources().getString(R.string.validate_card_amount_min);
                    final String maxAmount =
                            getResources().getString(R.string.validate_card_amount_max);
                    final double min = Double.parseDouble(minAmount);
                    final double max = Double.parseDouble(maxAmount);

                    return value >= min && value <= max;
                } catch (final Exception ex) {
                    return false;
                }
            }

        }, -1);
        // Ties the validate button's enabled state to the validator result. validateButton is
        // assigned below, which works because these callbacks only run later, on text changes.
        amountField2.setListener(new PatternMatchingEditText.ValidationListener() {

            @Override
            public void onInvalid() {
                validateButton.setEnabled(false);

            }

            @Override
            public void onValid() {
                validateButton.setEnabled(true);
            }
        });
        amountField2.setErrorMessage(getResources().getString(
                R.string.error_invalid_validation_amount));
        validateButton =
                (Button) view.findViewById(R.id.vault_ValitateBT);
        deleteButton =
                (Button) view.findViewById(R.id.vault_DeleteCardBT);
        validateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Starts disabled so no request can be sent before a valid amount has been typed.
        validateButton.setEnabled(false);

        aliasField =
                (PatternMatchingEditText) view.findViewById(R.id.vault_aliasET);

        aliasField.setKeyboardView((SecureKeyboardView) view.findViewById(R.id.secure_keyboard));
        aliasField.setKeyboardMode(15);
        // Pattern of 1 to 15 ASCII letters, digits or spaces.
        aliasField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^[0-9a-zA-Z ]{1,15}"));
        aliasField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                    final int count) {
                // Nothing to do.

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                    final int after) {
                // Nothing to do.

            }

            // Save is enabled whenever the alias is non-empty. Any non-empty text turns it on,
            // whatever the regex validator above decides.
            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() == 0) {
                    saveButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                }
            }
        });
        aliasField.setErrorMessage(getString(R.string.error_invalid_nickname));

        // saveButton must be assigned before bindCardViews sets the alias text below, because that
        // setText fires afterTextChanged, which uses saveButton.
        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        defaultCheckBox =
                (CheckBox) view.findViewById(R.id.vault_isDefaultCB);

        // With no card yet, binding is left to setAccountDetail, which binds once the view exists.
        if (accountDetail != null) {
            bindCardViews(view);
        }

        final ScrollView sv = (ScrollView) view.findViewById(R.id.sv_validate_card);
        // Dragging the scroll view hides the secure keyboard.
        sv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // hide keyboard if user scrolled the screen
                if (v != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (keyboardView.getVisibility() == View.VISIBLE) {
                        keyboardView.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
        return view;
    }

    /**
     * Fills the card view, alias field and default checkbox from accountDetail. It must only run
     * once accountDetail is set, since every read here goes through it.
     */
    private void bindCardViews(final View rootView) {

        // From the view
        amountField2 =
                (PatternMatchingEditText) rootView.findViewById(
                        R.id.vault_ValitateET);

        final CardView cardView = (CardView) rootView.findViewById(R.id.vault_CardView);
        cardView.setCardDetails(accountDetail);

        final PatternMatchingEditText aliasView =
                (PatternMatchingEditText) rootView.findViewById(R.id.vault_aliasET);
        aliasView.setText(accountDetail.getAlias());

        final CheckBox isDefaultView =
                (CheckBox) rootView.findViewById(R.id.vault_isDefaultCB);
        isDefaultView.setChecked(accountDetail.getDefaultAccount());
    }

    @Override
    public void onResume() {

        super.onResume();

        // Registers one callback per event type. Each callback shows the progress view on start,
        // hides it and re-enables the button disabled in onClick when the request finishes, and
        // handles success separately.
        subscribeActivity(ValidateCardEvent.class,
                new ActivityRequestCallback(getActivity(), false) {

                    @Override
                    public void onStart(final Request request) {
                        findView(R.id.validatecard_progress).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(final Request request, final Object response) {

                        onValidateSuccess();
                    }

                    @Override
                    public void onFinish(final Request request) {
                        validateButton.setEnabled(true);
                        findView(R.id.validatecard_progress).setVisibility(View.GONE);
                    }

                    public void onValidateSuccess() {
                        // The dialog cannot be cancelled, so the user must pick history, which
                        // finishes with result 100, or the card list, which finishes with no
                        // result set.
                        if (finishOnDone) {
                            ValidateCardFragment.this.getActivity().finish();
                        } else {
                            final MessageDialogBuilder builder =
                                    new MessageDialogBuilder(ValidateCardFragment.this.getActivity());
                            builder.hideTitle();
                            builder.setTitle(ValidateCardFragment.this.getResources()
                                    .getString(R.string.card_validated));
                            builder.setMessage(ValidateCardFragment.this.getResources()
                                    .getString(R.string.card_validated_msg));
                            builder.setPositiveButton(ValidateCardFragment.this.getResources()
                                            .getString(R.string.diag_go_to_history),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                            // VaultFragment reacts to result 100 by opening
                                            // HistoryActivity.
                                            ValidateCardFragment.this.getActivity().setResult(100);
                                            ValidateCardFragment.this.getActivity().finish();
                                        }
                                    });
                            builder.setNegativeButton(ValidateCardFragment.this.getResources()
                                            .getString(R.string.diag_go_to_vault),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            dialog.dismiss();
                                            ValidateCardFragment.this.getActivity().finish();
                                        }
                                    });
                            final Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                }, false);

        subscribeActivity(DeleteCardEvent.class,
                new ActivityRequestCallback(getActivity(), false) {
                    @Override
                    public void onStart(final Request request) {
                        findView(R.id.validatecard_progress).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(final Request request, final Object response) {
                        onCardDeleted();
                    }

                    @Override
                    public void onFinish(final Request request) {
                        deleteButton.setEnabled(true);
                        findView(R.id.validatecard_progress).setVisibility(View.GONE);
                    }

                    /**
                     * Called when the card is deleted successfully.
                     */
                    public void onCardDeleted() {
                        trackFormattedScreen(R.string.vault_card_deleted);
                        // Result 3 tells VaultFragment that a card was deleted, so it selects the
                        // default card again on the next reload.
                        ValidateCardFragment.this.getActivity().setResult(3);
                        ValidateCardFragment.this.getActivity().finish();
                    }
                }, false);

        subscribeActivity(UpdateCardEvent.class,
                new ActivityRequestCallback(getActivity(), false) {

                    @Override
                    public void onStart(final Request request) {
                        findView(R.id.validatecard_progress).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(final Request request, final Object response) {
                        onAliasSaved();
                    }

                    @Override
                    public void onFinish(final Request request) {
                        saveButton.setEnabled(true);
                        findView(R.id.validatecard_progress).setVisibility(View.GONE);
                    }

                    /**
                     * Called when the card changes are saved successfully.
                     */
                    public void onAliasSaved() {
                        // The application context is used so the toast still shows after this
                        // activity finishes on the next line.
                        Toast.makeText(
                                TelefonicaApplication.getInstance().getApplicationContext(),
                                R.string.vault_card_edited, Toast.LENGTH_LONG).show();
                        ValidateCardFragment.this.getActivity().finish();
                    }

                }, false);
    }

    @Override
    public void onClick(final View v) {
        // Every click hides the secure keyboard first, whichever button was pressed.
        findView(R.id.secure_keyboard).setVisibility(View.GONE);

        if (v.getId() == R.id.vault_ValitateBT) {
            // Disabled here to block duplicate submissions; the ValidateCardEvent callback's
            // onFinish turns it back on.
            v.setEnabled(false);
            amountField =
                    new VerifyCardRequest();
            amountField.setAlias(
                    accountDetail.getAlias());
            final MclVerificationStrategy strategy = new MclVerificationStrategy();
            final String customDecimal = getString(R.string.custom_decimal);
            // The custom_decimal separator is turned into a dot so Double.parseDouble accepts the
            // entered amount.
            final double amount = Double.parseDouble(amountField2.getText().toString().replace(customDecimal, "."));
            final DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String formattedAmount = "";
            final String currentAmount = String.valueOf(amount);
            // A String.valueOf result of five characters with the dot fourth from the end has
            // three decimals and a single integer digit. Its last digit is cut off rather than
            // rounded, so 1.239 gives "1.23".
            if (currentAmount.contains(".") && currentAmount.length() == 5
                    && (currentAmount.indexOf(".") == (currentAmount.length() - 4))) {
                formattedAmount = currentAmount.substring(0, currentAmount.length() - 1);
            } else {
                // DecimalFormat pads to two decimals, so 1.5 gives "1.50" and 0.05 gives "0.05".
                // Its separator follows the default locale, which is why both the custom separator
                // and the dot are stripped next.
                formattedAmount = decimalFormat.format(amount);
            }
            // Removes the custom separator. replaceAll treats it as a regular expression.
            if (!customDecimal.equals(".")) {
                formattedAmount =
                        formattedAmount.replaceAll(customDecimal, "");
            }
            // After both removals only digits remain, so "1.50" becomes "150" and "0.05" becomes
            // "005".
            formattedAmount = formattedAmount.replaceAll("\\.", "");
            // Leading zeros are dropped one at a time, so "005" becomes "5". The sent value is the
            // amount in hundredths.
            while (formattedAmount.startsWith("0")) {
                formattedAmount = formattedAmount.replaceFirst("0", "");
            }
            strategy.setTranDigitSeq1(formattedAmount);
            amountField.setVerificationStrategy(strategy);
            subscribeFromActivity(ValidateCardEvent.class, amountField,
                    false);
        } else if (v.getId() == R.id.vault_DeleteCardBT) {

            final MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(getActivity());
            dialogBuilder.hideTitle();
            dialogBuilder.setTitle(getResources().getString(R.string.vault_delete_card));

            // The message differs when this is the user's last card, as set through setLast.
            final int msgRes =
                    isLast ? R.string.vault_delete_last_card_msg : R.string.vault_delete_card_msg;
            dialogBuilder.setMessage(
                    getResources().getString(msgRes));
            // The positive button carries the cancel label and only closes the dialog; deletion
            // sits on the negative, OK-labelled button.
            dialogBuilder.setPositiveButton(getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
            // On OK, disables delete until the DeleteCardEvent callback's onFinish and sends the
            // delete request keyed by the current alias.
            dialogBuilder.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            deleteButton.setEnabled(false);
                            final DeleteCardRequest deleteCardRequest =
                                    new DeleteCardRequest();
                            deleteCardRequest.setAlias(
                                    accountDetail.getAlias());
                            subscribeFromActivity(DeleteCardEvent.class,
                                    deleteCardRequest, false);
                        }
                    });

            final Dialog dialog = dialogBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
        } else if (v.getId() == R.id.cancel_btn) {
            getActivity().finish();
        } else if (v.getId() == R.id.save_btn) {
            final UpdateCardRequest requestToken =
                    new UpdateCardRequest();
            // The old alias identifies the card and the new alias replaces it; the checkbox
            // decides whether it becomes the default.
            requestToken.setDefaultAccount(defaultCheckBox.isChecked());
            requestToken.setNewAlias(aliasField.getText().toString());
            requestToken.setOldAlias(accountDetail.getAlias());
            // Re-enabled by the UpdateCardEvent callback's onFinish once the request ends.
            saveButton.setEnabled(false);
            subscribeFromActivity(UpdateCardEvent.class, requestToken, false);
        }
    }

    /**
     * card detail passed to this fragment to show.
     *
     * @param accountDetail the account detail
     */
    public void setAccountDetail(final MclAccountDetail accountDetail) {
        // If the view already exists the card is bound immediately; otherwise onCreateView binds
        // it after inflating.
        this.accountDetail = accountDetail;
        final View view = getView();
        if (view != null) {
            bindCardViews(view);
        }
    }

    /**
     * is last card?
     *
     * @param isLast the is last
     */
    public void setLast(final boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Must be set before a validation succeeds, because onValidateSuccess reads it at that moment.
     */
    public void setFinishOnDone(final boolean finishOnDone) {
        this.finishOnDone = finishOnDone;
    }

}
