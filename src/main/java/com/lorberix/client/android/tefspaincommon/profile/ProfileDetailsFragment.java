/*
 * Shows the consumer's personal details as a list of rows and sends edits to other screens.
 * onCreateView builds the row definitions, each turning a MclConsumerPersonalSettings into display
 * text. onResume subscribes for personal details; the success callback stores the settings, binds
 * the list and sets a click handler that opens a date picker, a telephone editor or a general
 * editor. The parent fragment forwards results to onActivityResult here: a picked date is
 * reformatted and sent as an update built from the stored settings, and a successful update
 * triggers a fresh load.
 */
package com.lorberix.client.android.tefspaincommon.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsActivity;
import com.lorberix.client.android.tefspaincommon.activity.EditMyDetailsTelephoneActivity;
import com.lorberix.client.android.tefspaincommon.activity.SignInActivity;
import com.lorberix.client.android.tefspaincommon.fragment.BaseFragment;
import com.lorberix.client.android.tefspaincommon.util.DatePickerActivity;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerPersonalSettings;
import com.lorberix.mrs.client.sdk.commerce.responses.MclPersonalDetailsResponse;
import com.lorberix.mrs.client.sdk.commerce.responses.MclUpdatePersonalDetailsResponse;

import com.lorberix.client.android.tefspaincommon.network.Request;

import com.lorberix.client.android.tefspaincommon.R;

import com.lorberix.client.android.tefspaincommon.details.DetailAdapter;
import com.lorberix.client.android.tefspaincommon.details.DetailItem;
import com.lorberix.client.android.tefspaincommon.details.DetailItem.FieldType;

import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;

import java.util.Calendar;

import com.lorberix.client.android.tefspaincommon.requests.UpdatePersonalDetailsRequest;

public class ProfileDetailsFragment extends BaseFragment {

