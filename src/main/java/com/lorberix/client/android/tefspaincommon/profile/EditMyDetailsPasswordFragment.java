/*
 * Screen for changing the account password, with current, new and confirm fields that share one
 * secure keyboard view and one error clip view. The current password must match a strength regex,
 * the new one must match it and differ from the current one, and the confirm field must equal the
 * new one. A text watcher on each field swaps its text style and rechecks the save button.
 * onResume subscribes the account-details callback, which supplies the other account settings, and
 * the update callback, which closes the screen or re-enables Save.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerAccountSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclGetAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdateAccountDetailsResponse;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.lorberix.client.android.tefspaincommon.requests.UpdateAccountDetailsRequest;

public class EditMyDetailsPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so the validators and updateSaveButtonState read whichever fields the latest
     * onCreateView assigned.
     */
    private static PatternMatchingEditText newPasswordField;
    private static PatternMatchingEditText confirmPasswordField;
    private PatternMatchingEditText currentPasswordField;

    MclGetAccountDetailsResponse accountDetails;
    View saveButton;

    private String invalidPasswordMessage;
    private String mismatchMessage;
    private String samePasswordMessage;

    /**
     * Created once for the class; it restores a light face when a field is emptied.
     */
    private static final Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    protected SecureKeyboardView keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_my_details_password, parent, false);

        Resources resources = getActivity().getResources();
        // Loaded once here; NewPasswordValidator switches the new field between the invalid and
        // same-password messages.
        invalidPasswordMessage = resources.getString(R.string.error_invalid_password);
        mismatchMessage = resources.getString(R.string.error_passwords_should_match);
        samePasswordMessage = resources.getString(R.string.error_new_password_not_different);

        View errorClipView = view.findViewById(R.id.ErrorClipping);

        keyboard = (SecureKeyboardView) view.findViewById(R.id.secure_keyboard);

        currentPasswordField = (PatternMatchingEditText) view.findViewById(R.id.current_pw_value);
        currentPasswordField.setKeyboardMode(15);
        currentPasswordField.setKeyboardView(keyboard);
        currentPasswordField.setErrorClipView(errorClipView);
        // Requires at least one uppercase letter, one lowercase letter and one digit, and at least
        // 8 units, each a non-mark character followed by any combining marks. For example,
        // "Passw0rd" passes, while "password1" fails for lack of an uppercase letter.
        currentPasswordField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^(?=(\\P{M}\\p{M}*+)*\\p{Lu})(?=(\\P{M}\\p{M}*+)*\\p{Ll})(?=(\\P{M}\\p{M}*+)*\\p{N})(\\P{M}\\p{M}*+){8,}$"));
        currentPasswordField.setErrorMessage(invalidPasswordMessage);

        newPasswordField = (PatternMatchingEditText) view.findViewById(R.id.new_password_1);
        newPasswordField.setKeyboardMode(15);
        newPasswordField.setKeyboardView(keyboard);
        newPasswordField.setErrorClipView(errorClipView);
        // Given the current field so it can reject a new password equal to the current one.
        newPasswordField.setTextValidator(new NewPasswordValidator(currentPasswordField));
        newPasswordField.setErrorMessage(invalidPasswordMessage);

        confirmPasswordField = (PatternMatchingEditText) view.findViewById(R.id.new_password_2);
        confirmPasswordField.setKeyboardMode(15);
        confirmPasswordField.setKeyboardView(keyboard);
        confirmPasswordField.setErrorClipView(errorClipView);
        // Compares against the new field's text at the moment of validation.
        confirmPasswordField.setTextValidator(new ConfirmPasswordValidator(newPasswordField));
        confirmPasswordField.setErrorMessage(mismatchMessage);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        saveButton = view.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);

        currentPasswordField.addTextChangedListener(new FieldTextWatcher(currentPasswordField));
        newPasswordField.addTextChangedListener(new FieldTextWatcher(newPasswordField));
        confirmPasswordField.addTextChangedListener(new FieldTextWatcher(confirmPasswordField));

        // Runs after all three fields and saveButton are set, since it reads each of them.
        updateSaveButtonState();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeActivity(MclGetAccountDetailsResponse.class, new EditMyDetailsPasswordFragment$1(this, getActivity(), true), true);

        subscribeActivity(MclUpdateAccountDetailsResponse.class, new EditMyDetailsPasswordFragment$2(this, getActivity(), false));
    }

    private void updateSaveButtonState() {
        // Save is enabled only when no field's getInvalidIndex is -1; &= evaluates every call,
        // with no short-circuit.
        boolean enable = currentPasswordField.getInvalidIndex() != -1;
        enable &= newPasswordField.getInvalidIndex() != -1;
        enable &= confirmPasswordField.getInvalidIndex() != -1;

        if (enable != saveButton.isEnabled()) {
            saveButton.setEnabled(enable);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            ((EditMyDetailsActivity) getActivity()).handleBackPressed();
        } else if (id == R.id.save_btn) {
            // Without loaded account settings the click does nothing, because alias, photo URL,
            // area, language and version number come from them.
            MclConsumerAccountSettings consumerAccountSettings = accountDetails != null ? accountDetails.getConsumerAccountSettings() : null;
            if (consumerAccountSettings != null) {
                // Disabled before sending so a second tap cannot send twice; the update callback
                // re-enables it on error.
                saveButton.setEnabled(false);
                // The confirm field's text is passed as the new password and set again as the
                // confirmation, next to the current password; the confirm validator compares that
                // text with the new field.
                UpdateAccountDetailsRequest request = new UpdateAccountDetailsRequest(consumerAccountSettings.getAlias(),
                        consumerAccountSettings.getProfilePhotoUrl(), consumerAccountSettings.getArea(), consumerAccountSettings
                                .getLanguage(), confirmPasswordField.getText().toString(), consumerAccountSettings
                                .getVersionNumber());

                request.setConfirmPassword(confirmPasswordField.getText().toString());
                request.setCurrentPassword(currentPasswordField.getText().toString());
                subscribeFromActivity(MclUpdateAccountDetailsResponse.class, request, false);
            }
        }
    }

    /**
     * Valid only when the input equals the paired field's text exactly, case included; for
     * example, "Passw0rd" against "passw0rd" fails.
     */
    private static final class ConfirmPasswordValidator implements PatternMatchingEditText.TextValidator {

        private PatternMatchingEditText passwordField;

        public ConfirmPasswordValidator(PatternMatchingEditText passwordField) {
            this.passwordField = passwordField;
        }

        @Override
        public boolean validate(CharSequence input) {

            passwordField.updateErrorPopup(false);

            String inputString = input.toString();
            String matchString = passwordField.getText().toString();

            return inputString.equals(matchString);
        }
    }

    /**
     * Checks the new password in two stages. Failing the strength regex sets the invalid-password
     * message and returns false. Passing it sets the same-password message and returns true only
     * if the input differs from the current field.
     */
    private final class NewPasswordValidator implements PatternMatchingEditText.TextValidator {

        private PatternMatchingEditText passwordField;

        public NewPasswordValidator(PatternMatchingEditText passwordField) {
            this.passwordField = passwordField;
        }

        @Override
        public boolean validate(CharSequence input) {

            boolean result = false;

            passwordField.updateErrorPopup(false);

            // Compiled on each validation; it is the same expression the current field's validator
            // uses.
            Matcher matcher = Pattern.compile("^(?=(\\P{M}\\p{M}*+)*\\p{Lu})(?=(\\P{M}\\p{M}*+)*\\p{Ll})(?=(\\P{M}\\p{M}*+)*\\p{N})(\\P{M}\\p{M}*+){8,}$").matcher(input);
            if (!matcher.matches()) {
                newPasswordField.setErrorMessage(invalidPasswordMessage);
                // matches() is false on this branch, so result is false.
                result = matcher.matches();
            } else {
                newPasswordField.setErrorMessage(samePasswordMessage);

                String inputString = input.toString();
                String matchString = passwordField.getText().toString();

                // Example: current "Passw0rd" with new "Passw0rd" gives false; new "Passw0rd2"
                // gives true.
                result = !inputString.equals(matchString);
            }

            return result;
        }
    }

    /**
     * Per-field watcher, so the style change applies to the field that was edited.
     */
    private final class FieldTextWatcher implements TextWatcher {

        private TextView targetView;

        public FieldTextWatcher(TextView target) {
            targetView = target;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Non-empty text gets the green password style; empty text gets the gray style and
            // then the light typeface, set afterwards so the appearance cannot replace it.
            if (s.length() > 0) {
                targetView.setTextAppearance(getActivity(), R.style.reg_edit_txt_green_psw);
            } else {
                targetView.setTextAppearance(getActivity(), R.style.reg_edit_txt_gray_et);
                targetView.setTypeface(lightTypeface);
            }

            // Rechecked after every edit, so Save follows the fields' current state.
            updateSaveButtonState();
        }
    }
}
