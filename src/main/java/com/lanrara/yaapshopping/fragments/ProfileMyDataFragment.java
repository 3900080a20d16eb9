/*
 * Shows and edits the current user's profile data. onViewCreated binds the form fields and fills
 * them from the UserInfo held by the User singleton. The Done button validates the postal code,
 * builds a ModifyDataRequest and sends it through WSConnection. The reply comes back through
 * onEvent, which passes USER_MODIFY_DATA events to processModifyDataResponse; on success the
 * returned UserInfo replaces the stored one. The other three buttons push the change-email,
 * change-password and close-account screens onto the back stack, and button clicks and server
 * outcomes are reported to YaapTagManager under this screen's name.
 */
package com.lanrara.yaapshopping.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.GenderSpinnerAdapter;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.user.ModifyDataRequest;
import com.lanrara.yaapshopping.business.response.user.ModifyDataResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.gps.GeoCoder;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.text.ParseException;
import java.util.Date;

/**
 * The fragment is its own View.OnClickListener, so one onClick method serves all four buttons
 * registered in onViewCreated.
 */
public class ProfileMyDataFragment extends BaseFragment implements Constants,
        View.OnClickListener {
    private static final String TAG = ProfileMyDataFragment.class
            .getSimpleName();

    private EditText mName;
    private EditText mSurname1;
    private EditText mSurname2;
    private EditText mPostalCode;
    private TextView mBirthdate;
    protected Spinner mGender;
    protected GenderSpinnerAdapter mGenderSpinnerAdapter;
    /**
     * Holds the string resource id of the last validation error. isFormReady writes it and onClick
     * reads it to fill the error dialog, so it only holds a current value right after isFormReady
     * has returned false.
     */
    protected int mErrorTextId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false keeps the inflated layout detached, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.profile_my_data, container, false);
    }

    @Override
    public void sendCancelForm() {
        // Reports the return action to analytics under this screen's name and leaves the form
        // untouched.
        YaapTagManager.getInstance().sendButtonClick(getActivity(),
        YaapTagManager.profile_return, getScreenName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setScreenName(YaapTagManager.profileMyData);
        super.onViewCreated(view, savedInstanceState);

        mName = (EditText) view.findViewById(R.id.name);
        mSurname1 = (EditText) view.findViewById(R.id.surname1);
        mSurname2 = (EditText) view.findViewById(R.id.surname2);
        mPostalCode = (EditText) view.findViewById(R.id.postalCode);
        mBirthdate = (TextView) view.findViewById(R.id.birthdate);

        view.findViewById(R.id.done).setOnClickListener(this);
        view.findViewById(R.id.change_email).setOnClickListener(this);
        view.findViewById(R.id.change_password).setOnClickListener(this);
        view.findViewById(R.id.close_account).setOnClickListener(this);

        mGender = (Spinner) view.findViewById(R.id.sex);
        // processModifyData treats position 0 of this adapter as no gender chosen.
        mGenderSpinnerAdapter = new GenderSpinnerAdapter(getActivity(), false);
        mGender.setAdapter(mGenderSpinnerAdapter);
        // UIUtils attaches a date listener to the birthdate view. processModifyData later reads
        // back whatever text the view holds, using the display date format.
        UIUtils.setDateListener(getActivity(), mBirthdate, true);

        // This call must come after the views and the gender adapter are set up, because setData
        // writes into all of them.
        setData();
    }

    /**
     * Copies the stored UserInfo into the form. Birth date and gender are only applied when
     * present; otherwise those fields keep their empty or default state.
     */
    private void setData() {
        UserInfo userInfo = User.getInstance(getActivity()).getUserInfo();
        mName.setText(userInfo.getFirstName());
        mSurname1.setText(userInfo.getLastName1());
        mSurname2.setText(userInfo.getLastName2());
        mPostalCode.setText(userInfo.getZipCode());

        // The birth date is stored as an Integer in the web-service format. It is turned into a
        // string, parsed with SIMPLE_DATE_FORMAT_WS and re-formatted with
        // SIMPLE_DATE_FORMAT_DISPLAY. If parsing fails, the field stays blank and only a warning
        // is logged.
        Integer birthDateInt = userInfo.getBirthDate();
        if (birthDateInt != null) {
            try {
                Date birthDate = UIUtils.SIMPLE_DATE_FORMAT_WS
                        .parse(String.valueOf(birthDateInt));
                String birthDateStr = UIUtils.SIMPLE_DATE_FORMAT_DISPLAY
                        .format(birthDate);
                mBirthdate.setText(birthDateStr);
            } catch (ParseException e) {
                Log.w(TAG, "Error parsing date of birth: " + birthDateInt, e);
            }
        }
        Gender gender = userInfo.getGender();
        if (gender != null) {
            // Maps the stored Gender to its adapter position so the spinner shows it as selected.
            int position = mGenderSpinnerAdapter.getIndexByGender(gender);
            mGender.setSelection(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.done:
            Log.i(TAG, "Clicked Done");
            // Validation runs first and sets mErrorTextId as a side effect, so the dialog shows
            // the specific postal-code message. Nothing is sent while the form is invalid.
            if (!isFormReady()) {
                Utils.showDialog(getActivity(), R.string.error, mErrorTextId,
                        R.string.button_accept, null);
                break;
            }
            processModifyData();
            break;
        case R.id.change_email:
            Log.i(TAG, "Clicked Change email");

            // The analytics click is sent before navigating, as it is for the other two navigation
            // buttons.
            YaapTagManager.getInstance().sendButtonClick(getActivity(),
                    YaapTagManager.myData_email, getScreenName());
            processChangeEmail();
            break;
        case R.id.change_password:
            Log.i(TAG, "Clicked Change password");

            YaapTagManager.getInstance().sendButtonClick(getActivity(),
                    YaapTagManager.myData_pass, getScreenName());

            processChangePassword();
            break;
        case R.id.close_account:
            Log.i(TAG, "Clicked Close account");
            
            YaapTagManager.getInstance().sendButtonClick(getActivity(),
            YaapTagManager.myData_account, getScreenName());

            processCloseAccount();
            break;
        default:
            // Reached only if some view other than the four registered in onViewCreated uses this
            // listener.
            Log.e(TAG, "Click not processed");
            break;
        }
    }

    /**
     * The postal code is optional, so empty text passes. Non-empty text must be at least 5
     * characters and must then resolve through the geocoder. For example, "2801" fails with
     * error_postal_code, while "28013" passes only if validatePostalCode finds a location. No
     * other field is checked.
     */
    private boolean isFormReady() {
        boolean ready = false;

        String cp = mPostalCode.getText().toString().trim();
        
        if (cp.length() > 0) {
            if (cp.length() < 5) {
                mErrorTextId = R.string.error_postal_code;
            } else if (!validatePostalCode()) {
                mErrorTextId = R.string.error_postal_code_invalid;
            } else {
                ready = true;
            }
        } else {
            ready = true;
        }
        
        return ready;
    }

    /**
     * Reads and trims every field, converts each to the type the request needs, and sends one
     * ModifyDataRequest. The outcome is handled later in onEvent.
     */
    private void processModifyData() {
        Log.i(TAG, "Modifying data...");

        String name = mName.getText().toString().trim();
        String surname1 = mSurname1.getText().toString().trim();
        String surname2 = mSurname2.getText().toString().trim();
        String postalCode = mPostalCode.getText().toString().trim();
        // Stays null when the birthdate text is empty or cannot be parsed; the parse throws, the
        // catch below swallows it, and the request then carries no birth date.
        Integer birthDateInt = null;

        String birthDateStr = mBirthdate.getText().toString().trim();
        try {
            // Round trip from the displayed text to the web-service integer: parse with the
            // display format, format with the WS format, then apply Integer.parseInt to that
            // string.
            Date birthDate = UIUtils.SIMPLE_DATE_FORMAT_DISPLAY
                    .parse(birthDateStr);
            birthDateInt = Integer.parseInt(UIUtils.SIMPLE_DATE_FORMAT_WS
                    .format(birthDate));
        } catch (Exception e) {
            Log.d(TAG, "Error converting birthdate", e);
        }

        Gender gender = null;
        // Position 0 counts as no selection, so in that case gender is sent as null.
        if (mGender.getSelectedItemPosition() != 0) {
            gender = (Gender) mGender.getSelectedItem();
        }

        // The province is the first two characters of the postal code read as an integer; for
        // example, "28013" gives 28. A postal code shorter than 2 characters, including an empty
        // one, leaves the province null.
        Integer province = null;
        if (postalCode.length() >= 2) {
            String provinceStr = postalCode.substring(0, 2);
            province = Integer.parseInt(provinceStr);
        }

        ModifyDataRequest request = new ModifyDataRequest(null, name, surname1,
                surname2, postalCode, province, birthDateInt, gender, null,
                null);

        try {
            // Only a failure thrown while sending is handled here. Errors reported by the server
            // arrive later through onEvent.
            WSConnection.send(WSType.USER_MODIFY_DATA, getActivity(), request);
        } catch (Exception e) {
            Log.w(TAG, "Error sending modify data request", e);
            Utils.showDialog(getActivity(), R.string.error,
                    R.string.error_modifying_data, R.string.button_accept, null);
        }
    }

    // Change email
    private void processChangeEmail() {
        // The title resource id and the back flag go into the arguments bundle handed to
        // BaseFragment.newInstance.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.change_email_from_register_title);
        bundle.putBoolean("is_back_enabled", true);

        Fragment fragment = BaseFragment.newInstance(
                ChangeEmailFragment.class, bundle);

        // Replace current fragment
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        // The same BackStackName serves as both the fragment tag and the back-stack entry name.
        // The pushed screen can therefore be found by tag, and popping the entry restores this
        // form.
        ft.replace(R.id.frame, fragment,
                BackStackName.CHANGE_EMAIL.toString());
        ft.addToBackStack(BackStackName.CHANGE_EMAIL.toString());
        ft.commit();
    }

    // Change password
    private void processChangePassword() {
        // Uses the same navigation pattern as processChangeEmail, with ChangePasswordFragment
        // under the CHANGE_PASSWORD name.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.profile_change_password);
        bundle.putBoolean("is_back_enabled", true);

        Fragment fragment = BaseFragment.newInstance(
                ChangePasswordFragment.class, bundle);

        // Replace current fragment
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        ft.replace(R.id.frame, fragment,
                BackStackName.CHANGE_PASSWORD.toString());
        ft.addToBackStack(BackStackName.CHANGE_PASSWORD.toString());
        ft.commit();
    }

    // Close account
    private void processCloseAccount() {
        // Uses the same navigation pattern as processChangeEmail, with CloseAccountFragment under
        // the CLOSE_ACCOUNT name.
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_title_id", R.string.profile_close_account);
        bundle.putBoolean("is_back_enabled", true);

        Fragment fragment = BaseFragment.newInstance(
                CloseAccountFragment.class, bundle);

        // Replace current fragment
        FragmentTransaction ft = Utils.getFragmentTransaction(getActivity());
        ft.replace(R.id.frame, fragment,
                BackStackName.CLOSE_ACCOUNT.toString());
        ft.addToBackStack(BackStackName.CLOSE_ACCOUNT.toString());
        ft.commit();
    }

    /**
     * Only USER_MODIFY_DATA events are handled here; every other web-service event type is logged
     * and ignored.
     */
    @Override
    public void onEvent(WSConnectionEvent event) {
        WSType eventType = event.getEventType();
        switch (eventType) {
        case USER_MODIFY_DATA:
            processModifyDataResponse(event);
            break;
        default:
            Log.i(TAG, "Event not processed: " + eventType);
            break;
        }
    }

    /**
     * Checks the reply in three stages: transport result, response type, then response code. Each
     * failure shows an error dialog, reports an "UpdateMyData_KO_" label with a suffix specific to
     * that stage, and returns early. For example, a non-OK result is reported as
     * "UpdateMyData_KO_" followed by that result's name.
     */
    private void processModifyDataResponse(WSConnectionEvent event) {
        ConnectionSendResult result = event.getSendResult();
        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);
            Utils.showDialog(getActivity(), R.string.error,
                    R.string.error_modifying_data, R.string.button_accept, null);
            YaapTagManager.getInstance().sendServerResponse(getActivity(),
                    YaapTagManager.myData_save, getScreenName(),
                    "UpdateMyData_KO_" + result);
            return;
        }

        Object responseObject = event.getResponse();
        // instanceof is also false for null, so a missing response takes this path too.
        if (!(responseObject instanceof ModifyDataResponse)) {
            Log.e(TAG, "Response is not valid");
            Utils.showDialog(getActivity(), R.string.error,
                    R.string.error_modifying_data, R.string.button_accept, null);
            YaapTagManager.getInstance().sendServerResponse(getActivity(),
                    YaapTagManager.myData_save, getScreenName(),
                    "UpdateMyData_KO_" + getResources().getString(R.string.error_modifying_data));
            return;
        }

        ModifyDataResponse response = (ModifyDataResponse) responseObject;

        int responseCode = response.getResponseInfo().getCode();
        // Any non-zero code counts as a service error. The message from
        // WSConnection.getServiceErrorMessage is used both in the dialog and in the analytics
        // label.
        if (responseCode != 0) {
            Log.e(TAG, "ResponseInfo Code: " + responseCode);
            String errorMessage = WSConnection.getServiceErrorMessage(response,
                    getActivity());

            Utils.showDialog(getActivity(), R.string.error, errorMessage,
                    R.string.button_accept, null);

            YaapTagManager.getInstance().sendServerResponse(getActivity(),
                    YaapTagManager.myData_save, getScreenName(),
                    "UpdateMyData_KO_" + errorMessage);

            return;
        }

        YaapTagManager.getInstance().sendServerResponse(getActivity(),
                YaapTagManager.myData_save, getScreenName(),
                "UpdateMyData_OK");

        // The server's UserInfo replaces the stored one only on success, so a later setData call
        // shows the updated values.
        UserInfo userInfo = response.getUserInfo();
        User.getInstance(getActivity()).setUserInfo(userInfo);
        Utils.showDialog(getActivity(), null, R.string.modify_data_send_ok,
                R.string.button_accept, null);

    }

    /**
     * Valida el código postal de este usuario
     */
    private boolean validatePostalCode() {
        // Se utiliza el Geocoder para verificar los datos de dirección
        double[] loc = GeoCoder.getLocationFromCP(getActivity(), mPostalCode
                .getText().toString(), false);
        // A postal code counts as valid when GeoCoder returns a location for it; null means it
        // could not be resolved.
        return loc != null;
    }
}
