/*
 * Runs a consumer registration form that checks each field as it is typed, gates the continue
 * button on every check, and sends a registration request that leads on to activation. Each
 * field's text watcher calls updateSubmitButton, so the button reflects the form after every
 * keystroke, spinner choice, date pick or checkbox change. onResume fetches the area list and the
 * legal notifications only while they are still missing; because the instance is retained, later
 * views reuse them. The continue handler builds a RegisterConsumerRequest, and the callback
 * registered in onResume stores the session data, starts activation and closes the activity.
 */
package com.lorberix.client.android.tefspaincommon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorberix.client.android.tefspaincommon.keyboard.SecureKeyboardView;
import com.lorberix.client.android.tefspaincommon.util.DatePickerActivity;
import com.lorberix.client.android.tefspaincommon.view.PatternMatchingEditText;
import com.lorberix.client.android.tefspaincommon.view.SpacedPatternEditText;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.commerce.models.MclArea;
import com.lorberix.mrs.client.sdk.commerce.models.MclAreas;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRegisterConsumerResponse;
import com.lorberix.mrs.client.sdk.legal.models.MclGeneralLegalNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclNotification;
import com.lorberix.mrs.client.sdk.legal.models.MclNotificationNameEnum;
import com.lorberix.mrs.client.sdk.legal.responses.MclGetLegalNotificationAllResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.registration.RegisterConsumerRequest;
import com.lorberix.client.android.tefspaincommon.analytics.Analytics;
import com.lorberix.client.android.tefspaincommon.analytics.AnalyticsEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Several handlers below reach the fields and the continue button, so onCreateView must have run
 * before any listener or network callback fires.
 */
public class RegistrationFormFragment extends BaseFragment {

    /**
     * Applied to an empty password field so its hint shows in the light font again after the gray
     * style is restored.
     */
    private static final Typeface lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

    /**
     * Created lazily by applySpans and shared by every instance; the same span objects are
     * attached to whichever editable is being styled.
     */
    private static ForegroundColorSpan greenSpan;
    private static TypefaceSpan fontSpan;

    /**
     * Accepts one non-space character, then 34, then 6 or 7, then eight digits, for example
     * "+34612345678"; the field's spacing is therefore assumed to be gone from the text that is
     * validated.
     */
    private final String msisdnPattern = "^\\S34[6-7]{1}[0-9]{8}$";

    private PatternMatchingEditText usernameField;
    private SpacedPatternEditText msisdnField;
    /**
     * Static so that the static EmailValidator can change this field's error message;
     * onDestroyView clears it so no view outlives its layout.
     */
    private static PatternMatchingEditText emailField;
    private static PatternMatchingEditText passwordField;
    private PatternMatchingEditText repeatPasswordField;

    private Spinner locationSpinner;
    private Spinner dobSpinner;

    private CheckBox termsCheckBox;
    private Button continueButton;

    private TextView termsTextView;

    private ScrollView scrollView;

    private String dateOfBirth;
    private String areaCode;
    private MclAreas areaList;
    private String areaName;
    private String legalText;
    private String termsLink;

    protected SecureKeyboardView keyboardView;

