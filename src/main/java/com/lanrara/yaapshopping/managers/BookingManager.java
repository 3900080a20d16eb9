/*
 * Starts a product checkout, first asking a logged-out user to log in. checkout calls
 * requestForLoginIfNotLogged, and only when that shows no dialog does it build a CheckoutFragment
 * and swap it into R.id.frame. If the user accepts the login dialog, the checkout arguments are
 * parked as extras on the host activity's own intent and LoginActivity is started. Once the user
 * has logged in, postProcess reads those extras back, removes them, and calls checkout again, this
 * time with the user logged in. The activity must be a FragmentActivity, because checkout casts
 * it.
 */
package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Product;
import com.lanrara.yaapshopping.fragments.BaseFragment;
import com.lanrara.yaapshopping.fragments.CheckoutFragment;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * Checkout purchase process. The checkout screen replaces the content of the
 * activity frame through Utils.getFragmentTransaction.
 */
public class BookingManager {

    /**
     * Host activity whose intent carries the pending checkout extras from the login dialog to
     * postProcess, so both calls must use the same activity.
     */
    private Activity mActivity;
    private PurchaseListener mListener;

    private static final String TAG = BookingManager.class.getSimpleName();

    private BookingManager() { }

    public BookingManager(Activity activity, PurchaseListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Checkout process call.
     */
    public void checkout(Product product, ListStore store, String size, int position) {
        // True means a login dialog is now showing, so nothing else happens here; the checkout
        // resumes only through postProcess.
        boolean requestLogin = requestForLoginIfNotLogged(product, store, size, position);
        if (!requestLogin) {
            Bundle args = new Bundle();

            // Fill missing store data from the product
            if (store.getName() == null) {
                // The caller's ListStore object is changed in place, so the missing name and id
                // are also filled in for whoever holds that reference.
                store.setName(product.getStoreName());
            }
            if (store.getIdStore() == null) {
                store.setIdStore(product.getStoreId());
            }

            args.putInt("fragment_title_id", R.string.actionbar_checkout);
            args.putBoolean("is_back_enabled", true);
            args.putSerializable("checkout_product", product);
            args.putSerializable("checkout_store", store);
            // The int is boxed to an Integer and stored as a Serializable, unlike the other
            // primitive extras.
            args.putSerializable("checkout_position", position);
            // A null size leaves the key absent instead of storing a null value.
            if (size != null) {
                args.putString("checkout_size", size);
            }
            // Create a new CheckoutFrag with the product and shop data
            Fragment checkoutFragment = BaseFragment.newInstance(CheckoutFragment.class, args);

            FragmentTransaction ft = Utils.getFragmentTransaction((FragmentActivity)mActivity);
            // The tag and the back-stack name are the same CHECKOUT string, so pressing back pops
            // this fragment and returns to the previous content of R.id.frame.
            ft.replace(R.id.frame, checkoutFragment, Constants.BackStackName.CHECKOUT.toString());
            ft.addToBackStack(Constants.BackStackName.CHECKOUT.toString());
            ft.commit();
        }
    }

    private void registerEventBus(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Show a dialog if the user is not logged in.
     * If the user accepts it, stores the pending checkout in the intent and
     * starts the LoginActivity.
     *
     * @return true if request has been made
     */
    private boolean requestForLoginIfNotLogged(final Product product, final ListStore store,
                                                final String size, final int position) {
        boolean requested = false;
        if (!User.getInstance(mActivity).isUserLogged()) {
            // A one-element array lets both anonymous listeners reach the dialog, even though the
            // dialog is only assigned after they are created.
            final DialogInterface[] mDialog = new DialogInterface[1];
            View.OnClickListener listenerCancel = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog[0].dismiss();
                    mDialog[0] = null;
                }
            };

            View.OnClickListener listenerAccept = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog[0].dismiss();
                    mDialog[0] = null;
                    // The extras go on the current activity's intent, not on the login intent, so
                    // they are still there when postProcess runs on this activity after login.
                    mActivity.getIntent().putExtra("pending_checkout_product", product);
                    mActivity.getIntent().putExtra("pending_checkout_store", store);
                    mActivity.getIntent().putExtra("pending_checkout_size", size);
                    mActivity.getIntent().putExtra("pending_checkout_position", position);

                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // Inform LoginActivity that shops must not be shown.
                    intent.putExtra("login_not_show_shops", true);
                    mActivity.startActivity(intent);
                }
            };

            // The returned dialog is stored so that either listener can dismiss it and clear the
            // reference.
            mDialog[0] = Utils.showDialog2Buttons(mActivity, null,
                    R.string.request_login_for_checkout,
                    R.string.button_access, R.string.button_cancel,
                    new View.OnClickListener[]{listenerAccept, listenerCancel});
            // Returns true as soon as the dialog is shown, before the user answers, so checkout
            // stops whichever button is pressed later.
            requested = true;
        }
        return requested;
    }

    /**
     * Called after user has logged in. Call the Checkout process again
     */
    public void postProcess() {
        Product product;
        ListStore store;
        int position;
        String size;

        // With no extras, nothing happens; this covers the case where no checkout was deferred.
        Bundle extras = mActivity.getIntent().getExtras();
        if (extras != null) {
            product = (Product) extras.getSerializable("pending_checkout_product");
            store = (ListStore) extras.getSerializable("pending_checkout_store");
            size = extras.getString("pending_checkout_size");
            position = extras.getInt("pending_checkout_position");

            // Removes the extras from intent to avoid perform again this checkout
            mActivity.getIntent().removeExtra("pending_checkout_product");
            // The extras are removed before validation, so a later call cannot repeat the same
            // checkout even if this one bails out below.
            mActivity.getIntent().removeExtra("pending_checkout_store");
            mActivity.getIntent().removeExtra("pending_checkout_size");

            if (product == null || store == null) {
                Log.w(TAG, "Product or store is null");
                return;
            }

            User user = User.getInstance(null);
            // Covers a user who dismissed or failed the login; the pending checkout is dropped
            // because its extras were already removed.
            if (!user.isUserLogged()) {
                Log.i(TAG, "Checkout requested but user not logged");
                return;
            }

            // checkout runs its login check again and, with the user now logged in, goes straight
            // to the fragment transaction.
            checkout(product, store, size, position);
        }

    }

    public interface PurchaseListener {

    }
}