    /**
     * Row definitions built in onCreateView and only handed to DetailAdapter once the details
     * response supplies the settings.
     */
    private DetailItem[] items;
    /**
     * Settings from the latest details response, read by the click handler and by
     * updateDateOfBirth; null until the first load succeeds.
     */
    private MclConsumerPersonalSettings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);

        // Each anonymous DetailItem overrides getValue to render its own field from the settings
        // object passed in.
        items = new DetailItem[] {
                new DetailItem(FieldType.NAME,getString(R.string.mydetails_name))
                {
                    @Override
                    public String getValue(MclConsumerPersonalSettings userSettings) {
                        // When title, first and last name are all null, the row shows its own
                        // label instead of a value.
                        if(userSettings.getTitle() == null && userSettings.getFirstName() == null && userSettings.getLastName() == null){
                            return getString(R.string.mydetails_name);
                        }
                        else{
                            // The title gets a trailing space only when present, so "Sr", "Ana",
                            // "Ruiz" gives "Sr Ana Ruiz" and no title gives "Ana Ruiz".
                            return (userSettings.getTitle() != null ? userSettings.getTitle() + " " : "") + userSettings.getFirstName() + " " + userSettings.getLastName();
                        }
                    }
                },
                new DetailItem(FieldType.DATE,getString(R.string.mydetails_dob))
                {
                    @Override
                    public String getValue(MclConsumerPersonalSettings userSettings) {
                        return userSettings.getDateOfBirth();
                    }
                },
                new DetailItem(FieldType.EMAIL,getString(R.string.mydetails_email))
                {
                    @Override
                    public String getValue(MclConsumerPersonalSettings userSettings) {
                        return userSettings.getEmail();
                    }
                },
                new DetailItem(FieldType.TELEPHONE,getString(R.string.mydetails_telephone))
                {
                    @Override
                    public String getValue(MclConsumerPersonalSettings userSettings) {
                        return userSettings.getMsisdn();
                    }
                },
                new DetailItem(FieldType.MARKETING,getString(R.string.mydetails_marketing))
                {
                  // Both texts are resolved once, when the row is created, which requires the
                  // fragment to be attached to its activity.
                  String optInText = getResources().getString(R.string.mydetails_opt_in_marketing);
                  String optOutText = getResources().getString(R.string.mydetails_opt_out_marketing);

                  @Override
                  public String getValue(MclConsumerPersonalSettings userSettings) {
                      // A missing opt-in flag is shown with the opt-in text, the same as true.
                      if(userSettings.getMarketingOptIn() != null) {
                          if(userSettings.getMarketingOptIn()) {
                              return optInText;
                          }
                          else {
                              return optOutText;
                          }
                      }
                      else {
                          return optInText;
                      }
                  }
                }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDetails();

        // Once an update succeeds, the details are fetched again so the list shows the saved
        // values.
        subscribeActivity(MclUpdatePersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), false) {
            @Override
            public void onSuccess(Request token, Object response) {
                reloadDetails();
            }

            public void reloadDetails() {
                loadDetails();
            }
        });
    }

    private void loadDetails(){

        // The list is bound here rather than in onCreateView because the adapter needs settings
        // that only arrive with this response.
        subscribeActivity(MclPersonalDetailsResponse.class, new ActivityRequestCallback(getActivity(), true) {
            @Override
            public void onSuccess(Request token, Object response) {
                showDetails((MclPersonalDetailsResponse) response);
            }

            public void showDetails(MclPersonalDetailsResponse personalDetailsResponse){
                settings = personalDetailsResponse.getConsumerPersonalSettings();

                if(settings != null){

                    // The list is found through the hosting activity's view tree, not through this
                    // fragment's inflated view.
                    ListView userDetails = (ListView) ProfileDetailsFragment.this.getActivity().findViewById(R.id.details_list);
                    userDetails.setAdapter(new DetailAdapter(ProfileDetailsFragment.this.getActivity(), settings, items));

                    userDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The adapter yields DetailItem objects; taps on non-editable rows do
                            // nothing.
                            DetailItem item = (DetailItem) parent.getItemAtPosition(position);

                            if(item.isEditable()){
                                if(item.getType().equals(FieldType.DATE)){
                                    Intent myIntent = new Intent(ProfileDetailsFragment.this.getActivity(), DatePickerActivity.class) ;
                                    String dateOfBirth = item.getValue(settings);

                                    Calendar calendar = Calendar.getInstance();
                                    // With no stored date, the picker starts at the current time.
                                    if(dateOfBirth != null){
                                        // date of birth is stored as dd/MM/yyyy
                                        String[] dateSplit = dateOfBirth.split("/");
                                        // Calendar months are zero-based, so "07/03/1990" sets
                                        // year 1990, month 2, day 7.
                                        int month = (Integer.parseInt(dateSplit[1])-1);
                                        calendar.set(Integer.parseInt(dateSplit[2]), month, Integer.parseInt(dateSplit[0]));
                                    }
                                    long timeInMillis = calendar.getTimeInMillis();

                                    // The date travels as epoch milliseconds under "in.out.date",
                                    // the same key onActivityResult reads back.
                                    myIntent.putExtra("in.out.date", timeInMillis);
                                    // Started from the parent fragment, so the result reaches the
                                    // parent's onActivityResult, which forwards it here; 83 is
                                    // matched below.
                                    getParentFragment().startActivityForResult(myIntent, 83);
                                }
                                else if(item.getType().equals(FieldType.TELEPHONE)){
                                    Intent myIntent = new Intent(ProfileDetailsFragment.this.getActivity(), EditMyDetailsTelephoneActivity.class);
                                    // The telephone editor is started without a request code, so
                                    // no result comes back to this fragment.
                                    getParentFragment().startActivity(myIntent);
                                }
                                else {
                                    Intent myIntent = new Intent(ProfileDetailsFragment.this.getActivity(), EditMyDetailsActivity.class);
                                    // The general editor gets the row's rendered value and its
                                    // field type name; request code 4 links its result to the
                                    // restart below.
                                    myIntent.putExtra("FIELD_VALUE", item.getValue(settings));
                                    myIntent.putExtra("FRAGMENT_NAME", item.getType().toString());
                                    getParentFragment().startActivityForResult(myIntent, 4);
                                }
                            }
                        }
                    });
                }
            }
        }, true);
    }


    /**
     * Takes a zero-based month as Calendar gives it, adds one and zero-pads month and day so the
     * text matches the dd/MM/yyyy form parsed in the click handler, e.g. (1990, 2, 7) becomes
     * "07/03/1990".
     */
    public void updateDateOfBirth(int year, int month, int day){

        String mYear = Integer.toString(year);
        String mMonth = Integer.toString(month+1);
        if(mMonth.length() == 1){
            mMonth = "0" + mMonth;
        }
        String mDay = Integer.toString(day);
        if(mDay.length() == 1){
            mDay = "0" + mDay;
        }

        String dob = mDay + "/" + mMonth + "/" + mYear;

        // Before the first details load nothing is sent.
        if(settings != null) {
            Class<MclUpdatePersonalDetailsResponse> requestClass = MclUpdatePersonalDetailsResponse.class;

            // All other fields, including the version number, are copied unchanged from the stored
            // settings, so only the date differs in the request.
            String title = settings.getTitle();
            String firstName = settings.getFirstName();
            String lastName = settings.getLastName();
            String dateOfBirth = dob;
            String email = settings.getEmail();
            String msisdn = settings.getMsisdn();
            Boolean marketingOptIn = settings.getMarketingOptIn();
            Long versionNumber = settings.getVersionNumber();

            // The response reaches the update subscription made in onResume, which reloads the
            // list.
            subscribeFromActivity(requestClass, new UpdatePersonalDetailsRequest(title, firstName, lastName, dateOfBirth, email, msisdn, marketingOptIn, versionNumber), false);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 83) {
            if (resultCode == Activity.RESULT_OK) {

                Bundle extras = data.getExtras();

                long inDate = extras.getLong("in.out.date");

                // Converting back through Calendar in the default time zone yields the zero-based
                // month that updateDateOfBirth expects.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(inDate);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                updateDateOfBirth(mYear,mMonth,mDay);

            }
        }
        else if(requestCode == 4){
            if (resultCode == Activity.RESULT_OK) {
                // After the general editor reports success, the host activity is finished and
                // SignInActivity is started.
                getActivity().finish();
                Intent restartIntent = new Intent(getActivity(), SignInActivity.class);
                startActivity(restartIntent);
            }
        }
        else {
            // Other request codes are left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
