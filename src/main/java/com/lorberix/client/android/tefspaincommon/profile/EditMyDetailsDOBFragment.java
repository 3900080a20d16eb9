/*
 * Collects a date of birth in three fields typed on a shared SecureKeyboardView, and goes back
 * once a valid date is saved. onResume looks up the views, attaches the keyboard, and adds text
 * watchers that restyle each field, re-check the save button and move focus from day to month to
 * year. onPause removes those watchers, so the next resume does not add them a second time. Save
 * runs the DateValidator checks and goes back through the activity only when both pass; otherwise
 * it shows an error.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.util.DateValidator;
import com.lorberix.client.android.tefspaincommon.view.SecureEditText;

import com.lorberix.client.android.tefspaincommon.R;

/**
 * Fragment for Edit My Details DOB screen.
 */
public class EditMyDetailsDOBFragment extends BaseFragment {

    /**
     * Shared by all three fields, each of which receives it in onResume.
     */
    protected SecureKeyboardView keyboardView;

    private SecureEditText dayField;
    private SecureEditText monthField;
    private SecureEditText yearField;
    private TextView errorText;
    private View saveButton;
    /**
     * Kept so that onPause can remove exactly the watchers added in onResume.
     */
    private TextWatcher dayWatcher;
    private TextWatcher monthWatcher;
    private TextWatcher yearWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_my_details_dob, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up on each resume rather than in onCreateView, so the fields and
        // watchers are rebound every time.
        keyboardView = (SecureKeyboardView) findView(R.id.secure_keyboard);
        errorText = (TextView) findView(R.id.error_msg);

        dayField = (SecureEditText) findView(R.id.et_dob_dd);
        // All three fields get the same keyboard mode value and the one keyboard view.
        dayField.setKeyboardMode(12);
        dayField.setKeyboardView(keyboardView);

        monthField = (SecureEditText) findView(R.id.et_dob_mm);
        monthField.setKeyboardMode(12);
        monthField.setKeyboardView(keyboardView);

        yearField = (SecureEditText) findView(R.id.et_dob_yyyy);
        yearField.setKeyboardMode(12);
        yearField.setKeyboardView(keyboardView);

        dayField.addTextChangedListener(dayWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RegistrationFormFragment.applySpans(EditMyDetailsDOBFragment.this, editable);
                updateSaveButton();

                // Two day characters move focus to the month field, for example after typing 0 and
                // then 7.
                if (editable.length() == 2) {
                    monthField.requestFocus();
                }
            }
        });

        monthField.addTextChangedListener(monthWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RegistrationFormFragment.applySpans(EditMyDetailsDOBFragment.this, editable);
                updateSaveButton();

                // Two month characters move focus on to the year. The year watcher has no such
                // step.
                if (editable.length() == 2) {
                    yearField.requestFocus();
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RegistrationFormFragment.applySpans(EditMyDetailsDOBFragment.this, editable);
                updateSaveButton();
            }
        };

        yearField.addTextChangedListener(yearWatcher = textWatcher);

        View cancelBtn = findView(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditMyDetailsActivity) getActivity()).handleBackPressed();
            }
        });

        saveButton = findView(R.id.save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back only when both date checks pass. Otherwise isDateValid has already
                // shown the error.
                if (isDateValid()) {
                    ((EditMyDetailsActivity) getActivity()).handleBackPressed();
                }
            }
        });

        // Run once after binding, so the button reflects the fields' current text.
        updateSaveButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without these removals, each resume would stack another watcher on the same fields.
        dayField.removeTextChangedListener(dayWatcher);
        monthField.removeTextChangedListener(monthWatcher);
        yearField.removeTextChangedListener(yearWatcher);
    }

    private void updateSaveButton() {
        // Only lengths are checked here: day and month need at least one character and the year
        // exactly four. Example: 5, 7, 199 keeps save disabled, while 5, 7, 1990 enables it and
        // leaves the range checks to isDateValid.
        if (dayField.getText().toString().length() == 0
             || monthField.getText().toString().length() == 0
             || yearField.getText().toString().length() != 4) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    /**
     * Check if the entered date is in acceptable range.
     *
     * @return true if entered date acceptable, false otherwise
     */
    protected Boolean isDateValid() {

        String day = dayField.getText().toString();
        String month = monthField.getText().toString();
        String year = yearField.getText().toString();

        // Validity is checked first, so an invalid date reports the first message even if it would
        // also fail the allowed-date check.
        if (!DateValidator.isValid(day, month, year)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("invalid date");
            return false;
        }

        // Reached only for a valid date. A failure here shows the second message instead.
        if (!DateValidator.isAllowedDate(day, month, year)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Post date only");
            return false;
        }

        return true;
    }

}
