/*
 * Registration form fragment that collects a password, a security question and answer, and a
 * postal code, then hands them to the inherited register call. onCreateView inflates the layout,
 * shows the email from the User singleton and binds the question adapter and click listener.
 * onClick routes Save through isFormReady, which stores the message id in mErrorTextId for the
 * error dialog, before register gathers the trimmed values. When isProcessingFacebook is set, the
 * screen name differs, the terms checkbox must be ticked and its state is added to the cancel tag
 * event.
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
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SecurityQuestionSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.request.user.ForgotPasswordRequest;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

public class RegisterYaapShoppingUser extends RegisterBaseFragment implements Constants, View.OnClickListener {

	private static final String TAG = RegisterYaapShoppingUser.class.getSimpleName();

	private TagCheckBox acceptTerms;
	private EditText mPassword;
	private TextView mEmail;
	private EditText mPostalCode;
	private EditText mSecurityAnswer;
	private TagSpinner mSecurityQuestion;
	private SecurityQuestionSpinnerAdapter mSecurityQuestionSpinnerAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The screen name is chosen before anything else because getScreenName feeds the password
        // toggle below and each tag event this fragment sends.
        if (isProcessingFacebook) {
            setScreenName(YaapTagManager.registrationFacebookShoppingUser);

        } else {
            setScreenName(YaapTagManager.registrationShoppingUser);
        }

        rootView = inflater.inflate(R.layout.register_yaap_shopping_user, container, false);

        // super is called after the rootView has been inflated
        super.onCreateView(inflater, container, savedInstanceState);

        acceptTerms     = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);
        mPostalCode     = (EditText) rootView.findViewById(R.id.postalCode);
        mPassword       = (EditText) rootView.findViewById(R.id.password);
        mSecurityAnswer = (EditText) rootView.findViewById(R.id.securityAnswer);
        mEmail          = (TextView) rootView.findViewById(R.id.correo_register);
        // The email is only displayed here and comes from the stored User, the same source
        // forgotPassword reads.
        mEmail.setText(User.getInstance(getActivity()).getEmail());

        // security question spinner
        mSecurityQuestion = (TagSpinner) rootView.findViewById(R.id.securityQuestion);
        // Questions come from the static MasterData list, and isFormReady treats spinner position
        // 0 as no choice.
        mSecurityQuestionSpinnerAdapter = new SecurityQuestionSpinnerAdapter(getActivity(), MasterData.securityQuestions);
        mSecurityQuestion.setAdapter(mSecurityQuestionSpinnerAdapter);

        // setting up the buttons
        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.passwordForgotten).setOnClickListener(this);

        final ImageView showPasswordButton = (ImageView) rootView.findViewById(R.id.passwordVisible);
        Utils.managePasswordField(showPasswordButton, mPassword, getScreenName(),  getActivity());
        return rootView;
    }

	@Override
	public void sendCancelForm() {

        // Only the isProcessingFacebook flow adds the terms checkbox to the field-state string,
        // matching isFormReady, which enforces the terms only in that flow.
        if (isProcessingFacebook){
            YaapTagManager.getInstance().sendCancelForm(getActivity(),
                    YaapTagManager.register_cancel2,
                    YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion, mSecurityAnswer, acceptTerms),
                    getScreenName());
        } else{
            YaapTagManager.getInstance().sendCancelForm(getActivity(),
                    YaapTagManager.register_cancel2,
                    YaapTagManager.createFieldStateString(mPassword, mSecurityQuestion, mSecurityAnswer),
                    getScreenName());
        }
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()){

            case R.id.passwordForgotten:
                Log.i(TAG, "Click Password Forgotten");
                forgotPassword();
                break;
			
			case R.id.text_accept_terms:
				Log.i(TAG, "Click Terms and Conditions");
				String url  = "https://terms.example/terminos-condiciones/terminos-condiciones-mobile.html";
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
				intent.putExtra("is_back_enabled", true);
				startActivity(intent);
				break;
				
			case R.id.save:	
				Log.i(TAG, "Click Create");
				
				// we check if every field in the form is filled
				if (!isFormReady()){

					// Validation failed, so the field-validation tag event is sent and then the
					// message that isFormReady stored in mErrorTextId is shown. isFormReady must
					// run first, or the dialog would use a stale or unset id.
					YaapTagManager.getInstance().sendClientResponse(getActivity(),
							YaapTagManager.register_continue2,
							YaapTagManager.createFieldValidationString(mPassword, mSecurityQuestion, mSecurityAnswer),
							getScreenName());
					Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
					
				} else {
					register();
				}
				break;
				
			default:
				Log.e(TAG, "Click not processed");
			break;
		}
	}
	
	private void forgotPassword(){
		
		// The address is taken from the stored User rather than the on-screen field, and any
		// exception thrown while sending is shown to the user as an error dialog.
		String email = User.getInstance(getActivity()).getEmail();
		
		ForgotPasswordRequest request = new ForgotPasswordRequest(email);
		
		try {
			WSConnection.send(WSType.USER_FORGOT_PASSWORD, activity, request);
			
		} catch (Exception e) {
			Log.w(TAG, "Error sending login request", e);
			Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);
		}
	}

	
	// ===========================================================	
	// REGISTER SHOPPING USER: Authentication checks and methods
	// ===========================================================
	private boolean isFormReady() {
		
		// The flag is threaded through each isFormFieldReady call and replaced by its return
		// value.
		boolean isReady = true;

		isReady = Utils.isFormFieldReady(isReady, mPassword);
		isReady = Utils.isFormFieldReady(isReady, mSecurityAnswer);


		// security question is a spinner
		if (mSecurityQuestion.getSelectedItemPosition() == 0) {
			isReady = false;
		}
		
		// A missing field yields the generic fill-in message. The length and terms checks run only
		// when every checked field is filled, so each failure sets exactly one message.
		if (!isReady){
			mErrorTextId = R.string.error_debe_rellenar_campos;
			
		} else {
			// complexity checks for the password
			String password = mPassword.getText().toString().trim();
			// Length is measured after trimming, so "  abc " counts as 3 characters and is
			// rejected as too short, while "abcd" passes.
			if (password.length() < 4) {
				mErrorTextId = R.string.error_password_too_short;
				return false;
			}
			if (isProcessingFacebook && !isAceptarTerminosChecked()) {
				mErrorTextId = R.string.register_dialog_message_debe_aceptar_terminos;
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	private boolean isAceptarTerminosChecked() {

		// Looks the checkbox up by the same id that acceptTerms was bound to, so both refer to the
		// same view.
		CheckBox checkbox = (CheckBox) rootView.findViewById(R.id.cb_accept_terms);
		return checkbox.isChecked();
	}
	
	private void register(){

		// Values are trimmed the same way isFormReady measured them. The postal code is passed as
		// typed, because isFormReady does not check it.
		String password       = mPassword.getText().toString().trim();
		String postalCode = mPostalCode.getText().toString().trim();

		// The cast relies on the adapter supplying Question items, and isFormReady has already
		// ruled out position 0 before this runs.
		Question mSelectedSecurityQuestion     =  (Question) mSecurityQuestion.getSelectedItem();
		String mSelectedSecurityQuestionAnswer = mSecurityAnswer.getText().toString().trim();

		// Delegates to the four-argument register inherited from the base fragment.
		register(password, postalCode, mSelectedSecurityQuestion, mSelectedSecurityQuestionAnswer);
	}

}
