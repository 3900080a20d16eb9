/*
 * Edits the consumer's alias and saves it as an account details update. onResume shows the
 * keyboard and registers callbacks that load the current details and handle the update result.
 * Each text change restyles the field and re-validates it, so save is enabled only for an alias
 * that matches the pattern. Saving reuses every other setting from the loaded details, so those
 * details must have arrived first.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.requests.UpdateAccountDetailsRequest;
import com.lorberix.client.android.tefspaincommon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for Edit My Details Alias screen.
 */
public class EditMyDetailsAliasFragment extends BaseFragment implements View.OnClickListener {

    EditText aliasField;
    View saveButton;

    /**
     * Set by the load callback and null until then. While it is null, onClick sends nothing.
     */
    MclGetAccountDetailsResponse accountDetails;

    /**
     * Lets the update callback reach the private closeScreen of the given fragment.
     */
    static void closeScreen(EditMyDetailsAliasFragment fragment) {
        fragment.closeScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_alias, container, false);

        aliasField = (EditText) view.findViewById(R.id.alias_value);
        final AliasTextWatcher textWatcher = new AliasTextWatcher();
        aliasField.addTextChangedListener(textWatcher);

        View cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);

        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        // The field is still empty at this point, so save starts disabled.
        updateSaveButtonState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Display soft keyboard
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on every resume; onClick and closeScreen hide it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Load account details
        subscribeActivity(MclGetAccountDetailsResponse.class, new EditMyDetailsAliasFragment$1(this, getActivity(), true), true);

        // Handle the response to the alias update
        subscribeActivity(MclUpdateAccountDetailsResponse.class, new EditMyDetailsAliasFragment$2(this, getActivity(), false));
    }

    private void updateSaveButtonState() {
        boolean isValid;

        isValid = aliasField.getText().toString().length() != 0;
        // The first and last characters may be anything but a space, and the 1 to 50 middle
        // characters must fit the class, so accepted aliases are 3 to 52 characters long. Example:
        // "Jo" fails on length, while "Jo Doe" passes with J first, e last and "o Do" in the
        // middle.
        String format =  "^[^ ][a-zA-Z0-9-' ]{1,50}[^ ]$";
        String input = aliasField.getText().toString();
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(input);
        isValid = isValid && matcher.matches();

        if (isValid) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_btn) {
            // Disabled at once. After an update is sent, the callback's onFinish re-enables it.
            saveButton.setEnabled(false);

            // Hide soft keyboard
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(aliasField.getWindowToken(), 0);

            MclConsumerAccountSettings settings = accountDetails == null ? null : accountDetails.getConsumerAccountSettings();
            // Without loaded settings no request is built, because the other fields of the update
            // would have no values.
            if (settings == null) {
                return;
            }

            // Update the account's details with the new alias
            UpdateAccountDetailsRequest request = new UpdateAccountDetailsRequest(
                    aliasField.getText().toString(),
                    settings.getProfilePhotoUrl(),
                    settings.getArea(),
                    settings.getLanguage(),
                    settings.getCurrentPassword(),
                    settings.getVersionNumber());

            // Only the alias differs from the loaded settings. The photo URL, area, language,
            // password and version number are passed back exactly as loaded.
            subscribeFromActivity(MclUpdateAccountDetailsResponse.class, request, false);
        } else if (id == R.id.cancel_btn) {
            closeScreen();
        }

    }

    private void closeScreen() {
        // Hide soft keyboard
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before going back. The cast below requires the host to be an
        // EditMyDetailsActivity.
        imm.hideSoftInputFromWindow(aliasField.getWindowToken(), 0);

        ((EditMyDetailsActivity) getActivity()).handleBackPressed();
    }

    private final class AliasTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            // N/A
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // N/A
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Spans are applied first, and then the button state is recomputed from the field's
            // current text.
            RegistrationFormFragment.applySpans(EditMyDetailsAliasFragment.this, s);
            updateSaveButtonState();
        }
    }


}
