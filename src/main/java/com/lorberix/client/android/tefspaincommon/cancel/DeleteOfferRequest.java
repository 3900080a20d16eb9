package com.lorberix.client.android.tefspaincommon.cancel;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons form of the cancel-account and refund screens (sp_reasons and et_reason_details in
 * the fragment's view): a spinner of the reasons, after a prompt, and the details field. Choosing
 * the reason that needs details reports true to the callback (the screen brings the field into
 * view); any other choice reports false.
 */
public class DeleteOfferRequest {

    public interface Callback {
        void onResult(boolean result);
    }

    private final Fragment fragment;
    private final ReasonsHelper reasons;
    private Spinner reasonSpinner;
    private EditText detailsField;
    private Callback callback;
    private ReasonsHelper.Reason selected;

    public DeleteOfferRequest(Fragment fragment, ReasonsHelper reasons) {
        this.fragment = fragment;
        this.reasons = reasons;
    }

    /** Fills the form's spinner with the reasons; the fragment's view must exist. */
    public void setUp() {
        View root = fragment.getView();
        reasonSpinner = (Spinner) root.findViewById(R.id.sp_reasons);
        detailsField = (EditText) root.findViewById(R.id.et_reason_details);
        List<String> entries = new ArrayList<String>();
        entries.add(reasons.getPrompt());
        for (ReasonsHelper.Reason reason : reasons.getReasons()) {
            entries.add(reason.getDescription());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.spinner_item,
                android.R.id.text1, entries);
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                select(0);
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The code of the chosen reason, or null while the prompt shows. */
    public String getReasonCode() {
        return selected == null ? null : selected.getCode();
    }

    /** The field for the reason's details. */
    public EditText getDetailsField() {
        return detailsField;
    }

    /** The field the user must still fill, or null when the form is complete. */
    public View getMissingField() {
        if (selected == null) {
            return reasonSpinner;
        }
        if (reasons.needsDetails(selected.getCode()) && TextUtils.isEmpty(detailsField.getText().toString().trim())) {
            return detailsField;
        }
        return null;
    }

    /** Checks the form, marking what is missing; true when it can be sent. */
    public boolean validate() {
        View missing = getMissingField();
        if (missing == null) {
            detailsField.setError(null);
            return true;
        }
        if (missing == detailsField) {
            detailsField.setError(fragment.getString(R.string.error_reason_details_required));
            detailsField.requestFocus();
        } else {
            View shown = reasonSpinner.getSelectedView();
            if (shown instanceof TextView) {
                ((TextView) shown).setError(fragment.getString(R.string.error_reason_required));
            }
        }
        return false;
    }

    private void select(int position) {
        selected = position <= 0 || position > reasons.getReasons().size() ? null
                : reasons.getReasons().get(position - 1);
        boolean needsDetails = selected != null && reasons.needsDetails(selected.getCode());
        if (needsDetails) {
            detailsField.requestFocus();
        }
        if (callback != null) {
            callback.onResult(needsDetails);
        }
    }
}
