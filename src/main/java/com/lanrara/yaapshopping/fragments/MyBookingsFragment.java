/*
 * Lists the current user's bookings and opens detail dialogs for them. onCreateView reads the
 * store list from the arguments, binds the RecyclerView to the adapter and sends a bookings
 * request. The reply arrives in onEvent(WSConnectionEvent): success fills the adapter and keeps
 * the contact phone and email, while any failure shows an error dialog and the no-data view. List
 * clicks arrive as position events; both handlers take the product at that position in mProducts,
 * find its store in mStores by id, and then either open the microsite or build a collection or
 * delivery dialog. The dialog helpers fill each section and hide those that have no data.
 */
package com.lanrara.yaapshopping.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.adapters.MyBookingsAdapter;
import com.lanrara.yaapshopping.beans.ProductStatus;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.DeliveryType;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.business.data.UserInfo;
import com.lanrara.yaapshopping.business.request.booking.GetBookingsRequest;
import com.lanrara.yaapshopping.business.response.booking.GetBookingsResponse;
import com.lanrara.yaapshopping.event.ShowBookingDetailsEvent;
import com.lanrara.yaapshopping.event.ShowMicrositeEvent;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.FontsOverride;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen to display the bookings list.
 */
public class MyBookingsFragment extends BaseFragment {

    /**
     * Tag used for logging.
     */
    private static final String TAG = MyBookingsFragment.class.getSimpleName();

    /**
     * Adapter.
     */
    private MyBookingsAdapter mAdapter;

    /**
     * View which indicates that there is no data available.
     */
    private View mViewNoData;

    /**
     * Recycler view.
     */
    private RecyclerView mRecyclerView;

    /**
     * Product list.
     */
    private List<Product> mProducts;

    /**
     * List of stores for popup info.
     */
    private List<ListStore> mStores;

    /**
     * Contact phone.
     */
    private String mContactPhone;

    /**
     * Contact email.
     */
    private String mContactEmail;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // A fixed screen name, used as the source screen for tag events and microsite navigation.
        setScreenName(YaapTagManager.myBookings);

