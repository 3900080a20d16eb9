/*
 * Drives the shared steps of the registration flow: it binds the name, email and gender views,
 * reacts to web service events for the email check, registration and forgot-password calls, and
 * sends the registration request. onCreateView depends on the base class having set rootView; when
 * the static isProcessingFacebook flag is set, it prefills the form from the User singleton.
 * onEvent routes each WSConnectionEvent by type. The email-check handler stores a UserType on the
 * User singleton and swaps in the matching registration fragment. register later reads that stored
 * type to choose the request class and endpoint, and a successful registration saves credentials,
 * pushes tags and may finish the activity.
 */
package com.lanrara.yaapshopping.fragments.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.activities.WebViewActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.GenderSpinnerAdapter;
import com.lanrara.yaapshopping.beans.CheckPromoStep;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.beans.UserType;
import com.lanrara.yaapshopping.business.data.Card;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.data.UserState;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.business.request.user.RegisterPrivateRequest;
import com.lanrara.yaapshopping.business.request.user.RegisterRequest;
import com.lanrara.yaapshopping.business.response.user.CheckEmailResponse;
import com.lanrara.yaapshopping.business.response.user.ForgotPasswordResponse;
import com.lanrara.yaapshopping.business.response.user.RegisterResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.managers.PromotionManager;
import com.lanrara.yaapshopping.push.onesignal.OneSignalManager;
import com.lanrara.yaapshopping.ui.TagSpinner;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.List;

/**
 * Abstract base for the registration screens, whose subclasses are created in
 * processCheckEmailResponse. It implements Constants so that SharedPreference and BackStackName
 * can be used unqualified, and it is its own click listener for the terms text.
 */
public abstract class RegisterBaseFragment extends BaseFragment implements Constants, View.OnClickListener{

    private static final String TAG = RegisterBaseFragment.class.getSimpleName();
    protected EditText mName;
    protected TextView mEmail;
    protected TagSpinner mGender;
    protected GenderSpinnerAdapter mGenderSpinnerAdapter;
    /**
     * This flag is static, so its value is shared by every instance of every subclass and outlives
     * a single fragment. It is read only in onCreateView, where it chooses between the prefilled
     * form with terms and email shown and the form with both hidden.
     */
    protected static boolean isProcessingFacebook = false;
    protected View viewTermsAndConditions;
    /**
     * Holds the dialog returned by Utils.showDialog only in the shopping redirect and in
     * showErrorRegister, so their click listeners can dismiss it. Other error dialogs are not
     * stored here.
     */
    protected Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call is expected to set rootView; when it is null, no view is bound and
        // the fields stay null.
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            mName = (EditText) rootView.findViewById(R.id.name);
            mEmail = (TextView) rootView.findViewById(R.id.correo_register);
            mGender = (TagSpinner) rootView.findViewById(R.id.sex);

            // The adapter must be attached before fillForm runs, because fillForm asks it for the
            // index of the stored gender.
            mGenderSpinnerAdapter = new GenderSpinnerAdapter(getActivity(), true);
            mGender.setAdapter(mGenderSpinnerAdapter);

            // On the prefilled path, the terms text gets this fragment as its click listener, the
            // terms layout is shown, and the email view displays the address already held by the
            // User singleton.
            if (isProcessingFacebook) {
                fillForm();
                rootView.findViewById(R.id.text_accept_terms).setOnClickListener(this);
                viewTermsAndConditions = rootView.findViewById(R.id.layoutTermsAndConditions);
                viewTermsAndConditions.setVisibility(View.VISIBLE);
                mEmail.setText(User.getInstance(getActivity()).getEmail());
            } else {
                // Without the flag, the terms layout and the email view are both hidden, so the
                // user only fills in name and gender here.
                viewTermsAndConditions = rootView.findViewById(R.id.layoutTermsAndConditions);
                viewTermsAndConditions.setVisibility(View.GONE);
                mEmail.setVisibility(View.GONE);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the terms text registers this listener, and only on the prefilled path; any other
        // id reaches the default branch and is just logged.
        switch(v.getId()){
            case R.id.text_accept_terms:{
                Log.i(TAG, "Click Terms and Conditions");
                String url = "https://www.store.example/terminos-condiciones/terminos-condiciones-mobile.html";
                // WebViewActivity receives the page address, a title string resource id and a flag
                // enabling back navigation, using the same keys as the fragment arguments built
                // after the email check.
                Intent mIntent = new Intent(activity, WebViewActivity.class);
                mIntent.putExtra("url", url);
                mIntent.putExtra("fragment_title_id", R.string.title_terms_and_conditions);
                mIntent.putExtra("is_back_enabled", true);
                startActivity(mIntent);

                break;
            }
            default:{
                Log.e(TAG, "Click not processed");
                break;
            }
        }
    }

