/*
 * Lets the signed-in user close their account after choosing a reason and re-entering their
 * password. onViewCreated finds the password field and the reason spinner, fills the spinner from
 * MasterData.cancelReasons, and hooks up the remove button. onClick validates the form with
 * isFormReady and, if it passes, sends a USER_CANCEL_ACCOUNT request through WSConnection. The
 * reply is handled in onEvent, which logs the outcome to YaapTagManager and either shows an error
 * or clears stored credentials and restarts MainActivity. mErrorTextId and mDialog are inherited
 * fields carried between these steps.
 */
package com.lanrara.yaapshopping.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.MainActivity;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.CancelReasonSpinnerAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.CancellationReason;
import com.lanrara.yaapshopping.business.request.user.CancelAccountRequest;
import com.lanrara.yaapshopping.business.response.user.CancelAccountResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

/**
 * The fragment is its own click listener, and onClick dispatches on view id.
 */
public class CloseAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The simple class name is used as the log tag.
     */
    static final String TAG = CloseAccountFragment.class.getSimpleName();

    private EditText password;
    private Spinner closeReason;
    private CancelReasonSpinnerAdapter spinnerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setScreenName(YaapTagManager.closeAccount);
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because a fragment returns its view for the fragment manager to
        // attach. The inflated view is also kept in the inherited rootView.
        rootView = inflater.inflate(R.layout.close_account, container, false);

        return rootView;
    }

    @Override
    public void sendCancelForm() {
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.profile_return, getScreenName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        password = (EditText) view.findViewById(R.id.password);

        ImageView passwordVisible = (ImageView) view.findViewById(R.id.passwordVisible);
        // The toggle icon and the password field are handed to Utils together, along with the
        // screen name and activity.
        Utils.managePasswordField(passwordVisible,password,getScreenName(),getActivity());

        closeReason = (Spinner) view.findViewById(R.id.closeReason);
        // The spinner lists MasterData.cancelReasons, so that data must already be loaded when
        // this view is created.
        spinnerAdapter = new CancelReasonSpinnerAdapter(getActivity(), MasterData.cancelReasons);
        closeReason.setAdapter(spinnerAdapter);

        view.findViewById(R.id.removeAccount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.removeAccount:
                Log.i(TAG, "Click Remove account");
                // On failure, the dialog text comes from mErrorTextId, which isFormReady has just
                // set.
                if (isFormReady())
                    requestCloseAccount();
                else
                    Utils.showDialog(activity, R.string.error, mErrorTextId, R.string.button_accept, null);
                break;

            default:
                Log.e(TAG, "Click not processed");
        }
    }

    // A reason must be chosen (position 0 is the prompt) and the password must match the stored one
    private boolean isFormReady() {

        // The required-field check runs first. For example, an empty password with a reason chosen
        // yields error_debe_rellenar_campos, and the stored password is never compared.
        boolean isReady;

        isReady = Utils.isFormFieldReady(true, password);
        if (closeReason.getSelectedItemPosition() == 0) {
            isReady = false;
        }
        if (!isReady) {
            mErrorTextId = R.string.error_debe_rellenar_campos;
        } else {
            // Only the typed value is trimmed, so "abc " matches a stored "abc", but a stored
            // value with spaces never matches. A null stored password makes equals return false,
            // which reports an invalid password.
            String passwordStr = password.getText().toString().trim();
            String passwordGuardada = User.getInstance(getActivity()).getPassword();

            if (!passwordStr.equals(passwordGuardada)) {
                isReady = false;
                mErrorTextId = R.string.error_password_invalida;
            }
        }
        return isReady;
    }

    private void requestCloseAccount() {
        Log.i(TAG, "Cancel account request...");

        // The cast relies on every non-prompt spinner item being a CancellationReason. isFormReady
        // has already ruled out position 0.
        CancellationReason cancellationReason = (CancellationReason)closeReason.getSelectedItem();
        CancelAccountRequest request = new CancelAccountRequest(cancellationReason.identifier, cancellationReason.reason);
        try {
            // This catch covers only failures thrown while sending. The server's answer is handled
            // in onEvent under the same WSType.
            WSConnection.send(WSType.USER_CANCEL_ACCOUNT, activity, request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending modify data request", e);
            Utils.showDialog(activity, R.string.error, R.string.error_closing_account, R.string.button_accept, null);
        }
    }

    @Override
    public void onEvent(WSConnectionEvent event) {
        // Only USER_CANCEL_ACCOUNT is acted on. Every failure branch shows a dialog and sends an
        // analytics label of the form CloseAcc_KO_ plus the reason, an underscore and the failure
        // detail.
        WSType eventType = event.getEventType();

        if (eventType == WSType.USER_CANCEL_ACCOUNT) {
            ConnectionSendResult result = event.getSendResult();
            if (result != ConnectionSendResult.OK) {
                Log.i(TAG, "Error received: " + result);
                Utils.showDialog(activity, R.string.error, R.string.error_closing_account, R.string.button_accept, null);
                YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.closeAccountFragment,
                        getScreenName(), "CloseAcc_KO_" + ((CancellationReason) closeReason.getSelectedItem()).getReason() + "_" + result);
            } else {
                Object responseObject = event.getResponse();
                if (!(responseObject instanceof CancelAccountResponse)) {
                    Log.e(TAG, "Response is not valid");
                    Utils.showDialog(activity, R.string.error, R.string.error_closing_account, R.string.button_accept, null);
                    YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.closeAccountFragment,
                            getScreenName(), "CloseAcc_KO_" + ((CancellationReason) closeReason.getSelectedItem()).getReason() + "_Response is not valid");
                } else {
                    CancelAccountResponse response = (CancelAccountResponse) responseObject;
                    // A response code of 0 means the server accepted the closure. Any other code
                    // has its message resolved through WSConnection.getServiceErrorMessage.
                    int responseCode = response.getResponseInfo().getCode();
                    if (responseCode != 0) {
                        Log.e(TAG, "ResponseInfo Code: " + responseCode);
                        String errorMessage = WSConnection.getServiceErrorMessage(response, activity);
                        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.closeAccountFragment,
                                getScreenName(), "CloseAcc_KO_" + ((CancellationReason) closeReason.getSelectedItem()).getReason() + "_" + errorMessage);
                        Utils.showDialog(activity, R.string.error, errorMessage, R.string.button_accept, null);
                    } else {
                        YaapTagManager.getInstance().sendServerResponse(getActivity(), YaapTagManager.closeAccountFragment,
                                getScreenName(), "CloseAcc_OK_" + ((CancellationReason) closeReason.getSelectedItem()).getReason());
                        // Forget the stored credentials and the session user
                        Utils.removeSharedPreferences(activity, Constants.SharedPreference.EMAIL);
                        Utils.removeSharedPreferences(activity, Constants.SharedPreference.PASSWORD);
                        // User.clearUser runs after the stored email and password are removed, so
                        // no saved login remains.
                        User.clearUser();
                        // The listener dismisses the dialog, opens MainActivity and finishes the
                        // current activity, so the user cannot navigate back into the closed
                        // account's screens.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                            }
                        };
                        // mDialog is assigned here before any click can occur, so the listener's
                        // mDialog.dismiss() sees this dialog.
                        mDialog = Utils.showDialog(activity, null, R.string.close_account_ok, R.string.button_accept, listener);
                    }
                }
            }
        } else {
            // Events of other types are only logged.
            Log.i(TAG, "Event not processed: " + eventType);
        }
    }

}
