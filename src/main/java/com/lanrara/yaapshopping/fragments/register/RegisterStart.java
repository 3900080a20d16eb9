/*
 * First registration step: it collects an email, either typed with a promotion code or received
 * from Facebook, stores it in the User singleton and sends a USER_CHECK_EMAIL request through
 * WSConnection. The Create button runs isFormReady, which sets the inherited mErrorTextId when it
 * fails; onClick then logs the field state with YaapTagManager and shows that message. The
 * Facebook button creates a FacebookEventBus when the device is online. onEvent takes a
 * FacebookUserEvent, copies its email, name and gender into User, sets isProcessingFacebook and
 * calls checkEmail. That flag waives the terms-checkbox rule in isFormReady.
 */
package com.lanrara.yaapshopping.fragments.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.beans.FacebookUserEvent;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.request.user.CheckEmailRequest;
import com.lanrara.yaapshopping.event.FacebookEventBus;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagCheckBox;
import com.lanrara.yaapshopping.ui.TagField;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

/**
 * <p/>
 * It's the first step to create user. Ask to the user for email to search UserType to do more
 * action.
 */
public class RegisterStart extends RegisterBaseFragment implements Constants,
        View.OnClickListener {

    private static final String TAG = RegisterStart.class.getSimpleName();

    private TagCheckBox mCheckBox;
    private TagField mEmail;
    private TagField mPromotionCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setScreenName(YaapTagManager.registrationInitial);
        // rootView is cleared before the base onCreateView is called and inflated only after it,
        // so the base call never sees a view left from an earlier creation.
        rootView = null;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.register_start, container, false);

        mCheckBox = (TagCheckBox) rootView.findViewById(R.id.cb_accept_terms);

        rootView.findViewById(R.id.create).setOnClickListener(this);
        rootView.findViewById(R.id.facebook).setOnClickListener(this);
        rootView.findViewById(R.id.text_accept_terms).setOnClickListener(this);

        mEmail = (TagField) rootView.findViewById(R.id.email);
        mPromotionCode = (TagField) rootView.findViewById(R.id.promotionCode);

        return rootView;
    }

    @Override
    public void sendCancelForm() {
        YaapTagManager.getInstance().sendCancelForm(getActivity(), YaapTagManager.register_cancel,
                YaapTagManager.createFieldStateString(mEmail, mCheckBox), getScreenName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create:
                Log.i(TAG, "Click Create");
                // isFormReady reads isProcessingFacebook before it is cleared below, so a flag
                // left true by an earlier Facebook event still waives the terms check for this
                // attempt.
                if (isFormReady()) {

                    String email;
                    String promotionCode;
                    email = mEmail.getText().toString();
                    // The email is kept both in the User singleton, from which checkEmail reads it
                    // back, and in shared preferences under SharedPreference.EMAIL.
                    User.getInstance(getActivity()).setEmail(email);
                    Utils.setSharedPreferences(activity, SharedPreference.EMAIL, email);
                    promotionCode = mPromotionCode.getText().toString();
                    User.getInstance(getActivity()).setPromotionCode(promotionCode);
                    isProcessingFacebook = false;
                    checkEmail();
                } else {
                    YaapTagManager.getInstance().sendClientResponse(getActivity(),
                            YaapTagManager.register_continue, YaapTagManager.createFieldStateString(mEmail, mCheckBox, mPromotionCode), getScreenName());
                    Utils.showDialog(activity, R.string.error, mErrorTextId,
                            R.string.button_accept, null);
                }
                break;
            case R.id.text_accept_terms:
                Log.i(TAG, "Click Terms and Conditions");
                String url = "https://www.shopping-app.example/terminos-condiciones/terminos-condiciones-mobile.html";
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
                intent.putExtra("is_back_enabled", true);
                startActivity(intent);
                break;
            case R.id.facebook:
                Log.i(TAG, "Click Facebook");
                // When offline, no Facebook flow is started and only the no-connection dialog
                // shows.
                if (Utils.isDeviceOnline(activity)) {
                    new FacebookEventBus(activity);
                } else {
                    Utils.showDialog(activity, R.string.error,
                            R.string.error_sin_conexion, R.string.button_accept, null);
                }
                break;
            default:
                Log.e(TAG, "Click not processed");
                break;
        }
    }

    /**
     * Checks run in order and the first failure picks the message: empty email, then
     * Utils.isEmailValid, then the terms rule, which is skipped when isProcessingFacebook is true.
     * The email is checked untrimmed, as typed.
     */
    private boolean isFormReady() {
        boolean isReady = false;
        String email = mEmail.getText().toString();

        if (TextUtils.isEmpty(email)) {
            mErrorTextId = R.string.error_debe_rellenar_campos;
        } else if (!Utils.isEmailValid(email)) {
            mErrorTextId = R.string.error_email_invalido;
        } else if (isProcessingFacebook || isAceptarTerminosChecked()) {
            isReady = true;
        } else {
            mErrorTextId = R.string.register_dialog_message_debe_aceptar_terminos;
        }

        return isReady;
    }

    /**
     * Reads the email from User rather than from the field, so it serves both the typed and the
     * Facebook path; only a failure thrown while sending is handled here, with an error dialog.
     */
    private void checkEmail() {
        String email = User.getInstance(getActivity()).getEmail();
        CheckEmailRequest request = new CheckEmailRequest(email);
        Log.i(TAG, "Checking email...");
        try {
            WSConnection.send(WSType.USER_CHECK_EMAIL, activity, request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending check email request", e);
            Utils.showDialog(activity, R.string.error, R.string.error_checking_email,
                    R.string.button_accept, null);
        }
    }

    private boolean isAceptarTerminosChecked() {
        CheckBox cb = (CheckBox) rootView.findViewById(R.id.cb_accept_terms);
        return cb.isChecked();
    }

    /**
     * An error on the event shows a dialog and leaves User and isProcessingFacebook unchanged; the
     * Facebook email is never run through isFormReady.
     */
    public void onEvent(FacebookUserEvent facebookEvent) {

        if (facebookEvent.getError() != null) {
            Utils.showDialog(activity, R.string.error, facebookEvent.getError(),
                    R.string.button_accept, null);
        } else {
            Log.d(TAG, "UserName Evento Recibido: " + facebookEvent.getName());
            User user = User.getInstance(getActivity());
            user.setEmail(facebookEvent.getEmail());
            user.setName(facebookEvent.getNameOnly());

            try{
                // Gender is mapped in two steps, from the FacebookGender constant named by the
                // event to a Gender of the same name; an unknown or null name makes valueOf throw,
                // which is caught so registration continues without setting a gender.
                FacebookUserEvent.FacebookGender facebookGender = FacebookUserEvent.FacebookGender.valueOf(facebookEvent.getGender());
                String genderStr = facebookGender.getGender().toString();
                Gender gender = Gender.valueOf(genderStr);
                user.setGender(gender);
            }catch (Exception e){
                Log.w(TAG, "Facebook gender not parsed: " + facebookEvent.getGender());
            }


            isProcessingFacebook = true;
            checkEmail();
        }
    }
}
