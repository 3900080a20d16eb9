/*
 * Final registration step for a new account: onCreateView inflates the form, fills the
 * security-question spinner from MasterData.securityQuestions and wires the save button to
 * onClick. On save, isFormReady checks the password, answer and question, and leaves the matching
 * message id in the inherited mErrorTextId. On success, register() reads the trimmed fields and
 * hands them to the base class's four-argument register; otherwise the failure is sent to
 * YaapTagManager and an error dialog shows that message. The inherited isProcessingFacebook flag
 * picks the tracking screen name, the fields logged on cancel and whether the terms checkbox must
 * be ticked.
 */
package com.lanrara.yaapshopping.fragments.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SecurityQuestionSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

/**
 * <p/>
 * This fragment manage the sending and download information for create a new user
 */
public class RegisterNewUser extends RegisterBaseFragment implements Constants, View.OnClickListener {

    private static final String TAG = RegisterNewUser.class.getSimpleName();
    private EditText mPassword;
    private EditText mSecurityAnswer;
    private EditText mPostalCode;
    private TagSpinner mSecurityQuestion;
    private TagCheckBox acceptTerms;
    private SecurityQuestionSpinnerAdapter mSecurityQuestionSpinnerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen name is set before anything else so that managePasswordField below gets the
        // right value from getScreenName().
        if (isProcessingFacebook) {
            setScreenName(YaapTagManager.registrationFacebookNewUser);
        } else {
            setScreenName(YaapTagManager.registrationNewUser);
        }
        // rootView is inflated before the base onCreateView is called, so the base call runs with
        // this layout already assigned.
        rootView = inflater.inflate(R.layout.register_new_user, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        Utils.hideKeyboard(rootView);


        mPostalCode = (EditText) rootView.findViewById(R.id.postalCode);
        mPassword = (EditText) rootView.findViewById(R.id.password);
        mSecurityAnswer = (EditText) rootView.findViewById(R.id.securityAnswer);
        acceptTerms = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);

        rootView.findViewById(R.id.save).setOnClickListener(this);

        mSecurityQuestion = (TagSpinner) rootView.findViewById(R.id.securityQuestion);
        // The adapter wraps the shared MasterData.securityQuestions list; isFormReady treats
        // spinner position 0 as no question chosen.
        mSecurityQuestionSpinnerAdapter = new SecurityQuestionSpinnerAdapter(getActivity(),
                MasterData.securityQuestions);
        mSecurityQuestion.setAdapter(mSecurityQuestionSpinnerAdapter);

        ImageView showPasswordButton = (ImageView) rootView.findViewById(R.id.passwordVisible);
        Utils.managePasswordField(showPasswordButton, mPassword, getScreenName(), getActivity());

        return rootView;
    }


    @Override
    public void sendCancelForm() {
        // Only the Facebook path logs the terms checkbox, which matches isFormReady requiring it
        // only when isProcessingFacebook is true.
        if (isProcessingFacebook) {
            YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.register_cancel2,
                    YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion,
                            mSecurityAnswer, acceptTerms), getScreenName());
        } else {
            YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.register_cancel2,
                    YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion, mSecurityAnswer), getScreenName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_accept_terms:
                Log.i(TAG, "Click Terms and Conditions");
                String url = "https://www.shopping-app.example/terminos-condiciones/terminos-condiciones-mobile.html";
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
                intent.putExtra("is_back_enabled", true);
                startActivity(intent);
                break;
            case R.id.save:
                Log.i(TAG, "Click Create");
                // isFormReady must run before the dialog, because it is what sets mErrorTextId to
                // the message shown.
                if (isFormReady()) {
                    register();
                } else {
                    YaapTagManager.getInstance().sendClientResponse(getActivity(),
                            YaapTagManager.register_continue2,
                            YaapTagManager.createFieldValidationString(mPassword, mSecurityQuestion, mSecurityAnswer)
                            , getScreenName());
                    Utils.showDialog(activity, R.string.error, mErrorTextId,
                            R.string.button_accept, null);
                }
                break;
            default:
                Log.e(TAG, "Click not processed");
                break;
        }
    }

    /**
     * Empty-field checks come first and share one message; length and terms are checked only when
     * every field is filled. Example: password "  abc " trims to "abc", length 3 < 4, so the
     * too-short message is chosen. The postal code is not checked here.
     */
    private boolean isFormReady() {
        boolean isReady = true;

        // Utils.isFormFieldReady receives the running flag and its result replaces it, which
        // chains the checks across fields.
        isReady = Utils.isFormFieldReady(isReady, mPassword);
        isReady = Utils.isFormFieldReady(isReady, mSecurityAnswer);

        if (mSecurityQuestion.getSelectedItemPosition() == 0) {
            isReady = false;
        }

        if (!isReady) {
            mErrorTextId = R.string.error_debe_rellenar_campos;
        } else {
            String newPassword = mPassword.getText().toString().trim();
            if (newPassword.length() < 4) {
                isReady = false;
                mErrorTextId = R.string.error_password_too_short;
            } else if (isProcessingFacebook && !isAceptarTerminosChecked()) {
                isReady = false;
                mErrorTextId = R.string.register_dialog_message_debe_aceptar_terminos;
            }
        }

        return isReady;
    }


    private boolean isAceptarTerminosChecked() {
        // Looks up the same checkbox id that acceptTerms holds.
        CheckBox cb = (CheckBox) rootView.findViewById(R.id.cb_accept_terms);
        return cb.isChecked();
    }

    /**
     * The selected spinner item is cast to Question; isFormReady has already rejected position 0
     * before this runs.
     */
    private void register() {
        String password = mPassword.getText().toString().trim();
        String postalCode = mPostalCode.getText().toString().trim();
        Question securityQuestion = (Question) mSecurityQuestion.getSelectedItem();
        String securityQuestionAnswer = mSecurityAnswer.getText().toString().trim();

        register(password, postalCode, securityQuestion, securityQuestionAnswer);
    }
}
