/*
 * Registration step whose form depends on the UserType held by the User singleton: it asks for a
 * password and postal code, plus a security question and answer only when the type is
 * MONEY_SIN_PREGUNTA. onCreateView reads mUserType once, and that value then decides which views
 * are hidden, which fields isFormReady checks, what sendCancelForm logs and whether register()
 * passes the question and answer or nulls to the base class. Save runs isFormReady, which sets the
 * inherited mErrorTextId on failure for the error dialog. The forgotten-password button sends a
 * USER_FORGOT_PASSWORD request for the email held in User.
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
import android.widget.Spinner;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SecurityQuestionSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.UserType;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.request.user.ForgotPasswordRequest;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

/**
 * <p/>
 * This fragment manage the sending and download information for create a new user depending in User UserType
 */
public class RegisterYaapMoneyUser extends RegisterBaseFragment implements Constants, View.OnClickListener {

    private static final String TAG = RegisterYaapMoneyUser.class.getSimpleName();

    private EditText mPassword;
    private EditText mSecurityAnswer;
    private EditText mPostalCode;
    protected Spinner mGender;
    private TagSpinner mSecurityQuestion;
    private SecurityQuestionSpinnerAdapter mSecurityQuestionSpinnerAdapter;
    private TagCheckBox acceptTerms;


    /**
     * Read from User in onCreateView and used by every later branch on the form's shape.
     */
    private UserType mUserType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        User user = User.getInstance(getActivity());
        // mUserType is read only here, so a later change to the User's type does not affect this
        // view until it is created again.
        mUserType = user.getUserType();
        // The screen name is set first because managePasswordField below reads it through
        // getScreenName().
        if (isProcessingFacebook) {
            setScreenName(YaapTagManager.registrationFacebookMoneyUser);
        } else {
            setScreenName(YaapTagManager.registrationMoneyUser);
        }
        rootView = inflater.inflate(R.layout.register_yaap_money_user, container, false);
        super.onCreateView(inflater, container, savedInstanceState);


        acceptTerms = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);
        mPostalCode = (EditText) rootView.findViewById(R.id.postalCode);
        mPassword = (EditText) rootView.findViewById(R.id.password);
        mSecurityAnswer = (EditText) rootView.findViewById(R.id.securityAnswer);
        mGender = (Spinner) rootView.findViewById(R.id.sex);
        mSecurityQuestion = (TagSpinner) rootView.findViewById(R.id.securityQuestion);
        // Filled from the shared MasterData.securityQuestions list even when the spinner is then
        // hidden.
        mSecurityQuestionSpinnerAdapter = new SecurityQuestionSpinnerAdapter(getActivity(),
                MasterData.securityQuestions);
        mSecurityQuestion.setAdapter(mSecurityQuestionSpinnerAdapter);

        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.passwordForgotten).setOnClickListener(this);

        ImageView showPasswordButton = (ImageView) rootView.findViewById(R.id.passwordVisible);
        Utils.managePasswordField(showPasswordButton, mPassword, getScreenName(), getActivity());

        // For every type other than MONEY_SIN_PREGUNTA, the question, answer and header views are
        // hidden, which matches isFormReady and register() skipping those fields for such types.
        if (mUserType != UserType.MONEY_SIN_PREGUNTA) {
            rootView.findViewById(R.id.securityQuestion).setVisibility(View.GONE);
            rootView.findViewById(R.id.securityAnswerLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.securityHeader).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void sendCancelForm() {
        String data;
        // Four cases: the terms checkbox is logged only on the Facebook path, and the question and
        // answer only for MONEY_SIN_PREGUNTA; for example, a Facebook user of another type logs
        // just password and terms.
        if (isProcessingFacebook) {
            if (mUserType == UserType.MONEY_SIN_PREGUNTA) {
                data = YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion, mSecurityAnswer, acceptTerms);
            } else {
                data = YaapTagManager.createFieldStateString(mPassword, acceptTerms);
            }
        } else {
            if (mUserType == UserType.MONEY_SIN_PREGUNTA) {
                data = YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion, mSecurityAnswer);
            } else {
                data = YaapTagManager.createFieldStateString(mPassword);
            }
        }
        YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.register_cancel2, data, getScreenName());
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
                if (isFormReady()) {
                    register();
                } else {
                    // Unlike RegisterNewUser, only the password state is logged on failure,
                    // whatever the user type.
                    YaapTagManager.getInstance().sendClientResponse(getActivity(),
                            YaapTagManager.register_continue2,
                            YaapTagManager.createFieldStateString(mPassword)
                            , getScreenName());
                    Utils.showDialog(activity, R.string.error, mErrorTextId,
                            R.string.button_accept, null);
                }
                break;
            case R.id.passwordForgotten:
                Log.i(TAG, "Click Password Forgotten");
                forgotPassword();
                break;
            default:
                Log.e(TAG, "Click not processed");
                break;
        }
    }

    /**
     * The spinner and answer checks apply only to MONEY_SIN_PREGUNTA, so for other types the
     * password field alone decides the fill-fields message. Example: password "ab12" has length 4
     * and passes, while "ab1" fails as too short. The terms box is required only when
     * isProcessingFacebook is true.
     */
    private boolean isFormReady() {
        boolean isReady;

        isReady = true;

        // Utils.isFormFieldReady gets the running flag and its result replaces it, so the checks
        // chain across fields.
        isReady = Utils.isFormFieldReady(isReady, mPassword);
        if (mUserType == UserType.MONEY_SIN_PREGUNTA) {
            isReady = Utils.isFormFieldReady(isReady, mSecurityAnswer);
            if (mSecurityQuestion.getSelectedItemPosition() == 0) {
                isReady = false;
            }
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

    private void register() {
        String password = mPassword.getText().toString().trim();
        String postalCode = mPostalCode.getText().toString().trim();
        // The type test must match isFormReady: position 0 has been rejected only for
        // MONEY_SIN_PREGUNTA, so only then is the selected item read as a Question; other types
        // pass nulls for question and answer.
        if (mUserType == UserType.MONEY_SIN_PREGUNTA) {
            Question securityQuestion = (Question) mSecurityQuestion.getSelectedItem();
            String securityQuestionAnswer = mSecurityAnswer.getText().toString().trim();
            register(password, postalCode, securityQuestion, securityQuestionAnswer);
        } else {
            register(password, postalCode, null, null);
        }
    }

    /**
     * Uses the email stored in User, which RegisterStart sets before checking the email; only a
     * failure thrown while sending is handled here, by an error dialog.
     */
    private void forgotPassword() {
        String email = User.getInstance(getActivity()).getEmail();
        ForgotPasswordRequest request = new ForgotPasswordRequest(email);

        try {
            WSConnection.send(WSType.USER_FORGOT_PASSWORD, activity, request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending login request", e);
            Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password,
                    R.string.button_accept, null);
        }
    }
}