    /**
     * Reuses a fragment already registered under the tag, so the arguments are only applied to a
     * newly created instance and ignored otherwise. The new instance is retained across
     * configuration changes, which keeps areaList, termsLink and dateOfBirth alive between views.
     */
    public static RegistrationFormFragment getOrCreate(FragmentManager fm, Bundle args) {
        RegistrationFormFragment tf = (RegistrationFormFragment) fm.findFragmentByTag("REGISTRATION_FORM_FRAGMENT");
        if (tf == null) {
            tf = new RegistrationFormFragment();
            tf.setRetainInstance(true);
            tf.setArguments(args);
        }
        return tf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View reg = inflater.inflate(R.layout.fragment_registration, container, false);
        // The one secure keyboard view is shared by all five text fields; handlers below hide it
        // when focus moves on.
        keyboardView = (SecureKeyboardView) reg
                .findViewById(R.id.secure_keyboard);
        // Error popups of every field are clipped against the scroll container.
        View errorClipView = reg.findViewById(R.id.scroll_reg);

        usernameField = (PatternMatchingEditText) reg.findViewById(R.id.et_username);
        usernameField.setKeyboardMode(15);
        usernameField.setKeyboardView(keyboardView);
        usernameField.setTextValidator(new NameValidator());
        usernameField.setErrorMessage(usernameField.getContext().getResources().getString(R.string.error_invalid_name));
        usernameField.setErrorClipView(errorClipView);
        Analytics.attach(usernameField, AnalyticsEvent.USERNAME);

        msisdnField = (SpacedPatternEditText) reg.findViewById(R.id.et_msisdn);
        msisdnField.setSpacingRule(3);
        msisdnField.setKeyboardMode(12);
        msisdnField.setKeyboardView(keyboardView);
        msisdnField.setErrorClipView(errorClipView);
        msisdnField.setTextValidator(new PatternMatchingEditText.RegexTextValidator(msisdnPattern));
        msisdnField.setErrorMessage(msisdnField.getContext().getResources().getString(R.string.error_invalid));
        msisdnField.setPrefix(getActivity().getResources().getString(R.string.mobile_prefix));
        Analytics.attach(msisdnField, AnalyticsEvent.MSISDN);

        emailField = (PatternMatchingEditText) reg.findViewById(R.id.et_email);
        emailField.setKeyboardMode(15);
        emailField.setKeyboardView(keyboardView);
        emailField.setErrorClipView(errorClipView);
        emailField.setTextValidator(new EmailValidator());
        emailField.setErrorMessage(emailField.getContext().getResources().getString(R.string.error_invalid_email));
        Analytics.attach(emailField, AnalyticsEvent.EMAIL);

        passwordField = (PatternMatchingEditText) reg.findViewById(R.id.et_pwd);
        passwordField.setKeyboardMode(15);
        passwordField.setKeyboardView(keyboardView);
        passwordField.setErrorClipView(errorClipView);
        // Requires at least eight characters, each counted with its combining marks, including at
        // least one uppercase letter, one lowercase letter and one digit; "Abcdefg1" passes and
        // "abcdefg1" fails for lack of an uppercase letter.
        passwordField.setTextValidator(new PatternMatchingEditText.RegexTextValidator("^(?=(\\P{M}\\p{M}*+)*\\p{Lu})(?=(\\P{M}\\p{M}*+)*\\p{Ll})(?=(\\P{M}\\p{M}*+)*\\p{N})(\\P{M}\\p{M}*+){8,}$"));
        passwordField.setErrorMessage(passwordField.getContext().getResources().getString(R.string.error_invalid_password));
        // Password fields get both this style watcher and FormTextWatcher below, so
        // updateSubmitButton runs twice per change, which is harmless because it only toggles on a
        // difference.
        passwordField.addTextChangedListener(new PasswordStyleWatcher(passwordField));
        Analytics.attach(passwordField, AnalyticsEvent.PASSWORD);

        repeatPasswordField = (PatternMatchingEditText) reg.findViewById(R.id.et_repeat_pwd);
        repeatPasswordField.setKeyboardMode(15);
        repeatPasswordField.setKeyboardView(keyboardView);
        repeatPasswordField.setErrorClipView(errorClipView);
        // Validity depends on the first password field's current text; editing only the first
        // field does not re-validate this one.
        repeatPasswordField.setTextValidator(new PasswordMatchValidator(passwordField));
        repeatPasswordField.setErrorMessage(repeatPasswordField.getContext().getResources().getString(R.string.error_passwords_should_match));
        repeatPasswordField.addTextChangedListener(new PasswordStyleWatcher(repeatPasswordField));
        Analytics.attach(repeatPasswordField, AnalyticsEvent.REPEAT_PASSWORD);

        // locationSpinner starts with a single placeholder item; the loaded
        // areas replace it in onResume and a selection is handled by the
        // listener.
        locationSpinner = (Spinner) reg.findViewById(R.id.reg_location_spinner);
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // The placeholder row is ignored, so areaName stays null until a real area is
                // picked, which keeps the continue button disabled.
                String defaultElement = getResources().getString(R.string.select_location);

                if (!parent.getItemAtPosition(position).toString().equals(defaultElement)) {
                    areaName = parent.getItemAtPosition(position).toString();
                    ((TextView) view).setTextColor(getResources().getColor(R.color.reg_primary_green));
                    applyGreenText((TextView) view, getActivity());
                    updateSubmitButton();

                    // Focus only advances to the phone number when the name is valid; otherwise
                    // the name field keeps the user's attention.
                    if (!usernameField.hasError()) {
                        msisdnField.requestFocus();
                        keyboardView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Do nothing
            }
        });
        Analytics.attach(locationSpinner, AnalyticsEvent.LOCATION);

