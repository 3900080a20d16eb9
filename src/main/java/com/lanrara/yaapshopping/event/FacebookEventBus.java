/*
 * Runs a Facebook login from a given Activity and turns the outcome into FacebookUserEvent posts
 * on the default EventBus. The constructor shows a progress dialog the user cannot dismiss, starts
 * the login with profile and email read permissions, and registers callbacks on a static
 * CallbackManager. On success, a Graph "me" request fetches the name, first and last names, email
 * and gender and posts them in one event. A parse failure or a login error posts an error event
 * instead. Each callback closes the dialog through runOnUiThread.
 */
package com.lanrara.yaapshopping.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.FacebookUserEvent;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Lanza el login de Facebook y publica los datos del usuario en el EventBus
 */
public class FacebookEventBus {
    private static final String TAG = FacebookEventBus.class.getSimpleName();
    /**
     * This field is public and static, and each new instance replaces it, so it only reaches the
     * callbacks of the latest login.
     */
    public static CallbackManager fbCallback;
    ProgressDialog progress;
    LoginManager loginManager;
    String Name = "";
    String NameOnly = "";
    String LastNameOnly = "";
    String Email = "";
    String Gender = "";

    public FacebookEventBus(final Activity activity) {
        progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.register_facebook_cargando));
        progress.setCanceledOnTouchOutside(false);
        // The dialog is not cancelable and not closed by an outside touch, so only the dismiss
        // calls in the callbacks remove it.
        progress.setCancelable(false);
        progress.show();

        // Initializes the SDK before the CallbackManager and LoginManager below are obtained.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        fbCallback = CallbackManager.Factory.create();

        loginManager = LoginManager.getInstance();
        // Only profile and email read permissions are requested, and the email read below depends
        // on the email one being granted.
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        loginManager.registerCallback(fbCallback, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.d(TAG, "Facebook Login ");

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The dialog is dismissed through runOnUiThread so that the UI is only
                        // touched on the Activity's UI thread.
                        if (progress.isShowing()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    progress.dismiss();
                                }
                            });
                        }

                        try {
                            JSONObject jsonObject = response.getJSONObject();
                            Log.d(TAG, "Datos Usuario : jsonObject " + jsonObject);

                            // getString throws when a field is missing or jsonObject is null, for
                            // example when a user withheld the email. The catch then posts the
                            // email-error event, while any fields already read stay in this
                            // object.
                            Name = jsonObject.getString("name");
                            NameOnly = jsonObject.getString("first_name");
                            LastNameOnly = jsonObject.getString("last_name");
                            Email = jsonObject.getString("email");
                            Gender = jsonObject.getString("gender");
                            // The last constructor argument is passed as null.
                            EventBus.getDefault().post(new FacebookUserEvent(Name, Email, Gender, NameOnly, LastNameOnly, null));
                        } catch (Exception e) {
                            EventBus.getDefault().post(new FacebookUserEvent(R.string.register_facebook_email_error));
                            e.printStackTrace();
                        }
                    }
                });

                Bundle params = new Bundle();
                // The getString calls above read exactly these five fields.
                params.putString("fields", "email,gender,first_name,last_name,name");
                request.setParameters(params);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancel only closes the dialog; no event is posted, so subscribers hear
                // nothing.
                Log.d(TAG, "On cancel");
                if (progress.isShowing()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            progress.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(TAG, "ERROR: " + e.getMessage());
                if (progress.isShowing()) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            progress.dismiss();
                        }
                    });
                }
                // A login error posts the cancel-error string, unlike a parse failure, which posts
                // the email-error string.
                EventBus.getDefault().post(new FacebookUserEvent(R.string.register_facebook_cancel_error));
            }
        });
        // This runs in the constructor right after the login is started and the callback is
        // registered, not after any callback result arrives.
        loginManager.logOut();
        Log.d(TAG, "Log out automatico");
    }
}
