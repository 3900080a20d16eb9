package com.lanrara.yaapshopping.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.activities.LoginActivity;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.request.personalInfo.SetFavouriteRequest;
import com.lanrara.yaapshopping.business.response.personalinfo.SetFavouriteResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ui.TagActionBarActivity;
import com.lanrara.yaapshopping.utils.Utils;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

/**
 * Sends follow/unfollow of one store to the server and passes the result to the listener. The
 * instance is subscribed to the default EventBus only while a request is pending. It handles one
 * request at a time: a second call before the response replaces mStoreId and the expected result.
 */
public class FollowShopManager {
  private static final String TAG = FollowShopManager.class.getSimpleName();

  /**
   * Callback interface called when the favourite state changes
   */
  public interface FavouriteListener {
    /**
     * Called when the favourite state changes.
     *
     * @param follow boolean indicating if the store has been followed or not (unfollow)
     */
    void onFavouriteStateChange(boolean follow);
  }

  private FavouriteListener mListener;
  private Activity mActivity;
  private String mStoreId;
  /**
   * The response is not checked for which operation it answers, so this field is how
   * processSetFavourite and reportBI know whether it was a follow or an unfollow.
   */
  private boolean mFavouriteExpectedResult;
  private DialogInterface mDialog;

  private FollowShopManager() {

  }

  /**
   * Contructor
   *
   * @param activity Android activity
   * @param listener Listener to receive FavouriteListener callbacks
   */
  public FollowShopManager(Activity activity, FavouriteListener listener) {
    mActivity = activity;
    mListener = listener;
  }

  /**
   * Send the follow action to the server.
   *
   * @param storeId
   */
  public void follow(String storeId) {
    mStoreId = storeId;
    // When the user is not logged in, only the login dialog is shown and nothing is sent. The
    // follow then relies on the "follow_store_id" extra set on accept.
    if (!requestForLoginIfNotLogged()) {
      setFavourite(true);
    }
  }

  /**
   * Send the follow action to the server.
   *
   * @param store
   */
  public void follow(ListStore store) {
    follow(store.getIdStore());
  }

  /**
   * Send the unfollow action to the server. Present a dialog for the user confiramtion first.
   * Also send the analytics when the user ask for the unfollow
   *
   * @param store
   */
  public void unfollow(ListStore store) {
    mStoreId = store.getIdStore();

    // Send BI tag
    YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.unfollow, ((TagActionBarActivity) mActivity).getScreenName());

    // functionality when user taps on "yes" button
    View.OnClickListener listenerYes = new View.OnClickListener() {
      public void onClick(View v) {
        mDialog.dismiss();
        setFavourite(false);
      }
    };

    // functionality when user taps on "no" button, only the BI tag is sent
    View.OnClickListener listenerNo = new View.OnClickListener() {
      public void onClick(View v) {
        mDialog.dismiss();
        mDialog = null;

        // Send BI tag
        YaapTagManager.getInstance().sendButtonClick(mActivity, YaapTagManager.unfollow_cancel, ((TagActionBarActivity) mActivity).getScreenName());
      }
    };

    String message = mActivity.getString(R.string.ask_unfollow_shop);
    // Literal placeholder replacement. A null store name throws NullPointerException in
    // String.replace.
    message = message.replace("{shopName}", store.getName());