        rootView = null;

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.my_bookings, container, false);

        // "items" must be an ArrayList of ListStore; if it is null, getStore returns null and
        // every list click is ignored.
        mStores = (ArrayList<ListStore>) getArguments().getSerializable("items");

        mAdapter = new MyBookingsAdapter(getActivity(), mRecyclerView, mViewNoData, mStores);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mViewNoData = rootView.findViewById(R.id.noData);

        // The request is sent only after both views are bound, because showEmptyData touches
        // mViewNoData and mRecyclerView on an early failure.
        requestServerData();

        return rootView;
    }

    @Override
    public void sendCancelForm() {
        // Tag Manager
        YaapTagManager.getInstance().sendButtonClick(getActivity(), YaapTagManager.menu_return, getScreenName());
    }

    @Override
    public void onResume() {
        // Redraws the rows from the adapter's current data each time the screen resumes;
        // mRecyclerView is set in onCreateView, which runs earlier in the lifecycle.
        mRecyclerView.getAdapter().notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Requests the needed data to the web server.
     */
    private void requestServerData() {

        User user = User.getInstance(null);
        UserInfo userInfo = user.getUserInfo();

        // Without user info no request is sent and the screen goes straight to the no-data view.
        if (userInfo == null) {
            Log.w(TAG, "No user info data!");

            showEmptyData();
            return;
        }

        // Any failure while building or sending the request shows an error and the no-data view.
        try {

            // Call the web service
            GetBookingsRequest request = new GetBookingsRequest();
            request.setUserId(userInfo.getIdentifier());

            // The reply is handled in onEvent(WSConnectionEvent) under the BOOKING_GET_BOOKINGS
            // type.
            WSConnection.send(WSType.BOOKING_GET_BOOKINGS, getActivity(), request);

        } catch (Exception e) {
            Log.w(TAG, "Error getting data", e);
            Utils.showDialog(activity, R.string.error, R.string.error_receiving_data, R.string.button_accept, null);

            showEmptyData();
        }

    }

    /**
     * Displays the "no data" screen.
     */
    private void showEmptyData() {
        mViewNoData.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Checks run in order: event type, transport result, response class, service code, then
     * product list. Every failure after the type check shows the no-data view, and every one
     * except an empty list also shows an error dialog.
     */
    @Override
    public void onEvent(WSConnectionEvent event) {

        // Events of any other web service type leave the screen as it is.
        if (event.getEventType() != WSType.BOOKING_GET_BOOKINGS) {
            Log.i(TAG, "Event not processed: " + event.getEventType());

            return;
        }

        ConnectionSendResult result = event.getSendResult();

        if (result != ConnectionSendResult.OK) {
            Log.i(TAG, "Error received: " + result);

            Utils.showDialog(activity,
                    R.string.error,
                    R.string.error_receiving_data,
                    R.string.button_accept,
                    null);

            showEmptyData();
            return;
        }

        Object responseObject = event.getResponse();

        if (!(responseObject instanceof GetBookingsResponse)) {
            Log.e(TAG, "Response is not valid");

            Utils.showDialog(activity,
                    R.string.error,
                    R.string.error_receiving_data,
                    R.string.button_accept,
                    null);

            showEmptyData();
            return;
        }

        GetBookingsResponse response = (GetBookingsResponse) responseObject;

        // Code 0 means success; any other code shows the message that getServiceErrorMessage
        // builds from the response.
        int responseCode = response.getResponseInfo().getCode();
        if (responseCode != 0) {
            Log.e(TAG, "ResponseInfo Code: " + responseCode);

            String errorMessage = WSConnection.getServiceErrorMessage(response, activity);

            Utils.showDialog(activity,
                    R.string.error,
                    errorMessage,
                    R.string.button_accept,
                    null);

            showEmptyData();
            return;
        }

        // A null or empty product list is not an error, so no dialog appears and only the no-data
        // view is shown.
        if (response.getProducts() == null || response.getProducts().size() == 0) {
            Log.i(TAG, "No data received");

            showEmptyData();
            return;
        }

        // Keeping the same list that goes to the adapter lets the click events below index it by
        // adapter position.
        mProducts = response.getProducts();

        MyBookingsAdapter adapter = (MyBookingsAdapter) mRecyclerView.getAdapter();
        adapter.updateList(mProducts);

        // Stored for the delivery dialog, where setPhone and setEmail use these instead of the
        // store's own contacts.
        mContactEmail = response.getContactEmail();
        mContactPhone = response.getContactPhone();

        mViewNoData.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        Log.i(TAG, "List updated");

    }

    /**
     * The position indexes mProducts, so this event only makes sense after a successful response
     * has filled the list.
     */
    public void onEvent(ShowMicrositeEvent event) {

        Integer position = event.getPosition();

        if (position == null) {
            return;
        }

        Product product = mProducts.get(position);

        // Find store with the given store identifier
        ListStore store = getStore(product.getStoreId());

        // A product whose store id is missing from mStores is silently ignored.
        if (store == null) {
            return;
        }

        // For a product with id "P1", "{productId}" becomes "P1" and "{status}" becomes the string
        // form of its status.
        String buttonClicked = YaapTagManager.product_button_see_shop.replace("{productId}", product.getIdentifier());
        buttonClicked = buttonClicked.replace("{status}", "" + product.getProductStatus());

        Utils.displayMicrosite(getActivity(), store, getScreenName(), -1, buttonClicked);

    }

    public void onEvent(ShowBookingDetailsEvent event) {

        Integer position = event.getPosition();

        if (position == null) {
            return;
        }

        Product product = mProducts.get(position);

        // Find store with the given store identifier
        ListStore store = getStore(product.getStoreId());

        if (store == null) {
            return;
        }

        // The parsed value is discarded; the call only validates the status, and an unparseable
        // status stops the method before any dialog is built.
        try {
            ProductStatus.parse(product.getStatus());
        } catch (Exception e) {
            Log.e(TAG, "Invalid product status: " + product.getStatus());
            return;
        }

        // The dialog is created bare here, and each display method sets its layout.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        // COLLECT shows the store's name, address, hours and contacts; DELIVERY shows the
        // product's delivery address with the response's contacts; any other type builds nothing
        // and shows nothing.
        if (product.getDeliveryType().equals(DeliveryType.COLLECT)) {
            displayPendingCollectionDetails(dialog, store);

        } else if (product.getDeliveryType().equals(DeliveryType.DELIVERY)) {
            displayPendingDeliveryDetails(dialog, store, product);

        }

    }

    /**
     * Gets the store with the given store identifier from the available list of stores.
     *
     * @param storeId   The store identifier.
     * @return          The store found.
     */
    private ListStore getStore(String storeId) {

        // A linear search: the first store with an equal id wins, and null is returned when the
        // list is missing or nothing matches.
        if (mStores == null) {
            return null;
        }

        for (ListStore store : mStores) {
            if (store.getIdStore().equals(storeId)) {
                return store;
            }
        }

        return null;
    }

    /**
     * Shows the pending delivery details dialog with the given information.
     *
     * @param dialog    The dialog to display.
     */
    public void displayPendingDeliveryDetails(final Dialog dialog, final ListStore store, final Product product) {

        // The content view must be set first, because every helper below looks up its views inside
        // the dialog.
        dialog.setContentView(R.layout.dialog_booking_pending_delivery_details);

        // Address
        setAddress(dialog, product);

        // Phone
        setPhone(dialog, store, true);

        // Email
        setEmail(dialog, store, true);

        // Close button
        setCloseButton(dialog);

        displayDialog(dialog);
    }

    /**
     * Shows the pending collection details dialog with the given information.
     *
     * @param dialog    The dialog to display.
     */
    public void displayPendingCollectionDetails(final Dialog dialog, final ListStore store) {

        dialog.setContentView(R.layout.dialog_booking_pending_collection_details);

        // Store name
        setStoreName(dialog, store);

        // Address
        setAddress(dialog, store);

        // Time table
        setTimeTable(dialog, store);

        // Phone
        setPhone(dialog, store, false);

        // Email
        setEmail(dialog, store, false);

        // Close button
        setCloseButton(dialog);

        displayDialog(dialog);

    }

    /**
     * Loads and displays the store name in the dialog.
     *
     * @param dialog    Dialog.
     * @param store     Store to be displayed.
     */
    private void setStoreName(final Dialog dialog, final ListStore store) {

        // Tapping the store name closes the dialog and opens that store's microsite.
        TextView tvStoreName = (TextView) dialog.findViewById(R.id.storeName);
        tvStoreName.setText(store.getName());
        tvStoreName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Utils.displayMicrosite(getActivity(),
                        store,
                        getScreenName(), -1,
                        YaapTagManager.shopList_detail_buttonViewShop);
            }
        });

    }

    /**
     * Loads and displays the phone in the dialog.
     *
     * @param dialog    Dialog.
     * @param store     Store to be displayed.
     */
    private void setPhone(final Dialog dialog, final ListStore store, boolean isDelivery) {

        String phone;

        // Delivery bookings use the contact phone from the bookings response; collections use the
        // store's own number.
        if (isDelivery) {
            phone = mContactPhone;
        } else {
            phone = store.getPhoneNumber();
        }

        if (phone != null) {
            // Trimming makes a whitespace-only number count as empty, e.g. "  " becomes "" and the
            // phone section is hidden.
            phone = phone.trim();
        }

        if (TextUtils.isEmpty(phone)) {
            dialog.findViewById(R.id.phoneContainer).setVisibility(View.GONE);

        } else {
            // A final copy is needed for the anonymous listener to capture.
            final String phoneNumber = phone;

            TextView tvPhone = (TextView) dialog.findViewById(R.id.phone);
            tvPhone.setText(phone);
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; failures
                        // such as having no dialer app are logged and ignored.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        getActivity().startActivity(callIntent);
                    } catch (Exception e) {
                        Log.w(TAG, "Cannot process the call to: " + phoneNumber);
                    }
                }
            });

        }

    }

    /**
     * Loads and displays the email in the dialog.
     *
     * @param dialog    Dialog.
     * @param store     Store to be displayed.
     */
    private void setEmail(final Dialog dialog, final ListStore store, boolean isDelivery) {

        String email;

        if (isDelivery) {
            email = mContactEmail;
        } else {
            email = store.getMail();
        }

        // A null or empty email hides the whole email section.
        if (TextUtils.isEmpty(email)) {
            dialog.findViewById(R.id.emailContainer).setVisibility(View.GONE);
        } else {

            TextView tvEmail = (TextView) dialog.findViewById(R.id.email);
            tvEmail.setText(email);

            final String s = email;

            tvEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to email apps, and EXTRA_EMAIL
                    // takes an array of recipients, here the single address.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{s});

                    try {
                        getActivity().startActivity(Intent.createChooser(intent, getActivity().getString(R.string.contact_send_email)));
                    } catch (Exception e) {
                        Log.w(TAG, "Cannot process the send email action");
                    }

                }
            });
        }

    }

    /**
     * Loads and displays the time table in the dialog.
     *
     * @param dialog    Dialog.
     * @param store     Store to be displayed.
     */
    private void setTimeTable(final Dialog dialog, final ListStore store) {

        TextView tvTimetable = (TextView) dialog.findViewById(R.id.timetable);

        // Missing hours hide only the timetable text view.
        if (TextUtils.isEmpty(store.getStoreHour())) {
            tvTimetable.setVisibility(View.GONE);
        } else {
            tvTimetable.setText(store.getStoreHour());
        }

    }

    /**
     * Sets the close button in the dialog.
     *
     * @param dialog    Dialog.
     */
    private void setCloseButton(final Dialog dialog) {

        View button = dialog.findViewById(R.id.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Loads and displays the address in the dialog.
     *
     * @param dialog    Dialog.
     * @param product   The product.
     */
    private void setAddress(final Dialog dialog, final Product product) {

        View viewAddressContainer = dialog.findViewById(R.id.addressContainer);

        // A missing delivery or a blank address hides the whole address section.
        if (product.getDelivery() == null || TextUtils.isEmpty(product.getDelivery().getAddress())) {
            viewAddressContainer.setVisibility(View.GONE);
            return;
        }

        TextView tvAddress = (TextView) dialog.findViewById(R.id.address);
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(product.getDelivery().getAddress());

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The address is read again at tap time and passed to the route helper.
                Utils.mapRoute(getActivity(), product.getDelivery().getAddress());

            }
        });

    }

    /**
     * Loads and displays the address in the dialog.
     *
     * @param dialog    Dialog.
     * @param store     Store to be displayed.
     */
    private void setAddress(final Dialog dialog, final ListStore store) {

        // Unlike the product variant, the store address is shown without an emptiness check, and
        // the route is built from the store object.
        TextView tvAddress = (TextView) dialog.findViewById(R.id.address);
        tvAddress.setText(store.getAddress());
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.mapRoute(getActivity(), store);

            }
        });

    }

    /**
     * Show the dialog.
     *
     * @param dialog    Dialog.
     */
    private void displayDialog(final Dialog dialog) {

        // Edits the window's attributes so the dialog uses the dialog_animation style.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation;
        dialog.setCancelable(true);

        // Showing is skipped when the activity is finishing, since a dialog cannot be attached to
        // a closing window; fonts are overridden on the decor view just before showing.
        if (!getActivity().isFinishing()) {
            FontsOverride.overrideFontsManualByStyle(dialog.getWindow().getDecorView());
            dialog.show();
        }

    }

}
