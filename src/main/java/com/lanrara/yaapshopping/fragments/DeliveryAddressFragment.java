/*
 * Shows the checkout delivery form and turns it into the shared booking request held by
 * MasterData. onCreate reads the schedule arguments and builds the day and time lists.
 * onCreateView then sets up the immediate and later options, and fillData restores values from an
 * existing request. Clicks in the view holder are posted as CheckoutEvent objects on the default
 * EventBus and come back through onEvent. Continue validates the form, writes it into the shared
 * request and pops the back stack. Leaving any other way clears that request in onDestroyView.
 */
package com.lanrara.yaapshopping.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.spinnersWithPrompt.DeliveryScheduleAdapter;
import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.Day;
import com.lanrara.yaapshopping.business.data.DeliveryOption;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.data.Schedule;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.booking.SaveBookingRequest;
import com.lanrara.yaapshopping.event.CheckoutEvent;
import com.lanrara.yaapshopping.event.CheckoutEvent.EventType;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryAddressFragment extends BaseFragment {

    private static final String TAG = DeliveryAddressFragment.class.getSimpleName();

    private DeliveryAddressViewHolder mViewHolder;
    /**
     * Day of the single schedule entry, appended to the later option's label. It stays empty when
     * the schedule does not hold exactly one day.
     */
    private String mTodayStr = "";
    private List<String> mListDays;
    /**
     * Time slots offered in the spinner. generateSchedule sets them only when the schedule has
     * exactly one day, and fillData may replace them with the saved day's slots.
     */
    private List<String> mListTimes;
    private boolean mIsFirstScheduleDayClick = true;
    /**
     * Set true on every resume and false only after a successful continue. onDestroyView reads it
     * to decide whether to discard the shared booking request.
     */
    private boolean mBackPressed;
    private DeliveryScheduleAdapter mAdapterTimes;
    /**
     * Maps a day string to its list of time slots. generateSchedule fills it and fillData reads
     * it.
     */
    private HashMap<String, List<String>> mScheduleMap;
    private Day mImmediateDay;
    private ArrayList<DeliveryOption> mDeliveryOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments bundle must carry the immediate day, the delivery options and the schedule
        // under these keys. Missing keys give null values, which later code checks only in places.
        mImmediateDay = (Day) getArguments().getSerializable("immediate_day");
        mDeliveryOptions = (ArrayList<DeliveryOption>) getArguments().getSerializable("checkout_delivery_options");

        // Generate schedule
        ArrayList<Day> deliverySchedule = (ArrayList<Day>) getArguments().getSerializable("items");
        // Must run here, before onCreateView reads mListDays and mListTimes.
        generateSchedule(deliverySchedule);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.delivery_address, container, false);

        Product mProduct = ((Product) getArguments().getSerializable("checkout_product"));
        ListStore mStore = ((ListStore) getArguments().getSerializable("checkout_store"));

        // Set Screen Name
        String screenCheckoutDelivery = YaapTagManager.checkout_delivery_screenName;
        // Fills the tag-manager screen-name template. For example, "{productId}" becomes the
        // product identifier and "{shopId}" becomes the product's store id.
        screenCheckoutDelivery = screenCheckoutDelivery.replace("{productId}", mProduct.getIdentifier());
        screenCheckoutDelivery = screenCheckoutDelivery.replace("{shopId}", mProduct.getStoreId());
        setScreenName(screenCheckoutDelivery);

        // View Holder
        mViewHolder = new DeliveryAddressViewHolder(rootView);

        // Delivery immediate
        String deliveryTimeText = getString(R.string.checkout_delivery_time_immediate);
        // Immediate delivery needs a day plus a first schedule slot with a non-empty time. Without
        // one, the option is disabled, the "{time}" placeholder is removed and the later option is
        // checked instead.
        if (mImmediateDay == null || mImmediateDay.getDay() == null || mImmediateDay.getSchedule() == null ||
                mImmediateDay.getSchedule().isEmpty() || TextUtils.isEmpty(mImmediateDay.getSchedule().get(0).getTime())) {
            // No hay horaria para la entrega del mismo día, get(0)[0]
            mViewHolder.rbImmediate.setEnabled(false);
            deliveryTimeText = deliveryTimeText.replace("{time}", "");
            mViewHolder.rbLater.setChecked(true);
        } else {
            //aquí se pondría la hora que le llegue en los parámetros
            deliveryTimeText = deliveryTimeText.replace("{time}", "(" + mImmediateDay.getSchedule().get(0).getTime() + ")");
        }
        mViewHolder.rbImmediate.setText(deliveryTimeText);

        // Delivery later
        if (mListDays.isEmpty() || mListTimes.isEmpty()) {
            mViewHolder.rbLater.setEnabled(false);
            mViewHolder.rbLater.setChecked(false);
        } else {
            DeliveryScheduleAdapter mAdapterDays = new DeliveryScheduleAdapter(getContext(), mListDays);
            mAdapterTimes = new DeliveryScheduleAdapter(getContext(), mListTimes);

            mViewHolder.scheduleTime.setAdapter(mAdapterTimes);

            // The label gains the day, so a label "Later" and a day "Monday" read "Later Monday".
            mViewHolder.rbLater.setText(mViewHolder.rbLater.getText().toString() + " " + mTodayStr);
            mAdapterTimes.updateData(mListTimes);
            mViewHolder.rbLater.setChecked(true);
            mViewHolder.scheduleTime.setVisibility(View.VISIBLE);
            mViewHolder.rbThreeDays.setChecked(false);
        }

        // Runs after the defaults above so that saved choices from an earlier visit override them.
        fillData();

        return rootView;
    }

    @Override
    public void onDestroyView() {

        Utils.hideKeyboard(rootView);

        // Leaving without a successful continue, for example by going back, discards the shared
        // request so partial data is not kept.
        if (mBackPressed) {
            // No actualiza
            MasterData.setSaveBookingRequest(null);
        }

        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBackPressed = true;
        // The fields were filled by fillData during onCreateView. An empty address gets focus,
        // otherwise the phone field does.
        if (mViewHolder.address != null && mViewHolder.address.getText().toString().length() == 0) {
            mViewHolder.address.requestFocus();
        } else {
            mViewHolder.phone.requestFocus();
        }
    }

    @Override
    public void sendCancelForm() {

    }

    /* Events. */

    public void onEvent(CheckoutEvent checkoutEvent) {
        // The view holder posts these events from clicks. Immediate reuses the three-days styling
        // path, then resets the three-days button to normal and unchecked and checks the immediate
        // button.
        switch (checkoutEvent.getEventType()) {
            case CHOOSE_DELIVERY_IMMEDIATE:
                processChooseDeliveryType(true);
                mViewHolder.rbThreeDays.setTextColor(getResources().getColor(R.color.text_default));
                mViewHolder.rbThreeDays.setTypeface(mViewHolder.rbThreeDays.getTypeface(), Typeface.NORMAL);
                mViewHolder.rbThreeDays.setChecked(false);
                mViewHolder.rbImmediate.setChecked(true);
                break;
            case CHOOSE_DELIVERY_LATER:
                processChooseDeliveryType(false);
                break;
            case CHOOSE_DELIVERY_THREE_DAYS:
                processChooseDeliveryType(true);
                break;
            case DELIVERY_DATA_READY:
                processDeliveryDataReady();
                break;
            default:
                break;
        }
    }

    /* Private Methods. */

    private void processChooseDeliveryType(boolean isThreeDaysChoosen) {
        int colorIdForChosen = getResources().getColor(R.color.green_yaap_1);
        int colorIdForNotChosen = getResources().getColor(R.color.text_default);

        mViewHolder.rbThreeDays.setTextColor(isThreeDaysChoosen ? colorIdForChosen : colorIdForNotChosen);
        mViewHolder.rbThreeDays.setTypeface(mViewHolder.rbThreeDays.getTypeface(),
                isThreeDaysChoosen ? Typeface.BOLD : Typeface.NORMAL);
        mViewHolder.rbThreeDays.setChecked(isThreeDaysChoosen);

        mViewHolder.rbLater.setTextColor(isThreeDaysChoosen ? colorIdForNotChosen : colorIdForChosen);
        mViewHolder.rbLater.setTypeface(mViewHolder.rbLater.getTypeface(),
                isThreeDaysChoosen ? Typeface.NORMAL : Typeface.BOLD);
        mViewHolder.rbLater.setChecked(!isThreeDaysChoosen);

        mViewHolder.scheduleTime.setVisibility(isThreeDaysChoosen ? View.GONE : View.VISIBLE);


        // Event Tag Manager [CHECKOUT] Botón Entrega Ahora/más tarde
        String buttonName = isThreeDaysChoosen ? YaapTagManager.checkout_delivery_now_button
                : YaapTagManager.checkout_delivery_later_button;
        YaapTagManager.getInstance().sendButtonClick(getActivity(), buttonName, getScreenName());
    }

    /**
     * On failure, a dialog explains that data is missing and the screen stays. On success,
     * mBackPressed is cleared before popping, so onDestroyView keeps the filled request.
     */
    private void processDeliveryDataReady() {
        Utils.hideKeyboard(rootView);

        SaveBookingRequest mSaveBookingRequest = getDeliveryData();

        if (mSaveBookingRequest == null) {
            Utils.showDialog(getActivity(), null, R.string.checkout_not_enough_data, R.string.button_accept, null);
        } else {
            Log.i(TAG, "Delivery data ready");
            mBackPressed = false;
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Returns null unless all six text fields are non-empty and one delivery option is checked. On
     * success it reuses the shared request, or creates and stores one, and overwrites its contact
     * and delivery fields.
     */
    private SaveBookingRequest getDeliveryData() {
        SaveBookingRequest mSaveBookingRequest = null;

        if (!TextUtils.isEmpty(mViewHolder.name.getText().toString()) &&
                !TextUtils.isEmpty(mViewHolder.surname.getText().toString()) &&
                !TextUtils.isEmpty(mViewHolder.address.getText().toString()) &&
                !TextUtils.isEmpty(mViewHolder.postalCode.getText().toString()) &&
                !TextUtils.isEmpty(mViewHolder.city.getText().toString()) &&
                !TextUtils.isEmpty(mViewHolder.phone.getText().toString()) &&
                (mViewHolder.rbImmediate.isChecked() || mViewHolder.rbThreeDays.isChecked() || mViewHolder.rbLater.isChecked())) {
            mSaveBookingRequest = MasterData.getSaveBookingRequest();

            if (mSaveBookingRequest == null) {
                mSaveBookingRequest = new SaveBookingRequest();
                MasterData.setSaveBookingRequest(mSaveBookingRequest);
            }
            // Marks the request as holding fresh data. fillData clears the flag when the form is
            // shown again.
            mSaveBookingRequest.setNewDeliveryData(true);

            mSaveBookingRequest.setContactFirstname(mViewHolder.name.getText().toString());
            mSaveBookingRequest.setContactLastname(mViewHolder.surname.getText().toString());
            mSaveBookingRequest.setContactPhone(mViewHolder.phone.getText().toString());
            mSaveBookingRequest.setDeliveryAddress(mViewHolder.address.getText().toString());
            mSaveBookingRequest.setDeliveryZipCode(mViewHolder.postalCode.getText().toString());
            mSaveBookingRequest.setDeliveryCity(mViewHolder.city.getText().toString());

            String deliveryDay = "";
            String deliveryTime = "";

            // Immediate uses the day and the first slot of the immediate schedule. Later uses the
            // first listed day and the spinner's selected time. Both use option 0, while three
            // days sends null day and time with option 1.
            if (mViewHolder.rbImmediate.isChecked()) {
                deliveryTime = mImmediateDay.getSchedule().get(0).getTime();
                deliveryDay = mImmediateDay.getDay();

                mSaveBookingRequest.setDeliveryOption(0);
            } else if (mViewHolder.rbLater.isChecked()) {
                // generateSchedule puts at most one day in the list, so the first entry is the
                // only candidate.
                deliveryDay = mListDays.get(0);
                deliveryTime = (String) mViewHolder.scheduleTime.getSelectedItem();

                mSaveBookingRequest.setDeliveryOption(0);
            } else if (mViewHolder.rbThreeDays.isChecked()) {
                deliveryDay = null;
                deliveryTime = null;

                mSaveBookingRequest.setDeliveryOption(1);
            }
            mSaveBookingRequest.setDeliveryDay(deliveryDay);
            mSaveBookingRequest.setDeliveryTime(deliveryTime);
        }

        return mSaveBookingRequest;
    }

    /**
     * Builds the day list and the day-to-slots map only when exactly one Day is given. For
     * example, one Day "Monday" with times ["10:00","12:00"] gives mListDays ["Monday"] and
     * mListTimes ["10:00","12:00"]. A null, empty or multi-day list leaves both lists empty or
     * unset.
     */
    private void generateSchedule(ArrayList<Day> itemsSchedule) {
        mScheduleMap = new HashMap<>();
        mListDays = new ArrayList<>();

        // Sólo tenemos un día
        if (itemsSchedule != null && itemsSchedule.size() == 1) {
            // Recuperamos el día
            String day = itemsSchedule.get(0).getDay();
            mTodayStr = day;

            // Guardamos el día en la lista
            mListDays.add(day);

            // Recuperamos las horas del mismo día y se las asignamos al mismo día
            List<String> values = itemsSchedule.get(0).getTimes();
            mScheduleMap.put(day, values);

            if(!mListDays.isEmpty()){
                mListTimes = mScheduleMap.get(mListDays.get(0));
            }
        }
    }

    /**
     * Does nothing unless a shared request already exists. It restores the contact fields, then
     * picks the delivery option that matches the saved day and time.
     */
    private void fillData() {
        SaveBookingRequest mSaveBookingRequest = MasterData.getSaveBookingRequest();

        if (mSaveBookingRequest != null) {
            mSaveBookingRequest.setNewDeliveryData(false);

            UserInfo mUserInfo = null;
            if (User.getInstance(getActivity()) != null && User.getInstance(getActivity()).getUserInfo() != null) {
                mUserInfo = User.getInstance(getActivity()).getUserInfo();
            }

            // Nombre
            if (mSaveBookingRequest != null && mSaveBookingRequest.getContactFirstname() != null &&
                    !mSaveBookingRequest.getContactFirstname().isEmpty()) {
                mViewHolder.name.setText(mSaveBookingRequest.getContactFirstname());
            } else if (mUserInfo != null && mUserInfo.getFirstName() != null && !mUserInfo.getFirstName().isEmpty()) {
                mViewHolder.name.setText(mUserInfo.getFirstName());
            }

            // Apellidos
            if (mSaveBookingRequest != null && mSaveBookingRequest.getContactLastname() != null &&
                    !mSaveBookingRequest.getContactLastname().isEmpty()) {
                mViewHolder.surname.setText(mSaveBookingRequest.getContactLastname());
            } else if (mUserInfo != null) {
                if (mUserInfo.getLastName1() != null && !mUserInfo.getLastName1().isEmpty()) {
                    mViewHolder.surname.setText(mUserInfo.getLastName1());
                }
                if (mUserInfo.getLastName2() != null && !mUserInfo.getLastName2().isEmpty()) {
                    if (mViewHolder.surname.getText().toString().length() == 0) {
                        mViewHolder.surname.setText(mUserInfo.getLastName2());
                    } else {
                        mViewHolder.surname.setText(mViewHolder.surname.getText().toString() + " " + mUserInfo.getLastName2());
                    }
                }
            }

            // Dirección
            mViewHolder.address.setText(mSaveBookingRequest.getDeliveryAddress());
            mViewHolder.postalCode.setText(mSaveBookingRequest.getDeliveryZipCode());
            mViewHolder.city.setText(mSaveBookingRequest.getDeliveryCity());
            mViewHolder.phone.setText(mSaveBookingRequest.getContactPhone());

            // With national delivery as the only option, the radio group is hidden, the notice is
            // shown and three days is checked.
            if (checkDeliveryOptionOnlyNational()) {
                mViewHolder.rgDeliveryOptions.setVisibility(View.GONE);
                mViewHolder.tvOnlyNational.setVisibility(View.VISIBLE);
                mViewHolder.rbLater.setChecked(false);
                mViewHolder.rbImmediate.setChecked(false);
                mViewHolder.rbThreeDays.setChecked(true);
            } else {
                mViewHolder.rgDeliveryOptions.setVisibility(View.VISIBLE);
                mViewHolder.tvOnlyNational.setVisibility(View.GONE);

                // Si la entrega es como lo puesto en immediateDay
                String deliveryDay = mSaveBookingRequest.getDeliveryDay();
                // A saved day and time equal to the immediate day and its first slot restore the
                // immediate option. The early return skips the later-option search below.
                if (mImmediateDay != null && mImmediateDay.getDay() != null && mImmediateDay.getDay().equals(deliveryDay)) {
                    String deliveryhourkey = mSaveBookingRequest.getDeliveryTime();
                    if (mImmediateDay.getSchedule() != null && mImmediateDay.getSchedule().size() > 0
                            && mImmediateDay.getSchedule().get(0).getTime() != null
                            && mImmediateDay.getSchedule().get(0).getTime().equals(deliveryhourkey)) {
                        mViewHolder.rbImmediate.setChecked(true);
                        return;
                    }
                }

                // Buscamos el día que ha elegido
                boolean encontrado = false;

                // Looks for the saved day among the later days. The index i is not used after this
                // loop.
                if (mListDays != null) {
                    int i = 0;
                    for (String day : mListDays) {
                        if (day.equals(deliveryDay)) {
                            encontrado = true;
                            break;
                        }
                        i++;
                    }

                    // Si la ha encontrado se pinta la hora
                    if (encontrado) {
                        // Loads the slots for the saved day into the spinner. The time search
                        // below then selects the slot whose position matches the saved time.
                        mListTimes = mScheduleMap.get(deliveryDay);
                        if (mListTimes != null) {
                            mAdapterTimes.updateData(mListTimes);
                            String deliveryhourkey = mSaveBookingRequest.getDeliveryTime();

                            encontrado = false;
                            i = 0;
                            for (String time : mListTimes) {
                                if (time.equals(deliveryhourkey)) {
                                    mViewHolder.scheduleTime.setSelection(i);
                                    encontrado = true;
                                    break;
                                }
                                i++;
                            }
                            // The later option is restored only when both the day and the time are
                            // found. Otherwise the defaults from onCreateView remain.
                            if (encontrado) {
                                processChooseDeliveryType(false);
                                mViewHolder.rbLater.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True only when exactly one delivery option is offered and it is NATIONAL.
     */
    public boolean checkDeliveryOptionOnlyNational(){
        if(mDeliveryOptions != null && mDeliveryOptions.size()==1 && mDeliveryOptions.contains(DeliveryOption.NATIONAL)){
            return true;
        }
        return false;
    }

    /* Inner Classes. */

    static class DeliveryAddressViewHolder {
        @Bind(R.id.name)
        EditText name;

        @Bind(R.id.surname)
        EditText surname;

        @Bind(R.id.address)
        EditText address;

        @Bind(R.id.postalCode)
        EditText postalCode;

        @Bind(R.id.city)
        EditText city;

        @Bind(R.id.phone)
        EditText phone;

        @Bind({R.id.rbImmediate})
        RadioButton rbImmediate;

        @Bind(R.id.rbLater)
        RadioButton rbLater;

        @Bind(R.id.rbThreeDays)
        RadioButton rbThreeDays;

        @Bind(R.id.scheduleTime)
        Spinner scheduleTime;

        @Bind(R.id.rgDeliveryOptions)
        RadioGroup rgDeliveryOptions;

        @Bind(R.id.tvOnlyNational)
        TextView tvOnlyNational;


        /**
         * Maps the clicked button's id to an event type, with immediate as the default. The
         * fragment's onEvent applies it.
         */
        @OnClick({R.id.rbImmediate, R.id.rbLater, R.id.rbThreeDays})
        public void processChooseDeliveryType(View view) {
            Log.i(TAG, "Click choose delivery type");

            // Se pone por defecto que se ha elegido rbInmediate
            CheckoutEvent.EventType eventType = EventType.CHOOSE_DELIVERY_IMMEDIATE;

            if (view.getId() == (R.id.rbLater)) {
                eventType = EventType.CHOOSE_DELIVERY_LATER;
            } else if (view.getId() == (R.id.rbThreeDays)) {
                eventType = EventType.CHOOSE_DELIVERY_THREE_DAYS;
            }

            CheckoutEvent checkoutEvent = new CheckoutEvent(eventType);
            EventBus.getDefault().post(checkoutEvent);
        }

        /**
         * Only posts DELIVERY_DATA_READY. Validation and saving happen in
         * processDeliveryDataReady.
         */
        @OnClick(R.id.btContinue)
        public void clickContinue() {
            Log.i(TAG, "Click Continue");

            CheckoutEvent checkoutEvent = new CheckoutEvent(EventType.DELIVERY_DATA_READY);
            EventBus.getDefault().post(checkoutEvent);
        }

        /**
         * Fills the annotated fields from the inflated root view. The matching click handlers are
         * attached at the same time.
         */
        DeliveryAddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
