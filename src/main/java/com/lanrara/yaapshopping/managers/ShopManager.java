/*
 * Loads a store's products and banner. getProducts registers on the EventBus and sends a
 * get-products request. When the matching WSConnectionEvent arrives, the result is written into
 * the given ListStore object itself, the listener is told, and the manager unregisters. Any
 * failure clears products and banner to null rather than keeping old values. The listener is
 * called on success and failure alike. The store position and button label are only passed through
 * to the callback.
 */
package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.util.Log;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.offer.GetProductsRequest;
import com.lanrara.yaapshopping.business.response.offer.GetProductsResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

public class ShopManager {
  private static final String TAG = ShopManager.class.getSimpleName();

  /**
   * Callback interface called when the products list is updated
   */
  public interface ShopListener {
    /**
     * Called when the products list is updated
     *
     * @param store
     * @param storePosition
     * @param buttonClicked
     */
    public void onProductsUpdated(ListStore store, Integer storePosition, String buttonClicked);
  }

  /**
   * This must be non-null, because onEvent calls it without a check for every get-products
   * response.
   */
  private ShopListener mListener;
  private Activity mActivity;
  private ListStore mStore;
  private String mButtonClicked;
  /**
   * This is an Integer, so it may be null, for example when the store was not chosen from a list.
   */
  private Integer mStorePosition;

  private ShopManager() {

  }

  public ShopManager(Activity activity, ListStore store, Integer storePosition, ShopListener listener, String buttonClicked) {
    mActivity = activity;
    mStore = store;
    mListener = listener;
    mStorePosition = storePosition;
    mButtonClicked = buttonClicked;
  }

  /**
   * Request the products of the store from the server.
   */
  public void getProducts() {
    // Send the request to the webservice
    registerEventBus();
    // The store must be set, because its id is read here before anything is sent.
    GetProductsRequest request = new GetProductsRequest(mStore.getIdStore());
    try {
      WSConnection.send(WSType.OFFER_GET_PRODUCTS, mActivity, request);
    } catch (Exception e) {
      // If sending fails, the user sees an error dialog, the manager unregisters, and the listener
      // is not called.
      Utils.showDialog(mActivity, null, R.string.error_sending_data, R.string.button_accept, null);
      unregisterEventBus();
    }
  }

  /**
   * Response event for offer get products
   */
  public void onEvent(WSConnectionEvent event) {
    // Every posted WSConnectionEvent reaches this method while the manager is registered. Other
    // types are only logged, and the manager keeps waiting.
    WSType eventType = event.getEventType();
    Log.i(TAG, "Event Received: " + eventType.toString());
    switch (eventType) {
      case OFFER_GET_PRODUCTS:
        processGetProducts(event);
        // The listener runs after processGetProducts, so it sees the store already updated or
        // cleared. It also runs before unregistering.
        mListener.onProductsUpdated(mStore, mStorePosition, mButtonClicked);
        unregisterEventBus();
        break;

      default:
        Log.d(TAG, "Event not processed: " + eventType.toString());
        break;
    }
  }

  /**
   * Stores the received products and banner in the store
   */
  private void processGetProducts(WSConnectionEvent event) {
    // Check if there is some error in the web service request
    ConnectionSendResult result = event.getSendResult();
    // A failed send, a response of the wrong class and a non-zero response code all set products
    // and banner to null.
    if (result != ConnectionSendResult.OK) {
      Log.i(TAG, "Error received: " + result);
      mStore.setProducts(null);
      mStore.setBanner(null);

    } else {
      Object responseObject = event.getResponse();
      if (!(responseObject instanceof GetProductsResponse)) {
        Log.e(TAG, "Response is not valid");
        mStore.setProducts(null);
        mStore.setBanner(null);

      } else {
        // Service ok
        GetProductsResponse response = (GetProductsResponse) responseObject;

        // Check response info
        int responseCode = response.getResponseInfo().getCode();
        if (responseCode != 0) {
          Log.e(TAG, "ResponseInfo Code: " + responseCode);
          mStore.setProducts(null);
          mStore.setBanner(null);

        } else {
          // On success, the response's products and banner replace whatever the store held.
          mStore.setProducts(response.getProducts());
          mStore.setBanner(response.getBanner());
        }
      }
    }
  }

  /********************************************
   * EVENT BUS
   */
  private void registerEventBus() {
    // The isRegistered guard stops a repeated getProducts call from registering the same instance
    // twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterEventBus() {
    // This is checked first, so calling it after an earlier unregister does nothing.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
