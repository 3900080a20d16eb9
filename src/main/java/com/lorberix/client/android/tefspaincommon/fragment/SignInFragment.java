/*
 * Shows the email-and-password sign-in form and checks both fields as the user types, with every
 * edit ending in updateSignInButton. A click disables the button and subscribes a
 * LoginWithEmailRequest through the activity. The callback registered in onResume receives the
 * response, stores it or marks the app ready, and then closes the hosting activity in one of three
 * ways: after a session timeout, for a notification, or normally. The form stays invisible until
 * the upgrade check started in onResume reports that there is no upgrade or that the upgrade was
 * handled. The remembered-email checkbox keeps the session manager's saved address in step with
 * the email field.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.activity.ActivityDelegateImpl;
import com.lorberix.client.android.tefspaincommon.activity.ForgottenPasswordActivity;
import com.lorberix.client.android.tefspaincommon.activity.NotificationActivity;
import com.lorberix.client.android.tefspaincommon.activity.RegistrationFormActivity;
import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.util.ActivityCallback;
import com.lorberix.client.android.tefspaincommon.util.ProgressDisplay;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.client.responses.MclGetClientUpgradeResponse;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerStateEnum;
import com.lorberix.mrs.client.sdk.commerce.responses.MclLoginWithEmailAndPasswordResponse;

import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import com.lorberix.client.android.tefspaincommon.login.LoginWithEmailRequest;

import com.lorberix.client.android.tefspaincommon.navigation.Destination;

import com.lorberix.client.android.tefspaincommon.requests.EventBus;
import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInFragment extends BaseFragment {

    /**
     * Used as the fragment-manager tag, so getInstance can find an instance that is already
     * registered.
     */
    public static final String TAG = SignInFragment.class.getSimpleName();

    /**
     * Set on the password field after the gray style is applied, whenever the field is empty.
     */
    public static final Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    /**
     * Static so the static nested EmailValidator can reach it to swap error messages; each
     * onCreateView points it at the newest view's field.
     */
    protected static PatternMatchingEditText emailField;
    /**
     * Both are read from the arguments in onCreate and decide how a successful login closes the
     * activity.
     */
    boolean fromSessionTimeout = false, hasNotification = false;
    Bundle notificationArguments;
    Button signInButton;
    /**
     * Index into Destination.values(), or -1 when the launching intent has no such extra.
     */
    int intendedDestination;
    protected SecureKeyboardView keyboardView;
    protected PatternMatchingEditText passwordField;
    private CheckBox rememberEmailCheckBox;

    /**
     * Returns the fragment already registered under TAG if there is one, in which case the given
     * arguments are not applied; otherwise builds a new retained instance that carries them.
     */
    public static SignInFragment getInstance(FragmentManager fragmentManager, Bundle arguments) {

        SignInFragment registrationFormFragment = (SignInFragment) fragmentManager.findFragmentByTag(TAG);
        if (registrationFormFragment == null) {
            registrationFormFragment = new SignInFragment();
            registrationFormFragment.setRetainInstance(true);
            registrationFormFragment.setArguments(arguments);
        }
        return registrationFormFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromSessionTimeout = getArguments().getBoolean("fromSessionTimeOut");

            // A notification is marked by an "id" string in the arguments; the whole bundle is
            // kept so it can be passed on to NotificationActivity after login.
            if (getArguments().getString("id") != null) {
                notificationArguments = getArguments();
                hasNotification = true;
            }
        }

        // Read from the host activity's intent, not from the fragment arguments; -1 is the default
        // when the extra is absent.
        intendedDestination = getActivity().getIntent().getIntExtra("intended.destination", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);

        final View scrollView = view.findViewById(R.id.scroll_view);
        // Stays hidden until showContent runs from the upgrade-check callbacks.
        scrollView.setVisibility(View.INVISIBLE);

        keyboardView = (SecureKeyboardView) view.findViewById(R.id.secure_keyboard);

        emailField = (PatternMatchingEditText) view.findViewById(R.id.et_signin_username);
        emailField.setKeyboardMode(15);
        // Both fields share one secure keyboard view.
        emailField.setKeyboardView(keyboardView);
        emailField.setTextValidator(new EmailValidator());
        // Initial message only; EmailValidator switches it between the domain and format messages
        // on each check.
        emailField.setErrorMessage(getResources().getString(R.string.error_invalid_email));
        emailField.setErrorClipView(scrollView);

        passwordField = (PatternMatchingEditText) view.findViewById(R.id.et_signin_password);
        passwordField.setKeyboardMode(15);
        passwordField.setKeyboardView(keyboardView);
        // Requires at least one uppercase letter, one lowercase letter and one digit, and at least
        // 8 characters, counting a base character with its combining marks as one. For example,
        // "Abcdefg1" passes, "abcdefg1" fails for lack of an uppercase letter, and "Ab1" fails on
        // length.
        passwordField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^(?=(\\P{M}\\p{M}*+)*\\p{Lu})(?=(\\P{M}\\p{M}*+)*\\p{Ll})(?=(\\P{M}\\p{M}*+)*\\p{N})(\\P{M}\\p{M}*+){8,}$"));
        passwordField.setErrorMessage(passwordField.getContext().getResources().getString(R.string.error_invalid_password));
        passwordField.setErrorClipView(scrollView);

        // Both watchers call updateSignInButton, so the button state follows every edit to either
        // field.
        emailField.addTextChangedListener(new RegistrationTextWatcher());

        passwordField.addTextChangedListener(new PasswordTextWatcher(passwordField));

        signInButton = (Button) view.findViewById(R.id.but_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is saved when the click happens, before the request, whether or not
                // the login later succeeds.
                if (rememberEmailCheckBox.isChecked()) {
                    getSessionManager().rememberEmail();
                    getSessionManager().setRememberedEmail(emailField.getText().toString());
                } // ends if

                // Turned off so no second request can be sent while this one runs; onFinish in the
                // onResume callback turns it back on after either success or error.
                signInButton.setEnabled(false);
                // The response is not handled here; it reaches the
                // MclLoginWithEmailAndPasswordResponse subscription made in onResume.
                subscribeFromActivity(MclLoginWithEmailAndPasswordResponse.class, new LoginWithEmailRequest(emailField.getText().toString(), passwordField.getText().toString()), false);
            }
        });

        final CheckBox showPasswordCheckBox = (CheckBox) view.findViewById(R.id.cb_show_password);
        showPasswordCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation shows the password as plain text; unchecking the box
                // restores the masking.
                passwordField.setTransformationMethod(showPasswordCheckBox.isChecked() ? null : new PasswordTransformationMethod());
            }
        });

        TextView forgottenPasswordView = (TextView) view.findViewById(R.id.btn_forgot_password);
        forgottenPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ForgottenPasswordActivity.class));
            }
        });
        forgottenPasswordView.setText(Html.fromHtml("<u>" + getString(R.string.sign_in_lost_it) + "</u>"));

        TextView tapHereToSignUpView = (TextView) view.findViewById(R.id.tap_here_to_sign_up);
        tapHereToSignUpView.setText(Html.fromHtml("<u>" + getString(R.string.tap_here_to_sign_up) + "</u>"));
        tapHereToSignUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RegistrationFormActivity.class);
                startActivity(intent);
                // The sign-in activity is finished as registration starts.
                getActivity().finish();
            }
        });
        // Sets the button state for the empty form. Setting a remembered email below fires the
        // email watcher, which works out the state again.
        updateSignInButton();

        rememberEmailCheckBox = (CheckBox) view.findViewById(R.id.cb_remember_my_email);
        rememberEmailCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unchecking forgets the saved email at once; checking saves nothing until sign-in
                // is clicked.
                if (rememberEmailCheckBox.isChecked() == false) {
                    getSessionManager().forgetEmail();
                    getSessionManager().clearRememberedEmail();
                } // ends if
            }
        });

        if (getSessionManager().hasRememberedEmail()) {
            emailField.setText(getSessionManager().getRememberedEmail());
            rememberEmailCheckBox.setChecked(true);
        } else {
            rememberEmailCheckBox.setChecked(false);
        } // ends if/else
        return view;
    }

    private void updateSignInButton() {
        // The non-short-circuit & evaluates both fields; the button is enabled only when neither
        // getInvalidIndex returns -1.
        boolean enabled = (emailField.getInvalidIndex() != -1) & (passwordField.getInvalidIndex() != -1);
        // setEnabled is called only when the state actually changes.
        if (enabled != signInButton.isEnabled())
            signInButton.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; its callbacks reveal the form through showContent.
        UpgradeCheckCallback upgradeCheckCallback = new UpgradeCheckCallback(getActivity());
        upgradeCheckCallback.check();

        // Registered again on each resume, so the login started by the click handler reaches this
        // callback.
        subscribeActivity(MclLoginWithEmailAndPasswordResponse.class, new ActivityRequestCallback<MclLoginWithEmailAndPasswordResponse>(getActivity(), false) {
            @Override
            public void onSuccess(Request request, MclLoginWithEmailAndPasswordResponse response) {

                // The CONSUMERSTATEENUM_m1 state marks the app ready with a placeholder msisdn and
                // does not store the login response. Closing follows the same three-way choice as
                // the other branch.
                if (response.getLoginResponseModel().getConsumerState() == MclConsumerStateEnum.CONSUMERSTATEENUM_m1) {
                    getApp().setReady();
                    getApp().setMsisdn("msisdnUnknown");
                    if (fromSessionTimeout) {
                        getActivity().finish();
                    } else if (hasNotification) {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), NotificationActivity.class);
                        intent.putExtras(notificationArguments);
                        startActivity(intent);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                    // Tracked after the activity has been told to finish.
                    AnalyticsEvent.LOGIN_MSISDN_UNKNOWN.track();
                } else {
                    try {
                        // If storing or tracking throws, finishActivity is called and none of the
                        // navigation or closing below runs.
                        getApp().storeLoginResponse(response);
                        AnalyticsEvent.LOGIN_SUCCESS.track();
                        Analytics.setConsumerId(response.getLoginResponseModel().getConsumerId());
                    } catch (Exception e) {

                        finishActivity();
                        return;
                    } // ends try/catch

                    if (intendedDestination != -1) {
                        // Navigation starts before the activity is finished below; for example, an
                        // intent extra of 2 opens Destination.values()[2].
                        new ActivityDelegateImpl(SignInFragment.this).navigateTo(Destination.values()[intendedDestination]);
                    }

                    if (fromSessionTimeout) {
                        getActivity().finish();
                    } else if (hasNotification) {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), NotificationActivity.class);
                        // The original argument bundle, including its "id", is passed on as
                        // extras.
                        intent.putExtras(notificationArguments);
                        startActivity(intent);
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(Request request, MclException exception) {
                super.onError(request, exception);
                // The password is cleared after every error.
                passwordField.setText("");

                // Codes 1011 and 26002 are tracked as rejected logins, and any other code as a
                // general login error.
                switch (exception.getCode()) {
                    case 1011:
                    case 26002:
                        AnalyticsEvent.LOGIN_REJECTED.track();
                        break;
                    default:
                        AnalyticsEvent.LOGIN_ERROR.track();
                }
            }

            @Override
            public void onFinish(Request request) {
                super.onFinish(request);
                // Runs after both success and error, re-enabling the button that the click
                // disabled.
                signInButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActionBarCompat() != null) {
            getActionBarCompat().setHomeButtonEnabled(false);
        }
        setNavigationVisible(false);
    }

    /**
     * If the scroll view is not yet visible, ProgressDisplay switches from the progress view to
     * the form; once it is visible, further calls do nothing.
     */
    protected void showContent() {
        boolean shouldShow = ((ScrollView) findView(R.id.scroll_view)).getVisibility() == View.VISIBLE;
        if (!shouldShow) {
            new ProgressDisplay(R.id.scroll_view).show(getView(), R.id.progress, R.id.scroll_view);
        }
    }

    /**
     * Rejects any input containing the blocked domain string and shows the domain message.
     * Otherwise it checks the format and resets the message to the generic invalid-email text, so
     * the field always shows the error that applied last.
     */
    private static final class EmailValidator implements PatternMatchingEditText.TextValidator {
        @Override
        public boolean validate(CharSequence input) {
            boolean result;

            if (input.toString().contains("mailinator.com")) {
                result = false;
                emailField.setErrorMessage(emailField.getResources().getString(R.string.error_invalid_domain_name));
            } else {

                Pattern pattern = Pattern.compile("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$");
                Matcher matcher = pattern.matcher(input);

                emailField.setErrorMessage(emailField.getResources().getString(R.string.error_invalid_email));

                result = matcher.matches();
            }
            return result;
        }
    }

    private final class PasswordTextWatcher implements TextWatcher {
        private TextView textView;

        public PasswordTextWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Any text gets the green style; an empty field gets the gray style with the light
            // typeface.
            if (editable.length() > 0) {
                textView.setTextAppearance(getActivity(), R.style.reg_edit_txt_green_psw);
            } else {
                textView.setTextAppearance(getActivity(), R.style.reg_edit_txt_gray_et);
                textView.setTypeface(lightTypeface);
            }
            updateSignInButton();
        }
    }

    private final class RegistrationTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Span styling is handed to RegistrationFormFragment, which is given this fragment and
            // the edited text.
            RegistrationFormFragment.applySpans(SignInFragment.this, s);
            updateSignInButton();
        }
    }

    private final class UpgradeCheckCallback extends ActivityCallback {
        public UpgradeCheckCallback(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onUpgradeHandled() {
            // The cached upgrade response is cleared from the event bus before the form is
            // revealed.
            EventBus.getInstance().clear(MclGetClientUpgradeResponse.class);
            showContent();
        }

        @Override
        public void onNoUpgrade() {
            showContent();
        }
    }

}