    /**
     * Copies name and gender from the User singleton into the form. Any exception from the gender
     * index lookup or the selection is caught and logged, leaving the spinner on its current item.
     */
    private void fillForm(){
        User user = User.getInstance(getActivity());
        String name = user.getName();
        Gender gender = user.getGender();
        mName.setText(name);

        try{
            int position = mGenderSpinnerAdapter.getIndexByGender(gender);
            mGender.setSelection(position);
        }catch (Exception e){
            Log.i(TAG, "Gender not selected");
        }
    }

    @Override
    public void onEvent (WSConnectionEvent event) {

        // The keyboard is hidden before dispatch, so this also happens for event types that are
        // only logged.
        Utils.hideKeyboard(rootView);

        WSType eventType = event.getEventType();

        switch (eventType) {
            case USER_CHECK_EMAIL:{
                processCheckEmailResponse(event);
                break;
            }
            // These three types are exactly the three WSType values that register can send, so
            // every registration reply ends in processRegisterResponse.
            case USER_REGISTER:
            case USER_REGISTER_MONEY:
            case USER_REGISTER_SHOPPING:{
                processRegisterResponse(event);
                break;
            }
            case USER_FORGOT_PASSWORD:{
                processForgotPasswordResponse(event);
                break;
            }
            default:{
                Log.i(TAG, "Event not processed: " + eventType);
                break;
            }
        }
    }

