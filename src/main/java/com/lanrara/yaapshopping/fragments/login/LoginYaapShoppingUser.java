/*
 * Fragment holding the last registration step: a security question spinner, an answer field and a
 * terms checkbox. The save button validates the form. If validation fails, it reports the result
 * to the tag manager and shows an error dialog; otherwise it hands the question and answer to the
 * inherited register method. Tapping the terms text opens a web view activity instead. It shares
 * rootView, activity and mErrorTextId with LoginBaseFragment, and isFormReady must run before the
 * dialog reads mErrorTextId.
 */
package com.lanrara.yaapshopping.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SecurityQuestionSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

public class LoginYaapShoppingUser extends LoginBaseFragment implements Constants, View.OnClickListener {

    private static final String TAG = LoginYaapShoppingUser.class.getSimpleName();
    private TagCheckBox mAcceptTerms;
    private EditText mSecurityAnswer;
    private TagSpinner mSecurityQuestion;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        setScreenName(YaapTagManager.loginShoppingUser);
        // rootView is assigned before calling super so the field lookups below search this
        // fragment's layout; the view returned by the super call is ignored.
        rootView = inflater.inflate(R.layout.login_yaap_shopping_user,
                container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // Create user fields
        mSecurityAnswer = (EditText) rootView.findViewById(R.id.securityAnswer);
        mAcceptTerms = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);
        mSecurityQuestion = (TagSpinner) rootView.findViewById(R.id.securityQuestion);

        // Set the security question spinner
        SecurityQuestionSpinnerAdapter mSecurityQuestionSpinnerAdapter =
                new SecurityQuestionSpinnerAdapter(getActivity(), MasterData.securityQuestions);
        // Item position 0 of this spinner counts as "no question chosen" in isFormReady.
        mSecurityQuestion.setAdapter(mSecurityQuestionSpinnerAdapter);

        // Set the buttons
        final View buttonSave = rootView.findViewById(R.id.save);
        buttonSave.setOnClickListener(this);
        final View textTermsAndConditions = rootView.findViewById(R.id.text_accept_terms);
        textTermsAndConditions.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void sendCancelForm() {
        // Sends the current state of all three fields under the register_continue2 event, tagged
        // with this screen's name.
        YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.register_continue2,
                YaapTagManager.createFieldStateString(mSecurityQuestion, mSecurityAnswer, mAcceptTerms),
                getScreenName());

    }

    @Override
    public void onClick(final View view) {

        switch (view.getId()) {
            case R.id.text_accept_terms:
                Log.i(TAG, "Click Terms and Conditions");
                // Open the URL for Accept the Terms and Conditions
                String url = "https://www.store.example/terminos-condiciones/terminos-condiciones-mobile.html";

                // WebViewActivity receives the page URL, a string resource id for its title and a
                // flag enabling back navigation.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
                intent.putExtra("is_back_enabled", true);
                startActivity(intent);
                break;
            case R.id.save:
                Log.i(TAG, "Click Create");
                // isFormReady also sets mErrorTextId, so the dialog below always shows the message
                // for the failure just found.
                if (!isFormReady()) {
                    YaapTagManager.getInstance().sendClientResponse(getActivity(), YaapTagManager.register_continue2,
                            YaapTagManager.createFieldValidationString(mSecurityQuestion, mSecurityAnswer, mAcceptTerms),
                            getScreenName());
                    Utils.showDialog(activity, Integer.valueOf(R.string.error), mErrorTextId, R.string.button_accept, null);
                } else {
                    // Reached only when an answer is present, a question beyond position 0 is
                    // selected and the terms box is checked.
                    register(mSecurityQuestion, mSecurityAnswer);
                }
                break;
            default:
                Log.e(TAG, "Click not processed");
        }
    }

    /**
     * Empty fields are checked before the terms box, so only one message is chosen. For example,
     * an answer with spinner position 0 gives the "must fill fields" message even when the box is
     * unchecked. An answer with position 2 and an unchecked box gives the terms message.
     */
    private boolean isFormReady() {

        boolean result = true;
        // Check field no empty
        result = Utils.isFormFieldReady(result, mSecurityAnswer);
        if (mSecurityQuestion.getSelectedItemPosition() == 0) {
            result = false;
        }

        if (!result) { // mandatory fields are empty
            mErrorTextId = R.string.error_debe_rellenar_campos;
            result = false;
        } else if (!isAceptarTerminosChecked()) {
            mErrorTextId = R.string.register_dialog_message_debe_aceptar_terminos;
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    private boolean isAceptarTerminosChecked() {
        // Looks up the same view id as mAcceptTerms, so this reads the checkbox held in that
        // field.
        CheckBox checkbox = (CheckBox) rootView.findViewById(R.id.cb_accept_terms);
        return checkbox.isChecked();
    }
}