    // Show dialog
    mDialog = Utils.showDialog2Buttons(mActivity, null, message, R.string.button_unfollow_yes, R.string.button_unfollow_no, new View.OnClickListener[]{listenerYes, listenerNo});
  }

  /**
   * Send the favourite information to the server.
   *
   * @param follow
   */
  private void setFavourite(boolean follow) {
    Log.i(TAG, "Changing store " + mStoreId + " following status to " + follow);

    // Set the expected operation for the UI part
    mFavouriteExpectedResult = follow;

    // Subscribe before sending so the response event is received. If the send throws, no handler
    // will unsubscribe, so it is undone in the catch.
    registerEventBus();
    SetFavouriteRequest request = new SetFavouriteRequest(mStoreId, null, follow);
    try {
      WSConnection.send(WSType.PERSONALINFO_SET_FAVOURITE, mActivity, request);
    } catch (Exception e) {
      Utils.showDialog(mActivity, null, R.string.error_sending_data, R.string.button_accept, null);
      unregisterEventBus();
    }
  }

  /**
   * Response event for personal info set favourite
   */
  public void onEvent(WSConnectionEvent event) {
    WSType eventType = event.getEventType();
    Log.i(TAG, "Event Received: " + eventType.toString());
    switch (eventType) {
      case PERSONALINFO_SET_FAVOURITE:
        processSetFavourite(event);
        // Unsubscribe only after the favourite response has been handled. Other event types are
        // ignored and leave the subscription in place.
        unregisterEventBus();
        break;

      default:
        Log.i(TAG, "Event not processed: " + eventType.toString());
        break;
    }
  }

  /**
   * Response event for the setting of the favourite shop
   */
  private void processSetFavourite(WSConnectionEvent event) {
    Log.i(TAG, "Processing event: " + event.getEventType().toString());

    // Check if there is some error in the web service request
    ConnectionSendResult result = event.getSendResult();
    if (result != ConnectionSendResult.OK) {
      Log.i(TAG, "Error received: " + result);

      // Send info to bigdata
      reportBI(false, mFavouriteExpectedResult, result.toString());

      // Show message to user
      Utils.showDialog(mActivity, R.string.error, R.string.error_receiving_data, R.string.button_accept, null);
    } else {
      Object responseObject = event.getResponse();
      if (!(responseObject instanceof SetFavouriteResponse)) {
        Log.e(TAG, "Response is not valid");

        reportBI(false, mFavouriteExpectedResult, YaapTagManager.responseNotValid);

        // Show message to user
        Utils.showDialog(mActivity, R.string.error, R.string.error_receiving_data, R.string.button_accept, null);
      } else {
        // Service ok
        SetFavouriteResponse response = (SetFavouriteResponse) responseObject;

        // Check response info
        int responseCode = response.getResponseInfo().getCode();
        if (responseCode != 0) {
          Log.e(TAG, "ResponseInfo Code: " + responseCode);

          String errorMessage = WSConnection.getServiceErrorMessage(response, mActivity);

          reportBI(false, mFavouriteExpectedResult, errorMessage);

          // Show message to user
          Utils.showDialog(mActivity, R.string.error, errorMessage, R.string.button_accept, null);

        } else {
          // Report the BI event
          reportBI(true, mFavouriteExpectedResult, null);

          // Notify the listener about the new favourite state
          mListener.onFavouriteStateChange(mFavouriteExpectedResult);
        }
      }
    }
  }

  /********************************************
   * EVENT BUS
   */
  private void registerEventBus() {
    // Guard keeps repeated registration harmless, since EventBus rejects registering the same
    // subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Check if the user is logged. If not, ask user to login, and set a parameter in the intent to do the follow operation when returning
   *
   * @return boolean indicating if user is not logged (dialog for loggin will appear)
   */
  private boolean requestForLoginIfNotLogged() {
    boolean requestLogin;
    if (User.getInstance(mActivity).isUserLogged()) {
      requestLogin = false;
    } else {
      View.OnClickListener listenerCancel = new View.OnClickListener() {
        public void onClick(View v) {
          mDialog.dismiss();
          mDialog = null;
        }
      };
      View.OnClickListener listenerAccept = new View.OnClickListener() {
        public void onClick(View v) {
          mDialog.dismiss();
          mDialog = null;

          // Add parameter to the intent for doing the follow operation when returning from login
          // activity
          mActivity.getIntent().putExtra("follow_store_id", mStoreId);

          Intent intent = new Intent(mActivity, LoginActivity.class);
          mActivity.startActivity(intent);
        }
      };

      mDialog = Utils.showDialog2Buttons(mActivity, null, R.string.request_login_for_follow, R.string.button_access, R.string.button_cancel, new View.OnClickListener[]{listenerAccept, listenerCancel});
      requestLogin = true;
    }

    return requestLogin;
  }

  /**
   * Sends the BI event with the server response of a follow or unfollow operation
   *
   * @param success              indicates if the operation has been successful
   * @param expectedFollowResult
   * @param error                error message or null if success is true
   */
  private void reportBI(boolean success, boolean expectedFollowResult, String error) {
    String screenName = ((TagActionBarActivity) mActivity).getScreenName();
    String button;
    String response;
    if (expectedFollowResult) {
      button = YaapTagManager.follow;
      if (success) {
        response = YaapTagManager.follow_response_ok.replace("{shopId}", mStoreId);
      } else {
        // error must be non-null here, because String.replace throws NullPointerException on a
        // null replacement.
        response = YaapTagManager.follow_response_nok.replace("{shopId}", mStoreId).replace("{error}", error);
      }
    } else {
      button = YaapTagManager.unfollow;
      if (success) {
        response = YaapTagManager.unfollow_response_ok.replace("{shopId}", mStoreId);
      } else {
        response = YaapTagManager.unfollow_response_nok.replace("{shopId}", mStoreId).replace("{error}", error);
      }
    }

    YaapTagManager.getInstance().sendServerResponse(mActivity, button, screenName, response);
  }
}