    /**
     * Builds the analytics string from YaapTagManager.register_response_1 in two passes.
     * {promoCodePresent} becomes FLAG_OK or FLAG_KO depending on whether the user holds a
     * promotion code, then {result} becomes FLAG_OK on success or FLAG_KO plus "_" plus the reason
     * on failure. For example, with a promotion code and a successful NEW_USER check, both
     * placeholders become FLAG_OK.
     */
    private void processCheckEmailResponse(WSConnectionEvent event) {

        WSType eventType = event.getEventType();
        Log.i(TAG, "Processing event: " + eventType);

        User user = User.getInstance(null);
        String code = user.getPromotionCode();
        String hasCode = YaapTagManager.FLAG_KO;
        if (!TextUtils.isEmpty(code)) {
            hasCode = YaapTagManager.FLAG_OK;
        }
        String cd1Response = YaapTagManager.register_response_1
                .replace("{promoCodePresent}", hasCode);

        ConnectionSendResult result = event.getSendResult();
        // A transport-level failure puts the ConnectionSendResult itself into the result text.
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            cd1Response = cd1Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + result);
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue, getScreenName(), cd1Response);
            Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
        } else {
            Object responseObject = event.getResponse();
            // The instanceof test is also false for a null response, so a missing body takes this
            // error branch.
            if (!(responseObject instanceof CheckEmailResponse)) {
                Log.e(TAG, "Response is not valid");
                cd1Response = cd1Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid);
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue, getScreenName(), cd1Response);
                Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
            } else {

                CheckEmailResponse response = (CheckEmailResponse) responseObject;

                if (response.getResponseInfo() == null){
                    Log.e(TAG, "Response is not valid");
                    cd1Response = cd1Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue, getScreenName(), cd1Response);
                    Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
                    return;
                }

                // The response code is mapped to a UserType and stored on the singleton before
                // branching. register later reads this stored type, so it must be set before any
                // registration fragment can call register.
                int responseCode = response.getResponseInfo().getCode();
                UserType userType = UserType.getUserType(responseCode);

                User.getInstance(getActivity()).setUserType(userType);

                Log.i(TAG, "CheckEmail user type: " + userType);

                // Both locals are final, so every case that does not return must assign them
                // exactly once before the transaction below.
                final Fragment fragment;
                final String backStackName;

                switch (userType) {
                    case NEW_USER: {
                        Log.i(TAG, "Processing new user");
                        fragment = newInstance(RegisterNewUser.class);
                        backStackName = Constants.BackStackName.REGISTER_NEW_USER.toString();
                        break;
                    }
                    case MONEY: {
                        Log.i(TAG, "Processing money user");
                        fragment = newInstance(RegisterYaapMoneyUser.class);
                        backStackName = Constants.BackStackName.REGISTER_YAAP_MONEY_USER.toString();
                        break;
                    }
                    // Money users with and without a security question share the same fragment and
                    // back stack name; they differ only in the log text.
                    case MONEY_SIN_PREGUNTA: {
                        Log.i(TAG, "Processing money user without security question");
                        fragment = newInstance(RegisterYaapMoneyUser.class);
                        backStackName = Constants.BackStackName.REGISTER_YAAP_MONEY_USER.toString();
                        break;
                    }
                    case SHOPPING_OLD: {
                        Log.i(TAG, "Processing shopping 1.0 user");
                        fragment = newInstance(RegisterYaapShoppingUser.class);
                        backStackName = Constants.BackStackName.REGISTER_YAAP_SHOPPING_USER.toString();
                        break;
                    }
                    // These users already have an account, so the flow stops here with a dialog
                    // that redirects to login. No fragment is swapped and no register_continue
                    // result is sent for this case.
                    case SHOPPING:
                    case SHOPPING_MONEY: {
                        Log.i(TAG, "Processing shopping 2.0 user");

                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Go to login screen
                                mDialog.dismiss();
                                // LoginActivity is started only when its static isLoaded flag is
                                // false; this activity is finished either way, so an already
                                // loaded login screen is uncovered rather than duplicated.
                                if(!LoginActivity.isLoaded){
                                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(mIntent);
                                }

                                RegisterBaseFragment.this.activity.finish();
                            }
                        };

                        // The dialog is stored in mDialog because the listener above reads that
                        // field at click time to dismiss it.
                        mDialog = Utils.showDialog(activity, null, R.string.redirect_to_login, R.string.button_accept, onClickListener);

                        return;
                    }
                    default: {
                        Log.e(TAG, "Invalid user type");
                        cd1Response = cd1Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid);
                        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue, getScreenName(), cd1Response);
                        Utils.showDialog(activity, R.string.error, R.string.error_checking_email, R.string.button_accept, null);
                        return;
                    }
                }

                // The user type tag stays "Reg_pending" until a successful registration pushes the
                // real type in processRegisterResponse.
                YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_user_type, "Reg_pending");
                cd1Response = cd1Response.replace("{result}", YaapTagManager.FLAG_OK);
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue, getScreenName(), cd1Response);

                // The arguments give every registration fragment the register title and enable
                // back navigation.
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_title_id", R.string.register_title);
                bundle.putBoolean("is_back_enabled", true);

                fragment.setArguments(bundle);
                FragmentTransaction ft = Utils.getFragmentTransaction(activity);
                // The same name is used as the fragment tag and as the back stack entry, so
                // pressing back pops the registration screen and returns here.
                ft.replace(R.id.frame, fragment, backStackName);
                ft.addToBackStack(backStackName);
                ft.commit();
            }
        }
    }

    /**
     * Stores the password on the User singleton before sending, because processRegisterResponse
     * copies it into shared preferences on success. A null question yields a null questionId.
     * Money users and SHOPPING_OLD users send a RegisterPrivateRequest without email or promotion
     * code. Every other type, NEW_USER included, sends a full RegisterRequest with email and
     * promotion code.
     */
    public void register (final String password, final String postalCode, Question question, final String answer) {

        User user = User.getInstance(getActivity());

        String email = user.getEmail();
        String promotionCode = user.getPromotionCode();

        user.setPassword(password);
        Integer questionId = null;
        if (question != null) {
            questionId = question.getIdentifier();
        }

        WSType wsType;
        JSONRequest request;

        switch (user.getUserType()) {
            case MONEY:
            case MONEY_SIN_PREGUNTA: {
                wsType = WSType.USER_REGISTER_MONEY;
                request = new RegisterPrivateRequest(password, questionId, answer);
                break;
            }
            case SHOPPING_OLD: {
                wsType = WSType.USER_REGISTER_SHOPPING;
                request = new RegisterPrivateRequest(password, questionId, answer);
                break;
            }
            default: {
                wsType = WSType.USER_REGISTER;
                request = new RegisterRequest(email, password, questionId, answer, promotionCode);
                break;
            }
        }

        Log.i(TAG, "Registering user...");
        // Only a failure thrown while sending is handled here; the server's answer arrives later
        // through onEvent.
        try {
            WSConnection.send(wsType, getActivity(), request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending register request", e);
            Utils.showDialog(activity, R.string.error, R.string.error_register, R.string.button_accept, null);
        }
    }

    /**
     * Mirrors processCheckEmailResponse but uses register_response_2 and register_continue2. A
     * USER_PASS_ERROR result shows the incorrect-password message instead of the generic
     * registration error.
     */
    private void processRegisterResponse (WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        Log.i(TAG, "Processing event: " + eventType);

        ConnectionSendResult result = event.getSendResult();

        String code = User.getInstance(null).getPromotionCode();
        String hasCode = YaapTagManager.FLAG_KO;
        if (!TextUtils.isEmpty(code)) {
            hasCode = YaapTagManager.FLAG_OK;
        }
        String cd2Response = YaapTagManager.register_response_2
                .replace("{promoCodePresent}", hasCode);

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            int messageId = R.string.error_register;
            if(result == ConnectionSendResult.USER_PASS_ERROR){
                messageId = R.string.error_password_incorrect;
            }
            cd2Response = cd2Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + result);
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue2, getScreenName(), cd2Response);
            Utils.showDialog(activity, R.string.error, messageId, R.string.button_accept, null);
        } else {
            Object responseObject = event.getResponse();
            if (!(responseObject instanceof RegisterResponse)) {
                Log.e(TAG, "Response is not valid");
                cd2Response = cd2Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid);
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue2, getScreenName(), cd2Response);
                Utils.showDialog(activity, R.string.error, R.string.error_register, R.string.button_accept, null);
            } else {
                RegisterResponse response = (RegisterResponse) responseObject;
                if (response.getResponseInfo() == null){
                    Log.e(TAG, "Response is not valid");
                    cd2Response = cd2Response.replace("{result}", YaapTagManager.FLAG_KO + "_" + YaapTagManager.responseNotValid);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue2, getScreenName(), cd2Response);
                    Utils.showDialog(activity, R.string.error, R.string.error_register, R.string.button_accept, null);
                    return;
                }
                int responseCode = response.getResponseInfo().getCode();
                // A nonzero code is a service-level error: the result text becomes FLAG_KO plus
                // "_" plus the server description, and the dialog shows the message built by
                // WSConnection.getServiceErrorMessage.
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String cd2ResponseNok = YaapTagManager.FLAG_KO;
                    if(null != response.getResponseInfo()){
                        cd2ResponseNok += "_" + response.getResponseInfo().getDescription();
                    }

                    cd2Response = cd2Response.replace("{result}", cd2ResponseNok);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue2, getScreenName(), cd2Response);

                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                } else {
                    // Credentials are read back from the singleton, where register stored the
                    // password and the email was already held, and are saved before any user info
                    // is replaced.
                    Utils.setSharedPreferences(activity, SharedPreference.PASSWORD, User.getInstance(getActivity()).getPassword());
                    Utils.setSharedPreferences(activity, SharedPreference.EMAIL, User.getInstance(getActivity()).getEmail());

                    cd2Response = cd2Response.replace("{result}", YaapTagManager.FLAG_OK);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.register_continue2, getScreenName(), cd2Response);

                    UserInfo userInfo = response.getUserInfo();

                    User user = User.getInstance(getActivity());
                    user.setUserInfo(userInfo);

                    YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_user_id, response.getUserInfo().getIdentifier());

                    // The voucher tag is pushed only when a promotion code was present, matching
                    // the FLAG_OK used for {promoCodePresent}.
                    if (!TextUtils.isEmpty(code)) {
                        YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_voucher, code);
                    }

                    String type;
                    // Maps the stored user type to an analytics label. Types not listed, such as
                    // NEW_USER, fall to the default and are reported with the same label as
                    // shopping users.
                    switch (user.getUserType()) {
                        case MONEY:
                        case MONEY_SIN_PREGUNTA: {
                            type = YaapTagManager.userType_money;
                            break;
                        }
                        case SHOPPING_OLD: {
                            type = YaapTagManager.userType_shopping_old;
                            break;
                        }
                        case SHOPPING:
                        case SHOPPING_MONEY: {
                            type = YaapTagManager.userType_shopping;
                            break;
                        }
                        default:{
                            type = YaapTagManager.userType_shopping;
                            break;
                        }
                    }

                    YaapTagManager.getInstance().push(getActivity(), YaapTagManager.cd_user_type, type);

                    // OneSignal is told about the user login.
                    OneSignalManager.login(user);

                    // Counts as having cards only when the user info and its card list are both
                    // non-null and the list holds at least one entry.
                    boolean userHasCards = false;
                    if (userInfo != null) {
                        List<Card> cards = userInfo.getCard();
                        if (cards != null && cards.size() != 0) {
                            userHasCards = true;
                        }
                    }

                    processUserHasCards(userHasCards);
                }
            }
        }
    }

    /**
     * Decides the outcome from the UserState in the user info just stored on the singleton; a null
     * state is treated as ACTIVE. Active and pending users are marked logged in, their promotion
     * step is set to REGISTER, and the hosting activity is finished. Blocked users get a specific
     * message, and any other state gets the generic registration error.
     */
    private void processUserHasCards (boolean userHasCards) {

        Log.i(TAG, "User has already cards");

        UserState state = User.getInstance(getActivity()).getUserInfo().getUserState();
        Log.i(TAG, "User state: " + state);

        if (state == null) {
            state = UserState.ACTIVE;
        }

        switch (state) {
            case ACTIVE:
            case PENDING: {
                User.getInstance(getActivity()).setUserLogged(true);
                PromotionManager.setPromoStep(getActivity(), CheckPromoStep.REGISTER);

                activity.finish();

                break;
            }
            case BLOQUED: {
                showErrorRegister(R.string.user_blocked);
                break;
            }
            default: {
                showErrorRegister(R.string.register_error);
                break;
            }
        }
    }

    /**
     * The dialog is stored in mDialog so that the accept button can dismiss it; the user stays on
     * the current screen.
     */
    private void showErrorRegister(int messageId) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        };

        mDialog = Utils.showDialog(activity, R.string.error, messageId, R.string.button_accept, onClickListener);
    }

    /**
     * Reports each outcome under YaapTagManager.forgot_password. Failures send forgot_password_nok
     * with the send result, responseNotValid or the service error message appended. Success sends
     * forgot_password_ok and shows an untitled confirmation dialog.
     */
    private void processForgotPasswordResponse (WSConnectionEvent event) {

        WSType eventType = event.getEventType();
        Log.i(TAG, "Processing event: " + eventType);

        ConnectionSendResult result = event.getSendResult();
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(), YaapTagManager.forgot_password_nok + result);
            Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);
        } else {

            Object responseObject = event.getResponse();

            if (!(responseObject instanceof ForgotPasswordResponse)) {
                Log.e(TAG, "Response is not valid");
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(), YaapTagManager.forgot_password_nok + YaapTagManager.responseNotValid);
                Utils.showDialog(activity, R.string.error, R.string.error_requesting_forgot_password, R.string.button_accept, null);
            } else {
                final ForgotPasswordResponse response = (ForgotPasswordResponse) responseObject;
                int responseCode = response.getResponseInfo().getCode();


                // A zero code means the service accepted the request; any other code takes the
                // error path, whose text is used both as the tag suffix and as the dialog message.
                if (responseCode != 0) {
                    Log.e(TAG, "ResponseInfo Code: " + responseCode);
                    String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(), YaapTagManager.forgot_password_nok + errorMessage);
                    Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                } else {
                    Log.i(TAG, "Processed OK");
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.forgot_password, getScreenName(), YaapTagManager.forgot_password_ok);
                    Utils.showDialog(activity, null, R.string.forgot_password_ok, R.string.button_accept, null);
                }
            }
        }
    }

}
