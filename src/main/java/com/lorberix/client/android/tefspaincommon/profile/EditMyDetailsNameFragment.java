/*
 * Screen for editing the user's title, first name and surname. onCreateView builds the views with
 * a single placeholder title. onResume subscribes three callbacks: personal details fill the
 * fields and store the response, titles rebind the spinner and preselect the current title, and
 * the update response closes the screen or re-enables saving. Those callbacks read and write the
 * package-private fields. Save sends the edited names and title code with the other personal
 * settings from the stored response, then subscribes the personal-details type again with a null
 * request.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.fragment.RegistrationFormFragment;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.models.MclReferenceTitle;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclTitlesResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.requests.UpdatePersonalDetailsRequest;

public class EditMyDetailsNameFragment extends BaseFragment implements View.OnClickListener {

    EditText firstNameField;
    EditText surnameField;
    View saveButton;
    Spinner titleSpinner;
    /**
     * The spinner position indexes this array, so it must be the same array the adapter was built
     * from.
     */
    MclReferenceTitle[] titles;
    ArrayAdapter<MclReferenceTitle> titleAdapter;
    MclPersonalDetailsResponse personalDetailsResponse;

    /**
     * Filled from the last personal-details response; title is compared with title codes to
     * preselect the spinner.
     */
    String title = "";
    String firstName = "";
    String lastName = "";
    /**
     * Code sent on save; it keeps this initial value until a spinner selection handler writes it.
     */
    String titleCode = "None";

    // Fills the spinner with the titles and wraps the listener so the selected item is recorded first.
    static Spinner setUpTitleSpinner(EditMyDetailsNameFragment fragment, View view, int spinnerId, MclReferenceTitle[] titles,
            AdapterView.OnItemSelectedListener listener) {
        fragment.titleAdapter = fragment.createTitleAdapter(titles);
        Spinner spinner = (Spinner) view.findViewById(spinnerId);
        spinner.setAdapter(fragment.titleAdapter);
        spinner.setOnItemSelectedListener(new EditMyDetailsNameFragment$4(fragment, listener));
        return spinner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_edit_my_details_name, parent, false);

        firstNameField = (EditText) fragmentView.findViewById(R.id.first_name_value);
        surnameField = (EditText) fragmentView.findViewById(R.id.surname_value);
        // One watcher serves both fields, since it only re-applies spans and rechecks that neither
        // field is empty.
        NameTextWatcher nameTextWatcher = new NameTextWatcher();
        firstNameField.addTextChangedListener(nameTextWatcher);
        surnameField.addTextChangedListener(nameTextWatcher);

        fragmentView.findViewById(R.id.cancel_btn).setOnClickListener(this);

        saveButton = fragmentView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        // Runs after both fields and saveButton exist, because updateSaveButton reads all three,
        // so the button starts in step with the layout's initial text.
        updateSaveButton();

        titleSpinner = (Spinner) fragmentView.findViewById(R.id.title_value_spinner);
        // Until the titles response arrives, the spinner shows one entry whose code and
        // description are both the mydetails_name_title string.
        MclReferenceTitle[] titlePlaceholder = new MclReferenceTitle[1];
        titlePlaceholder[0] = new MclReferenceTitle();
        titlePlaceholder[0].setTitleCode(getResources().getString(R.string.mydetails_name_title));
        titlePlaceholder[0].setTitleDescription(getResources().getString(R.string.mydetails_name_title));
        titleSpinner.setAdapter(createTitleAdapter(titlePlaceholder));

        return fragmentView;
    }

    private final class NameTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of either field: spans are applied to the live text, then the
            // save button is rechecked.
            RegistrationFormFragment.applySpans(EditMyDetailsNameFragment.this, s);
            updateSaveButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    protected static void applyBodyTextStyle(TextView textView, Context context) {
        textView.setTextAppearance(context, R.style.reg_body_txt_green);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Callbacks are registered on every resume and write into this fragment's views, so they
        // depend on onCreateView having run first.
        subscribeActivity(MclPersonalDetailsResponse.class, new EditMyDetailsNameFragment$1(this, getActivity(), true), true);

        subscribeActivity(MclUpdatePersonalDetailsResponse.class, new EditMyDetailsNameFragment$2(this, getActivity(), false));

        subscribe(MclTitlesResponse.class, new EditMyDetailsNameFragment$3(this, false), true);
    }

    private void updateSaveButton() {
        // Example: first name "Ana" with an empty surname gives anyEmpty true, so Save is
        // disabled. Only length is checked, so a field holding spaces still counts as filled.
        boolean anyEmpty = false;
        anyEmpty |= firstNameField.getText().toString().length() == 0;
        anyEmpty |= surnameField.getText().toString().length() == 0;
        saveButton.setEnabled(!anyEmpty);
    }

    private ArrayAdapter<MclReferenceTitle> createTitleAdapter(final MclReferenceTitle[] titles) {

        // Both overrides replace the row text with the title description from the captured array,
        // rather than the item's toString.
        ArrayAdapter<MclReferenceTitle> arrayAdapter = new ArrayAdapter<MclReferenceTitle>(getActivity(), R.layout.custom_spinner_item,
                titles) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                TextView view = (TextView) super.getView(position, convertView, parent);

                view.setText(titles[position].getTitleDescription());

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                TextView view = (TextView) super.getDropDownView(position, convertView, parent);

                view.setText(titles[position].getTitleDescription());

                return view;
            }
        };

        // Drop-down rows use their own layout, separate from the closed spinner's
        // custom_spinner_item.
        arrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        return arrayAdapter;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel leaves through the host's back handling without saving.
        if (id == R.id.cancel_btn) {
            ((EditMyDetailsActivity) getActivity()).handleBackPressed();
        } else if (id == R.id.save_btn) {
            // Saving needs the loaded settings, because the request copies date of birth, email,
            // MSISDN, marketing opt-in and version number from them; before details arrive, the
            // click does nothing.
            MclConsumerPersonalSettings consumerPersonalSettings = personalDetailsResponse == null ? null
                    : personalDetailsResponse.getConsumerPersonalSettings();
            if (consumerPersonalSettings != null) {
                // Disabled to block repeat saves; the update callback re-enables it on error, and
                // on success the screen is left.
                saveButton.setEnabled(false);
                subscribeFromActivity(MclUpdatePersonalDetailsResponse.class, new UpdatePersonalDetailsRequest(titleCode, firstNameField
                        .getText().toString(), surnameField.getText().toString(), consumerPersonalSettings.getDateOfBirth(),
                        consumerPersonalSettings.getEmail(), consumerPersonalSettings.getMsisdn(),
                        consumerPersonalSettings.getMarketingOptIn(), consumerPersonalSettings.getVersionNumber()), false);

                subscribeFromActivity(MclPersonalDetailsResponse.class, (Request) null, false);
            }
        }
    }

}
