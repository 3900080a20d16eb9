/*
 * Finishes login for accounts whose email check returned a money user type. The user must accept
 * the terms and, for MONEY_SIN_PREGUNTA, also choose a security question and answer it. The
 * UserType that LoginStart stored on the User singleton is read once when the view is built. It
 * decides both which fields are shown and which ones isFormReady checks. A valid form is submitted
 * through the inherited register method.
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
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.SecurityQuestionSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.UserType;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

public class LoginYaapMoneyUser extends LoginBaseFragment implements Constants, View.OnClickListener {

	private static final String TAG = LoginYaapMoneyUser.class.getSimpleName();

	/**
	 * Read from User in onCreateView, so it is null until the view exists.
	 */
	private UserType mUserType;

	private EditText mSecurityAnswer;
	private TagCheckBox mAcceptTerms;
	private TagSpinner mSecurityQuestion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setScreenName(YaapTagManager.loginMoneyUser);

		// Inflated before the superclass call, so rootView is already set when the superclass
		// method runs.
		rootView = inflater.inflate(R.layout.login_yaap_money_user, container, false);

		super.onCreateView(inflater, container, savedInstanceState);

		mSecurityAnswer = (EditText) rootView.findViewById(R.id.securityAnswer);
		mAcceptTerms = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);

		mSecurityQuestion = (TagSpinner) rootView.findViewById(R.id.securityQuestion);
		SecurityQuestionSpinnerAdapter mSecurityQuestionSpinnerAdapter = new SecurityQuestionSpinnerAdapter(getActivity(),
				MasterData.securityQuestions);
		mSecurityQuestion.setAdapter(mSecurityQuestionSpinnerAdapter);

		rootView.findViewById(R.id.save).setOnClickListener(this);
		rootView.findViewById(R.id.text_accept_terms).setOnClickListener(this);

		final User user = User.getInstance(getActivity());
		mUserType = user.getUserType();

		// MONEY users get no security-question fields and a different request text;
		// MONEY_SIN_PREGUNTA keeps both fields.
		if (mUserType == UserType.MONEY) {
			rootView.findViewById(R.id.securityQuestion).setVisibility(View.GONE);
			rootView.findViewById(R.id.securityAnswerLayout).setVisibility(View.GONE);

			TextView textRequest = (TextView) rootView.findViewById(R.id.textRequestData);
			textRequest.setText(R.string.login_yaap_money);
		}

		return rootView;
	}

	@Override
	public void sendCancelForm() {
		// Reports the state of the three form fields when the form is abandoned.
		YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.cancelRegister2,
				YaapTagManager.createFieldStateString(mSecurityQuestion, mSecurityAnswer, mAcceptTerms), getScreenName());
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.text_accept_terms:

			Log.i(TAG, "Click Terms and Conditions");

			String url = "https://www.shop.example/terminos-condiciones/terminos-condiciones-mobile.html";

			// Opens the terms page in a WebViewActivity with a title and a back button.
			final Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
			intent.putExtra("is_back_enabled", true);

			// Lanzamos la clase WebViewActivity
			startActivity(intent);

			break;

		case R.id.save:

			Log.i(TAG, "Click Create");

			if (isFormReady()) {
				// Only MONEY_SIN_PREGUNTA sends the question and answer; MONEY users, whose fields
				// are hidden, register with nulls.
				if (mUserType == UserType.MONEY_SIN_PREGUNTA) {
					register(mSecurityQuestion, mSecurityAnswer);
				} else {
					register(null, null);
				}

			} else {

				YaapTagManager.getInstance().sendClientResponse(
						getActivity(),
						YaapTagManager.register2,
						YaapTagManager.createFieldValidationString(mSecurityQuestion, mSecurityAnswer, mAcceptTerms),
						getScreenName());

				// Dialogo para rellenar campos vacíos
				Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
			}

			break;

		default:
			Log.e(TAG, "Click not processed");
			break;
		}
	}

	/**
	 * For MONEY_SIN_PREGUNTA, an empty answer or spinner position 0 (treated as no choice) fails
	 * with error_debe_rellenar_campos. The terms box is checked only after that, so an empty form
	 * reports missing fields before the terms. MONEY users need only the terms box.
	 */
	private boolean isFormReady() {

		boolean ready = true;

		if (mUserType == UserType.MONEY_SIN_PREGUNTA) {

			ready = Utils.isFormFieldReady(ready, mSecurityAnswer);

			if (mSecurityQuestion.getSelectedItemPosition() == 0) {
				ready = false;
			}
		}

		if (!ready) {

			mErrorTextId = R.string.error_debe_rellenar_campos;

		} else if (!isAceptarTerminosChecked()) {

			mErrorTextId = R.string.register_dialog_message_debe_aceptar_terminos;
			ready = false;

		} else {

			ready = true;
		}

		return ready;
	}

	private boolean isAceptarTerminosChecked() {

		// Looks up the same checkbox view that mAcceptTerms holds.
		final CheckBox checkbox = (CheckBox) rootView.findViewById(R.id.cb_accept_terms);

		return checkbox.isChecked();
	}
}
