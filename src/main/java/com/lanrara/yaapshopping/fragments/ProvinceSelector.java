/*
 * Lets the user set a location, either by typing a postal code or by waiting for the GPS service
 * to supply one, and leaves the screen once a code is known. The save button geocodes the typed
 * code with GeoCoder, stores the coordinates and the code on the User singleton and pops the back
 * stack. The location label, and onResume while ServicioGPS.isGeoLocationOn is set, start a
 * background poll of User.getPostalCode(). The pDialog field is shared between that thread's UI
 * callbacks and onResume, so a progress dialog left over from a poll can still be dismissed.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.gps.GeoCoder;
import com.lanrara.yaapshopping.gps.ServicioGPS;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.Utils;

public class ProvinceSelector extends BaseFragment implements View.OnClickListener{

    private static final String TAG = ProvinceSelector.class.getSimpleName();

    private EditText postalCode;
    /**
     * Progress dialog of the latest location poll; onResume dismisses it, and a poll's UI
     * callbacks clear it only while it still points to their own dialog.
     */
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Stopping before starting restarts the GPS service each time the view is created, instead
        // of leaving a running one as it was.
        getActivity().stopService(new Intent(getActivity(), ServicioGPS.class));
        getActivity().startService(new Intent(getActivity(), ServicioGPS.class));

        rootView = inflater.inflate(R.layout.selector_province, null);
        setScreenName(YaapTagManager.selectLocationScreen);

        postalCode = (EditText) rootView.findViewById(R.id.CPField);
        rootView.findViewById(R.id.buttonSave).setOnClickListener(this);

        final TextView tv = (TextView) rootView.findViewById(R.id.tvubicacion);
        tv.setOnClickListener(this);

        return rootView;
    }

    /**
     * Decides whether the typed code can be used and, as a side effect, stores its coordinates on
     * User when it can.
     */
    private boolean validateField() {
        boolean result;
        // The lookup runs before the length test, so it happens on every save press; a null result
        // means the code could not be placed.
        double[] loc = GeoCoder.getLocationFromCP(getActivity(), postalCode.getText().toString(), true);

        // Both conditions must hold: a 4-character code fails even if it geocodes, and a
        // 5-character code fails when the lookup returns null.
        if (postalCode.getText().toString().length() >= 5 && loc!=null) {
            result = true;
            // Reports the outcome to analytics under the field's view tag, so the layout must set
            // a tag on the field or toString() throws.
            YaapTagManager.getInstance().sendServerResponse(getActivity(), postalCode.getTag().toString(), getScreenName(), YaapTagManager.province_cp_ok);
            // loc[0] is stored as latitude and loc[1] as longitude.
            User.getInstance(getActivity()).setLatitud(loc[0]);
            User.getInstance(getActivity()).setLongitud(loc[1]);

        } else {
            result = false;
            YaapTagManager.getInstance().sendServerResponse(getActivity(), postalCode.getTag().toString(), getScreenName(), YaapTagManager.province_cp_ko);
        }

        return result;
    }

    @Override
    public void sendCancelForm() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any progress dialog left from an earlier poll, keeping whatever reference
        // UIUtils.dismissProgressDialog returns.
        pDialog= UIUtils.dismissProgressDialog(pDialog);

        // The user comes back here from the location settings opened by onClick, so the poll
        // starts as soon as the flag reports location on.
        if(ServicioGPS.isGeoLocationOn){
            checkLocationUpdated();
        }
    }

    /**
     * Waits up to 10 seconds for the postal code to be resolved from the location
     */
    private void checkLocationUpdated() {

        Log.i(TAG, "Trying to get location...");

        final ProgressDialog dialog = Utils.showProgressDialog(getActivity(), R.string.localizando, false);
        // Kept in the shared field so that onResume can dismiss it if the screen is left while the
        // poll runs.
        pDialog = dialog;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Ten checks, with a one-second sleep after each miss. A code already present
                    // ends the poll on the first pass; with no code the loop sleeps ten times,
                    // about ten seconds, before the timeout branch.
                    for (int counter = 0; counter < 10; counter ++) {
                        if (!TextUtils.isEmpty(User.getInstance(getActivity()).getPostalCode())) {
                            dialog.dismiss(); // dismiss the dialog once the postal code is known
                            // Fragment and dialog work is moved to the UI thread, while the
                            // polling itself stays on the background thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The shared reference is cleared only if no newer poll has
                                    // replaced it.
                                    if (pDialog == dialog) {
                                        pDialog = null;
                                    }
                                    try {
                                        final FragmentManager fm = getActivity().getSupportFragmentManager();
                                        // Leaves this screen now that the GPS service has supplied
                                        // a postal code; the catch absorbs a failure to pop when
                                        // the activity can no longer change fragments, such as
                                        // after it went to the background.
                                        fm.popBackStackImmediate();

                                    } catch (Exception e) {
                                        Log.i(TAG, "Returning from background. Exception controlled");
                                    }
                                }
                            });
                            // Returning ends the thread, so the timeout branch below is not
                            // reached.
                            return;
                        } else {
                            Thread.sleep(1000);
                        }
                    }

                    dialog.dismiss(); // no postal code found in time
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pDialog == dialog) {
                                pDialog = null;
                            }
                            // Tells the user that no code was found from the location; the screen
                            // stays open for manual entry.
                            Utils.showDialog(getActivity(), R.string.info, R.string.error_loc_cp, R.string.button_accept, null);
                        }
                    });

                } catch (Exception e) {
                    // Catches an interrupted sleep, or getActivity() returning null once the
                    // fragment has left its activity; the poll then ends without a message.
                    Log.e(TAG, "Exception!!!", e);
                }
            }
        }).start();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.buttonSave: {
                // An unusable code keeps the screen open and shows an error; validateField has
                // already sent the analytics result.
                if (!validateField()) {
                    Utils.showDialog(getActivity(), R.string.error, R.string.error_postal_code_invalid, R.string.button_accept, null);

                } else {
                    // A code is saved only after validateField has stored its coordinates.
                    User.getInstance(getActivity()).setPostalCode(getActivity(), postalCode.getText().toString());
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.popBackStackImmediate();
                    // The keyboard is hidden after the pop, through this fragment's root view.
                    Utils.hideKeyboard(rootView);
                }
                break;
            }

            case R.id.tvubicacion: {
                // When location is off, the user is sent to the system location settings, and
                // onResume starts the poll on return if the flag is then set.
                if(!ServicioGPS.isGeoLocationOn){
                    Toast.makeText(getActivity(), "Activa el GPS!" , Toast.LENGTH_SHORT).show();
                    Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                }else{
                    checkLocationUpdated();
                }
                break;
            }
        }
    }
}