        // The list starts with the placeholder and any areas already loaded; onAreasLoaded swaps in
        // the full list.
        List<CharSequence> areas = new ArrayList<CharSequence>();
        areas.add(getResources().getString(R.string.select_location));
        if (areaList != null) {
            for (MclArea area : areaList.getAreas()) {
                areas.add(area.getAreaName());
            }
        }

        ArrayAdapter<CharSequence> areaSpinnerAdapter = createAdapter(areas);
        locationSpinner.setAdapter(areaSpinnerAdapter);

        dobSpinner = (Spinner) reg.findViewById(R.id.reg_dob_spinner);
        List<CharSequence> birthDates = new ArrayList<CharSequence>();

        birthDates.add(getActivity().getResources().getString(R.string.dob_dd_mm_yyyy));

        ArrayAdapter<CharSequence> dobAdapter = createAdapter(birthDates);
        dobSpinner.setAdapter(dobAdapter);
        // The touch listener returns true for every event, so the spinner's own dropdown never
        // opens; only the ACTION_UP branch reacts, by opening the date picker.
        dobSpinner.setClickable(false);
        dobSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intentDate = new Intent(getActivity(), DatePickerActivity.class);
                    // 871 is the request code of the date picker, checked in onActivityResult
                    startActivityForResult(intentDate, 871);
                    AnalyticsEvent.DATE_OF_BIRTH.track();
                }

                return true;
            }
        });

        termsCheckBox = (CheckBox) reg.findViewById(R.id.chkAcceptTerms);
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitButton();
            }
        });
        Analytics.attach(termsCheckBox, AnalyticsEvent.ACCEPT_TERMS);

        continueButton = (Button) reg.findViewById(R.id.registration_contin);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to stop a double submit; the registration callback's onFinish
                // enables it again whether the call succeeded or failed.
                continueButton.setEnabled(false);

                // Maps the chosen display name back to its code; if no name matches, areaCode
                // keeps whatever value it last held.
                if (areaList != null) {
                    for (MclArea area : areaList.getAreas()) {
                        if (area.getAreaName().equals(areaName)) {
                            areaCode = area.getAreaCode();
                            break;
                        }
                    }
                }

                String msisdn = msisdnField.getText().toString();

                // Drops the first character and every whitespace, so a shown text like "+34 612
                // 345 678" is sent as "34612345678".
                if(msisdn.length() > 0) {
                    msisdn = msisdn.substring(1).replaceAll("\\s","");
                }

                RegisterConsumerRequest request = new RegisterConsumerRequest(
                        usernameField.getText().toString(), // username
                        msisdn, // msisdn
                        emailField.getText().toString(), // email
                        dateOfBirth, // dateofbirth
                        passwordField.getText().toString(), // password
                        repeatPasswordField.getText().toString(), // rePassword
                        termsCheckBox.isChecked(), // termsAndConds
                        areaCode);

                // The response arrives in the MclRegisterConsumerResponse callback that onResume
                // registers.
                subscribeFromActivity(MclRegisterConsumerResponse.class, request, false);
            }
        });
        // Called before the text watchers are attached so the button starts in the state matching
        // the restored field contents.
        updateSubmitButton();

        scrollView = (ScrollView) reg.findViewById(R.id.scroll_reg);

        FormTextWatcher generalTextWatcher = new FormTextWatcher();

        usernameField.addTextChangedListener(generalTextWatcher);
        msisdnField.addTextChangedListener(generalTextWatcher);
        emailField.addTextChangedListener(generalTextWatcher);
        passwordField.addTextChangedListener(generalTextWatcher);

        repeatPasswordField.addTextChangedListener(new RepeatPasswordWatcher());

        termsTextView = (TextView) reg.findViewById(R.id.reg_term_conds);
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Plain text with no link is shown until termsLink is known; once set, it is spliced in as
        // HTML so the link becomes clickable.
        legalText = getResources().getString(R.string.legal_part_one) + " " + getResources().getString(R.string.legal_terms_and_conditions) + ".";
        termsTextView.setText(legalText);
        if (termsLink != null) {
            legalText = getResources().getString(R.string.legal_part_one) + termsLink;
            termsTextView.setText(Html.fromHtml(legalText));
        }
        return reg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActionBarCompat() != null){
            getActionBarCompat().setHomeButtonEnabled(false);
        }

        // The registration screen hides both the home button and the navigation.
        setNavigationVisible(false);
    }

    protected static void applyGreenText(TextView view, Context context) {
        view.setTextAppearance(context, R.style.reg_body_txt_green);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched only once per retained instance; on success the placeholder-led list replaces
        // the spinner adapter, which resets its selection to the placeholder.
        if (areaList == null)
            subscribeActivity(MclAreas.class, new ActivityRequestCallback<MclAreas>(
                    getActivity(), true) {
                @Override
                public void onSuccess(Request<MclAreas> request, MclAreas result) {
                    onAreasLoaded(result);
                }

                // Rebuilds the list the same way onCreateView does, with the placeholder first so
                // position 0 never sets areaName.
                public void onAreasLoaded(MclAreas result) {
                    areaList = result;

                    List<CharSequence> areas = new ArrayList<CharSequence>();

                    areas.add(getResources().getString(R.string.select_location));

                    for (MclArea area : result.getAreas()) {
                        areas.add(area.getAreaName());
                    }

                    ArrayAdapter<CharSequence> areaSpinnerAdapter = createAdapter(areas);
                    locationSpinner.setAdapter(areaSpinnerAdapter);
                }
            }, true);

        // After this fetch termsLink is never null, because it is replaced with either plain text
        // or an anchor, so later resumes skip the request.
        if (termsLink == null)
            subscribeActivity(MclGetLegalNotificationAllResponse.class, new ActivityRequestCallback<MclGetLegalNotificationAllResponse>(getActivity(),
                    this, true) {
                @Override
                public void onSuccess(Request<MclGetLegalNotificationAllResponse> request, MclGetLegalNotificationAllResponse result) {
                    onLegalNotificationsLoaded(result);
                }

                public void onLegalNotificationsLoaded(MclGetLegalNotificationAllResponse result) {
                    // Only the first notification group is inspected; within it every
                    // TERMS_AND_CONDITIONS entry is checked and the last one found wins.
                    boolean validResult = result != null && // check for response object
                            (result.getLegalNotificationCollection() != null);

                    if (validResult) {
                        MclGeneralLegalNotification[] notifications = result.getLegalNotificationCollection().getLegalNotification();

                        if (notifications != null && notifications.length > 0) {
                            if (notifications[0].getNotification() != null && notifications[0].getNotification().length > 0) {
                                MclNotification[] notifes = notifications[0].getNotification();
                                for (MclNotification no : notifes) {
                                    if (no.getNotificationName().equals(MclNotificationNameEnum.TERMS_AND_CONDITIONS)) {
                                        termsLink = no.getNotificationText();
                                    }
                                }
                            }
                        }
                    }

                    // With no link found the text ends in the plain terms label; otherwise the
                    // notification text is embedded into a viewer URL inside an anchor, shown as
                    // HTML by the link movement method.
                    termsLink = termsLink == null ?
                            " " + getResources().getString(R.string.legal_terms_and_conditions) + ". " :
                            " <a href=\"https://docs.google.com/viewer?url=" + termsLink + "\">" + getResources().getString(R.string.legal_terms_and_conditions) + "</a> .";
                    legalText = getResources().getString(R.string.legal_part_one) + termsLink;

                    termsTextView.setText(Html.fromHtml(legalText));
                    termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }, true);

        // Registered on every resume, unlike the two fetches above, so a registration started from
        // the continue button always has a listener.
        subscribeActivity(MclRegisterConsumerResponse.class, new ActivityRequestCallback<MclRegisterConsumerResponse>(getActivity(), this, false) {
                    @Override
                    public void onSuccess(Request<MclRegisterConsumerResponse> request, MclRegisterConsumerResponse result) {
                        try {
                            // The request is the one built in the continue handler, so it is cast
                            // back to read the area code that was actually sent.
                            RegisterConsumerRequest requestObject = (RegisterConsumerRequest) request;
                            getSessionManager().setArea(requestObject.getAreaCode());
                            getApp().setSessionToken(result.getConsumerCreation().getSecurityToken());
                            // Stores the field text as shown, prefix and spacing included, not the
                            // cleaned number sent in the request.
                            getApp().setMsisdn(msisdnField.getText().toString());
                            startActivation();
                            getActivity().finish();
                        } catch (Exception e) {
                            onError(request, null);
                        }
                    }

                    @Override
                    public void onFinish(Request<MclRegisterConsumerResponse> request) {
                        super.onFinish(request);
                        continueButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Request<MclRegisterConsumerResponse> request, MclException error) {
                        super.onError(request, error);
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the two static field references set in onCreateView so they do not hold views
        // after this view is destroyed.
        emailField = null;
        passwordField = null;
    }

    @Override
    public void onUnregistered(Class<?> requestClass) {
        setProgressVisibility(View.GONE);
        getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);

    }

    @Override
    public void onRegistered(Class<?> requestClass) {
        setProgressVisibility(View.VISIBLE);
        getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Shared by both spinners' initial lists; the date spinner switches to a different item layout
     * once a date is chosen.
     */
    private ArrayAdapter<CharSequence> createAdapter(List<CharSequence> areas) {
        ArrayAdapter<CharSequence> areaSpinnerAdapter = new ArrayAdapter<CharSequence>(
                getActivity(), R.layout.custom_spinner_item,
                areas);
        areaSpinnerAdapter
                .setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        return areaSpinnerAdapter;
    }

    /**
     * Enables the button only when all five fields report an invalid index other than -1, the
     * terms box is ticked, an area is chosen and a birth date is set. The non-short-circuit &
     * evaluates every check, and setEnabled is only called when the state actually changes.
     */
    private void updateSubmitButton() {
        boolean uName = usernameField.getInvalidIndex() != -1;
        boolean msisdn = msisdnField.getInvalidIndex() != -1;
        boolean eMail = emailField.getInvalidIndex() != -1;
        boolean pwd = passwordField.getInvalidIndex() != -1;
        boolean rePwd = repeatPasswordField.getInvalidIndex() != -1;
        boolean termCond = termsCheckBox.isChecked();
        boolean locSelect = areaName != null;
        boolean dobSelect = dateOfBirth != null;

        boolean contState = uName & msisdn & eMail & pwd & rePwd & termCond & locSelect & dobSelect;

        if (contState != continueButton.isEnabled())
            continueButton.setEnabled(contState);
    }

    /**
     * Colors and sets the font of the whole editable text; reusing a span that is already attached
     * to this editable moves it to the new full range instead of adding another.
     */
    public static Editable applySpans(Fragment fragment, Editable editable) {
        if (greenSpan == null)
            greenSpan = new ForegroundColorSpan(fragment.getResources().getColor(R.color.reg_primary_green));

        if (fontSpan == null) {
            fontSpan = new TypefaceSpan("sans-serif");
        }

        editable.setSpan(greenSpan, 0, editable.length(), Spanned.SPAN_INTERMEDIATE);
        editable.setSpan(fontSpan, 0, editable.length(), Spanned.SPAN_INTERMEDIATE);

        return editable;
    }

    /**
     * Static, so it reaches the field only through the static emailField, and it swaps that
     * field's error message before returning so the popup names the right reason.
     */
    private static final class EmailValidator implements PatternMatchingEditText.TextValidator {
        @Override
        public boolean validate(CharSequence text) {
            String s = text.toString();
            boolean isValidEmail;

            // Any text containing the blocked domain string is rejected outright with the domain
            // error, whatever its shape.
            if (s.contains("mailinator.com")) {
                isValidEmail = false;
                emailField.setErrorMessage(emailField.getContext().getResources().getString(R.string.error_invalid_domain_name));
            } else {
                Pattern pattern = Pattern.compile("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~.-]+@([A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+){1,2})$");
                Matcher matcher = pattern.matcher(text);
                emailField.setErrorMessage(emailField.getContext().getResources().getString(R.string.error_invalid_email));
                isValidEmail = matcher.matches();
            }

            return isValidEmail;
        }
    }

    private final class RepeatPasswordWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            applySpans(RegistrationFormFragment.this, s);
            updateSubmitButton();

            // On a mismatch the cursor and keyboard are hidden and the form scrolls to its end,
            // posted 400 ms later, so the error popup near the bottom is in view.
            if (repeatPasswordField.hasError()) {
                repeatPasswordField.setCursorVisible(false);
                keyboardView.setVisibility(View.GONE);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 400);
            }
        }
    }

    private static final class PasswordMatchValidator implements PatternMatchingEditText.TextValidator {
        private PatternMatchingEditText passwordField;

        public PasswordMatchValidator(PatternMatchingEditText passwordFiled) {
            this.passwordField = passwordFiled;
        }

        @Override
        public boolean validate(CharSequence text) {
            // Refreshes the first password field's popup each time the repeat field is validated;
            // two empty fields count as matching.
            passwordField.updateErrorPopup(false);
            return text.toString().equals(passwordField.getText().toString());
        }
    }

    private final class FormTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            applySpans(RegistrationFormFragment.this, s);
            updateSubmitButton();
        }
    }

    private final class PasswordStyleWatcher implements TextWatcher {
        private TextView textView;

        public PasswordStyleWatcher(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty password gets the green password style; an empty one goes back to the
            // gray style and the light typeface.
            if (s.length() > 0) {
                textView.setTextAppearance(textView.getContext(), R.style.reg_edit_txt_green_psw);
            } else {
                textView.setTextAppearance(textView.getContext(), R.style.reg_edit_txt_gray_et);
                textView.setTypeface(lightTypeface);
            }

            updateSubmitButton();
        }
    }

    public static final class NameValidator implements PatternMatchingEditText.TextValidator {
        private Pattern namePattern;
        private Pattern doubleSpacePattern;

        public NameValidator() {
            // The first and last characters must not be spaces and the middle holds 1 to 50
            // letters, digits, hyphens, apostrophes or spaces, so the total length is 3 to 52:
            // "Ana" passes, "Al" fails.
            namePattern = Pattern.compile("^[^ ][a-zA-Z0-9-' ]{1,50}[^ ]$");
            doubleSpacePattern = Pattern.compile("[ ]{2}");
        }

        @Override
        public boolean validate(CharSequence text) {
            Matcher matcher = namePattern.matcher(text);
            Matcher containsDoubleSpace = doubleSpacePattern.matcher(text);

            // A run of two spaces anywhere fails even when the main pattern matches, so "Ana
            // Ruiz" is rejected.
            return matcher.matches() && !containsDoubleSpace.find();
        }
    }

    /**
     * Takes a Calendar-style zero-based month and zero-pads day and month: year 1990, month 0, day
     * 5 becomes "05/01/1990".
     */
    public void setDateOfBirth(int year, int month, int day) {
        String y = Integer.toString(year);
        String m = Integer.toString(month + 1);

        if (m.length() == 1) {
            m = "0" + m;
        }

        String d = Integer.toString(day);

        if (d.length() == 1) {
            d = "0" + d;
        }
        dateOfBirth = new StringBuilder().append(d).append("/").append(m)
                .append("/").append(y).toString();// dd/mm/yyyy

        // Replaces the placeholder adapter with one holding only the chosen date, using the
        // updated item layout to mark it as filled.
        List<CharSequence> birthDates = new ArrayList<CharSequence>();
        birthDates.add(dateOfBirth);

        ArrayAdapter<CharSequence> dobAdapter = new ArrayAdapter<CharSequence>(
                getActivity(), R.layout.custom_spinner_item_value_updated, birthDates);
        dobAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        dobSpinner.setAdapter(dobAdapter);
        updateSubmitButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel with the date picker's request code is treated as a
        // chosen date in milliseconds; everything else goes to the base class.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 871) {
            long dateMillis = data.getExtras().getLong("in.out.date");

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTimeInMillis(dateMillis);
            setDateOfBirth(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

            // Focus advances to the email field only when the phone number is valid, mirroring the
            // location handler.
            if (!msisdnField.hasError()) {
                emailField.requestFocus();
                keyboardView.setVisibility(View.GONE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setProgressVisibility(int visibility) {
        // The progress view may be absent, for example before the layout exists, so a missing view
        // is skipped.
        View contentView = findView(R.id.cv_progress);

        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

}
